// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/** The vanilla damage types the game uses, registered in the damage type registry with their (vanilla) tags. */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
    ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
    ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt");
    ResourceKey<DamageType> GENERIC = register("generic", "generic");
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    /**
     * Only this type gets a tag here, whereas in vanilla data in_fire and on_fire also carry
     * is_fire and lightning_bolt carries is_lightning.
     */
    ResourceKey<DamageType> ARROW = register("arrow", "arrow", DamageTypeTags.IS_PROJECTILE);

    @SafeVarargs
    private static ResourceKey<DamageType> register(String id, String msgId, TagKey<DamageType>... tags) {
        Holder.Reference<DamageType> ref = Registry.registerForHolder(BuiltInRegistries.registry(Registries.DAMAGE_TYPE), ResourceLocation.withDefaultNamespace(id), new DamageType(msgId));
        ref.tags().addAll(List.of(tags));
        return ref.key();
    }
}
