// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.commands;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

// Stand-in dispatcher: a plain registry of commands by their first word (other stand-ins and the launcher add them).
public class Commands {
    public static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        register("weather", Commands::weather);
    }

    public static void register(String name, Handler handler) {
        HANDLERS.put(name, handler);
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String[] words = (command.startsWith("/") ? command.substring(1) : command).trim().split("\\s+");
        Handler handler = HANDLERS.get(words[0]);
        if (handler == null) {
            source.sendFailure(Component.literal("Unknown command: " + words[0]));
            return;
        }
        try {
            handler.run(source, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("/" + words[0] + ": " + e.getMessage()));
        }
    }

    // The game's /weather clear|thunder: the overworld's thunder level, which isThundering reads.
    private static void weather(CommandSourceStack source, String[] args) {
        if (args.length == 0 || !(args[0].equals("clear") || args[0].equals("thunder"))) {
            throw new IllegalArgumentException("usage: weather clear|thunder");
        }
        source.getServer().overworld().setThunderLevel(args[0].equals("thunder") ? 1 : 0);
    }

    @FunctionalInterface
    public interface Handler {
        // args: the words after the command name; throw to report a failure.
        void run(CommandSourceStack source, String[] args);
    }
}
