package com.selmerel.mobmorph.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * C2S (client-to-server) payload sent to switch the player's active mob form,
 * or to revert to the player model.
 *
 * @param mobType the {@link ResourceLocation} of the mob to morph into,
 *                or {@code null} to revert to the player form
 */
public record MorphRequestPayload(@Nullable ResourceLocation mobType) implements CustomPacketPayload {

    // ---- Packet type descriptor ----
    public static final Type<MorphRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mobmorph", "morph_request"));

    // ---- Wire codec ----
    public static final StreamCodec<RegistryFriendlyByteBuf, MorphRequestPayload> STREAM_CODEC =
            StreamCodec.of(
                    // Encode: write a boolean to indicate if there's a valid morph,
                    // followed by the ResourceLocation only when present.
                    MorphRequestPayload::encode,
                    // Decode: read back the same format.
                    MorphRequestPayload::decode
            );

    // ---- Encode / decode helpers ----

    private static void encode(RegistryFriendlyByteBuf buf, MorphRequestPayload payload) {
        // Wire form: a boolean flag, then the ResourceLocation only when the flag is true.
        boolean hasMorph = payload.mobType() != null;
        buf.writeBoolean(hasMorph);
        if (hasMorph) {
            // The key is not checked here; the server's unlock guard decides whether it is
            // applied.
            buf.writeResourceLocation(payload.mobType());
        }
    }

    /**
     * Reads in the same order as encode; a false flag yields null, which the server treats as a
     * revert.
     */
    private static MorphRequestPayload decode(RegistryFriendlyByteBuf buf) {
        boolean hasMorph = buf.readBoolean();
        ResourceLocation mobType = hasMorph ? buf.readResourceLocation() : null;
        return new MorphRequestPayload(mobType);
    }

    // ---- CustomPacketPayload interface ----

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
