package com.selmerel.mobmorph.network;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.ability.MobAbilityManager;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.gui.MorphUnlockToast;
import com.selmerel.mobmorph.morph.MorphHitboxUpdater;
import com.selmerel.mobmorph.morph.MorphManager;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all custom network payloads ({@link MorphRequestPayload},
 * {@link SyncMorphDataPayload} and {@link UseAbilityPayload}) with the
 * NeoForge {@link PayloadRegistrar}.
 */
public final class MorphPacketHandler {

    private MorphPacketHandler() {}

    /**
     * Sets up the payload registration listener on the mod event bus.
     *
     * @param modBus the mod event bus
     */
    public static void register(IEventBus modBus) {
        // Payload handlers are registered through RegisterPayloadHandlersEvent, which fires on the
        // mod bus.
        modBus.addListener(MorphPacketHandler::onRegisterPayloads);
    }

    /**
     * The argument to registrar() is the network version string; each payload's id comes from its
     * own TYPE.
     */
    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads belong to the "mobmorph" network namespace.
        PayloadRegistrar registrar = event.registrar("mobmorph");

        // Client → Server: player requests to morph into a mob
        registrar.playToServer(
                MorphRequestPayload.TYPE,
                MorphRequestPayload.STREAM_CODEC,
                MorphPacketHandler::handleMorphRequest);

        // Server → Client: authoritative morph data for this player
        registrar.playToClient(
                SyncMorphDataPayload.TYPE,
                SyncMorphDataPayload.STREAM_CODEC,
                MorphPacketHandler::handleSyncMorphData);

        // Client → Server: player triggered a morph ability
        registrar.playToServer(
                UseAbilityPayload.TYPE,
                UseAbilityPayload.STREAM_CODEC,
                MorphPacketHandler::handleUseAbility);
    }

    // -----------------------------------------------------------------------
    // Server-side handler for MorphRequestPayload
    // -----------------------------------------------------------------------

    private static void handleMorphRequest(MorphRequestPayload payload, IPayloadContext ctx) {
        // Handlers run on the network thread; enqueueWork moves the morph onto the server thread
        // that MorphManager requires.
        ctx.enqueueWork(() -> {
            // Payloads registered with playToServer arrive on a server-side connection, whose
            // player is a ServerPlayer.
            ServerPlayer player = (ServerPlayer) ctx.player();
            // A null type reverts with no further check; a named mob still goes through
            // morphPlayer's unlock guard.
            if (payload.mobType() == null) {
                MorphManager.revertPlayer(player);
            } else {
                MorphManager.morphPlayer(player, payload.mobType());
            }
        });
    }

    // -----------------------------------------------------------------------
    // Server-side handler for UseAbilityPayload
    // -----------------------------------------------------------------------

    private static void handleUseAbility(
            UseAbilityPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // Ability dispatch runs on the server thread for the same reason as morph requests.
            MobAbilityManager.handle(payload, player);
        });
    }

    // -----------------------------------------------------------------------
    // Client-side handler for SyncMorphDataPayload
    // -----------------------------------------------------------------------

    private static void handleSyncMorphData(SyncMorphDataPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // playToClient handlers are invoked only on the client, so these client classes are
            // reached only there.
            Minecraft mc = Minecraft.getInstance();
            // A sync that arrives with no local player is dropped, not queued.
            if (mc.player == null) {
                return;
            }

            // Rebuild the client-side attachment from the authoritative server copy.
            PlayerMorphData fresh = new PlayerMorphData();
            // A new object replaces the attachment, so any field not copied below falls back to
            // the PlayerMorphData default.
            payload.unlockedMorphs().forEach(fresh::unlock);
            fresh.setCurrentMorph(payload.currentMorph());
            fresh.setSheepSheared(payload.sheepSheared());
            fresh.setPuffState(payload.puffState());
            fresh.setSlimeSize(payload.slimeSize());
            fresh.setDrownedHasTrident(payload.drownedHasTrident());
            fresh.setSnowGolemPumpkin(payload.snowGolemPumpkin());
            fresh.setVexPhasing(payload.vexPhasing());
            fresh.setSnifferDigStartTick(payload.snifferDigStartTick());

            // Overwrite the local attachment so rendering systems immediately
            // reflect the server-authoritative morph state.
            mc.player.setData(MorphAttachments.MORPH_DATA, fresh);

            // Force EntityDimensions to re-evaluate so the hitbox matches the
            // new morph immediately, even though the server's refreshDimensions()
            // updates its own copy of the player but cannot reach the client.
            MorphHitboxUpdater.refreshClientHitbox();

            // Pop unlock toast notifications for newly unlocked morphs.
            for (ResourceLocation key : payload.freshUnlocks()) {
                // freshUnlocks is empty except on the sync sent for a new unlock.
                MorphUnlockToast.show(key);
                MobMorph.LOGGER.debug("Showing unlock toast for '{}'", key);
            }

            MobMorph.LOGGER.debug("Client synced: {} unlocks, morphed={}",
                    payload.unlockedMorphs().size(), payload.currentMorph());
        });
    }
}
