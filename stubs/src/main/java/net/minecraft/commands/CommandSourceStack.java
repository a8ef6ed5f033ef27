// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission level, and where its
// feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, Consumer<Component> output) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /** The player running the command, or null for the console and command blocks. */
    public ServerPlayer getPlayer() { return player; }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { output.accept(message.get()); }
    public void sendFailure(Component message) { output.accept(message); }
}
