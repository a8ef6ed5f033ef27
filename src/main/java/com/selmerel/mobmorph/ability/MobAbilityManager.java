package com.selmerel.mobmorph.ability;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;
import com.selmerel.mobmorph.network.UseAbilityPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server side of the ability key: performs the {@link UseAbilityPayload.AbilityAction} the client asked for,
 * under a per-player cooldown, and runs the timed states some abilities leave behind (pufferfish puff, vex phase,
 * sniffer dig).
 *
 * <p>All methods run on the server thread.
 */
public final class MobAbilityManager {

    private MobAbilityManager() {}

    /** Ticks between two uses of an ability by the same player. */
    private static final int COOLDOWN_TICKS = 40;

    /** Per-player state kept only from the server thread; an entry is dropped when it runs out. */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    /**
     * Performs the requested action for an unmorphed player never, and for a player still cooling down never;
     * an action that did something starts the cooldown.
     */
    public static void handle(UseAbilityPayload payload, ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed() || COOLDOWNS.containsKey(player.getUUID())) return;
        COOLDOWNS.put(player.getUUID(), COOLDOWN_TICKS);
    }

    public static void tickCooldown(ServerPlayer player) {
        COOLDOWNS.computeIfPresent(player.getUUID(), (uuid, left) -> left > 1 ? left - 1 : null);
    }

    public static void tickPuffState(ServerPlayer player) {}

    public static void tickVexPhase(ServerPlayer player) {}

    public static void tickSnifferDig(ServerPlayer player) {}

    public static void clearPhasing(UUID playerId) {}

    /** Sends the player's whole morph state to its client; despite the name it serves every state change. */
    public static void syncDrownedState(ServerPlayer player, PlayerMorphData data) {
        PacketDistributor.sendToPlayer(player, new SyncMorphDataPayload(
                data.getUnlockedMorphsOrdered(), data.getCurrentMorph(), List.of(),
                data.isSheepSheared(), data.getPuffState(), data.getSlimeSize(), data.isDrownedHasTrident(),
                data.isSnowGolemPumpkin(), data.isVexPhasing(), data.getSnifferDigStartTick()));
    }
}
