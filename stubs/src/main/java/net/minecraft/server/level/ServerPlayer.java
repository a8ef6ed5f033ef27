// Stand-in for Minecraft's ServerPlayer: the server's copy of a player, linked to its client by a Connection.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public Connection connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void sendSystemMessage(Component message) { connection.sendSystemMessage(message, false); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { connection.sendSystemMessage(message, actionBar); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server.getProfilePermissions(this), this::sendSystemMessage);
    }

    /** Moves the player to another dimension; the client gets a new level and player, then the NeoForge event fires. */
    public void changeDimension(ServerLevel destination) {
        ServerLevel from = serverLevel();
        from.removeEntity(this);
        destination.addFreshEntity(this);
        connection.respawn(destination.dimension());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
