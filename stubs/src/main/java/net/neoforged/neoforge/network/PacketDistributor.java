// Stand-in for NeoForge's PacketDistributor: sends payloads from the client to the server, or to one player's client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Connection connection = Minecraft.getInstance().getConnection();
        // Unlike NeoForge, runs the server's handler at once on the calling thread instead of
        // sending over a connection.
        NetworkRegistry.deliver(payload, true, () -> connection.player, connection.player.server);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, () -> connection.player, connection.player.server);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player.connection, payload);
        for (CustomPacketPayload p : payloads) send(player.connection, p);
    }

    private static void send(Connection connection, CustomPacketPayload payload) {
        Minecraft client = connection.getClient();
        if (client == null) connection.sentToRemote.add(NetworkRegistry.transfer(payload, false));
        else NetworkRegistry.deliver(payload, false, () -> client.player, client);
    }
}
