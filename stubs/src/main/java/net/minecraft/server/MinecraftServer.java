// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final Commands commands = new Commands();
    private ServerLevel overworld;

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    // Stand-in: the ServerLevel hands itself over when made.
    public void setOverworld(ServerLevel level) {
        overworld = level;
    }
}
