// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final TextureManager textureManager = new TextureManager();
    public boolean pause;
    /** Stand-in: client ticks run so far. */
    public int clientTickCount;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return pause;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** Stand-in for the client tick: events, the local player's copy of its server player, level, particles. */
    public void tick() {
        clientTickCount++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // The pause flag is never checked, so the level and particles tick even while paused;
        // Minecraft skips both while paused.
        if (level != null) {
            if (player != null && level.serverLevel.getEntity(player.getId()) instanceof Player p) {
                player.syncFrom(p);
            }
            level.tick();
        }
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
