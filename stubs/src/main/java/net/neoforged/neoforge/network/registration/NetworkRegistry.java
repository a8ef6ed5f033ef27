// Stand-in for NeoForge's NetworkRegistry: the registered payload types, and their delivery. A payload is written
// with its codec, read back on the other side, and handed to its handler with that side's player and thread.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    private record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {}

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, toServer)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static synchronized Set<ResourceLocation> getRegisteredIds() { return Set.copyOf(PAYLOADS.keySet()); }

    /** Encodes, decodes and returns the copy the other side reads; a payload not registered for this direction fails. */
    public static Object transfer(CustomPacketPayload payload, boolean toServer) {
        return transfer(registration(payload, toServer), payload);
    }

    /** Transfers the payload and runs its handler for the receiving player, whose side runs the queued work. */
    public static void deliver(CustomPacketPayload payload, boolean toServer, Supplier<Player> receiver, Executor side) {
        deliver(registration(payload, toServer), payload, receiver, side);
    }

    private static <T> void deliver(Registration<T> registration, CustomPacketPayload payload, Supplier<Player> receiver, Executor side) {
        T received = transfer(registration, payload);
        registration.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver.get(); }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) { return CompletableFuture.runAsync(task, side); }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T transfer(Registration<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T read = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException(payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return read;
    }

    private static synchronized Registration<?> registration(CustomPacketPayload payload, boolean toServer) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        }
        return registration;
    }
}
