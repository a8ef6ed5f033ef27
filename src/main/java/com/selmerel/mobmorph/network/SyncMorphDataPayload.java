package com.selmerel.mobmorph.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * S2C (server-to-client) payload that replicates a player's authoritative
 * {@link com.selmerel.mobmorph.data.PlayerMorphData} back to their owning client.
 *
 * <p>The server sends this whenever the player's unlock list or active morph
 * changes so the client stays in sync.
 *
 * @param unlockedMorphs list of unlocked mob resource locations (ordered)
 * @param currentMorph   the active morph, or {@code null} for the player model
 */
public record SyncMorphDataPayload(
        List<ResourceLocation> unlockedMorphs,
        @Nullable ResourceLocation currentMorph,
        List<ResourceLocation> freshUnlocks,
        boolean sheepSheared,
        int puffState,
        int slimeSize,
        boolean drownedHasTrident,
        boolean snowGolemPumpkin,
        boolean vexPhasing,
        long snifferDigStartTick) implements CustomPacketPayload {

    public static final Type<SyncMorphDataPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mobmorph", "sync_morph_data"));

    /**
     * encode and decode must keep the same field order; a new field has to be added to both, to
     * the record and to every sender.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncMorphDataPayload> STREAM_CODEC =
            StreamCodec.of(
                    SyncMorphDataPayload::encode,
                    SyncMorphDataPayload::decode
            );

    // ---- Encode ----

    private static void encode(RegistryFriendlyByteBuf buf, SyncMorphDataPayload payload) {
        // Write unlocked list
        buf.writeCollection(payload.unlockedMorphs(), FriendlyByteBuf::writeResourceLocation);

        // Write nullable currentMorph
        boolean hasMorph = payload.currentMorph() != null;
        // The flag comes first because the ResourceLocation is written only when present.
        buf.writeBoolean(hasMorph);
        if (hasMorph) {
            buf.writeResourceLocation(payload.currentMorph());
        }

        // Write freshly unlocked list (for toast notifications)
        buf.writeCollection(payload.freshUnlocks(), FriendlyByteBuf::writeResourceLocation);

        // Sheep shear state
        buf.writeBoolean(payload.sheepSheared());
        // Puff state
        buf.writeByte(payload.puffState());
        // Slime size (0=not morphed-as-slime, otherwise the actual size)
        buf.writeByte(payload.slimeSize());
        // Drowned trident
        buf.writeBoolean(payload.drownedHasTrident());
        // Snow Golem pumpkin
        buf.writeBoolean(payload.snowGolemPumpkin());
        // Vex phasing
        buf.writeBoolean(payload.vexPhasing());
        // Sniffer dig start tick
        buf.writeLong(payload.snifferDigStartTick());
    }

    // ---- Decode ----

    private static SyncMorphDataPayload decode(RegistryFriendlyByteBuf buf) {
        // Lists are length-prefixed by writeCollection and read back with readList.
        List<ResourceLocation> unlocked = buf.readList(FriendlyByteBuf::readResourceLocation);
        boolean hasMorph = buf.readBoolean();
        ResourceLocation current = hasMorph ? buf.readResourceLocation() : null;
        List<ResourceLocation> fresh = buf.readList(FriendlyByteBuf::readResourceLocation);
        boolean sheepSheared = buf.readBoolean();
        // writeByte keeps the low 8 bits and readUnsignedByte gives 0 to 255, so puffState and
        // slimeSize outside that range arrive changed: 256 becomes 0, and -1 becomes 255.
        int puffState = buf.readUnsignedByte();
        int slimeSize = buf.readUnsignedByte();
        boolean drownedHasTrident = buf.readBoolean();
        boolean snowGolemPumpkin = buf.readBoolean();
        boolean vexPhasing = buf.readBoolean();
        // The full 64-bit tick is sent, unlike the byte-sized fields above.
        long snifferDigStartTick = buf.readLong();
        // Arguments follow the record component order.
        return new SyncMorphDataPayload(unlocked, current, fresh,
                sheepSheared, puffState, slimeSize, drownedHasTrident, snowGolemPumpkin, vexPhasing, snifferDigStartTick);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
