// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(Entity entity, MinecraftServer server) {
        this(entity, server, 0, false);
    }

    private CommandSourceStack(Entity entity, MinecraftServer server, int permission, boolean silent) {
        this.entity = entity;
        this.server = server;
        this.permission = permission;
        this.silent = silent;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(entity, server, level, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(entity, server, permission, true);
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendFailure(Component message) {
        if (!silent) {
            // Printed to standard error, instead of being sent to the source as chat.
            System.err.println(message.getString());
        }
    }
}
