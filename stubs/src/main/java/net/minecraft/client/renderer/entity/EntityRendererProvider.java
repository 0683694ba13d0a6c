// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        /**
         * The stub looks up the item renderer from the game instance on each call, while the
         * game's Context returns the item renderer it was constructed with.
         */
        public ItemRenderer getItemRenderer() {
            return Minecraft.getInstance().getItemRenderer();
        }
    }
}
