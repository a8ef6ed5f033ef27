/*
 * Server-side listeners that drive unlocking, slime splitting and client sync. On a death, a
 * slime-morphed player larger than size 1 is shrunk through MorphManager, the death is canceled
 * and child slimes spawn around them. Otherwise, a server player killing a non-player mob unlocks
 * that mob's type. Login, respawn and dimension change each push the player's whole attachment to
 * their client through syncToPlayer. Respawn also resets a slime morph's size before that push and
 * then applies the stored morph again.
 */
package com.selmerel.mobmorph.events;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.command.MorphCommand;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.morph.MorphManager;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Main server-side game-logic event handler for MobMorph.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Unlock morphs when a player kills a mob</li>
 *   <li>Split slime-morphed players instead of letting them die</li>
 *   <li>Register morph commands</li>
 *   <li>Sync morph data to client on login / respawn / dimension change</li>
 *   <li>Re-apply active morph on respawn</li>
 * </ul>
 */
@EventBusSubscriber(modid = "mobmorph")
public final class MorphEventHandler {

    private MorphEventHandler() {}

    // ── Command registration ───────────────────────────────────────────────

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        MorphCommand.register(event.getDispatcher());
    }

    // ── Mob-kill → unlock morph ────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // ── Slime morph: special death — spawn children ──────────────────────
        if (event.getEntity() instanceof ServerPlayer dyingPlayer) {
            // getData creates a default attachment if the player has none, so data is never null
            // here.
            PlayerMorphData data = dyingPlayer.getData(MorphAttachments.MORPH_DATA);
            if (data.isMorphed()
                    && MorphManager.isSlimeMorph(data.getCurrentMorph())
                    && data.getSlimeSize() > 1) {
                // downsizeSlime returns the size before shrinking. Only a positive result cancels
                // the death; otherwise handling falls through to the unlock checks below.
                int oldSize = MorphManager.downsizeSlime(dyingPlayer);
                if (oldSize > 0) {
                    // Canceling the death event keeps the player alive at the new, smaller size.
                    event.setCanceled(true);
                    spawnChildSlimes(dyingPlayer, oldSize);
                    // Returning here skips the unlock branch, so a split never counts as a kill.
                    return;
                }
            }
        }

        // ── Regular mob-kill → unlock morph ──────────────────────────────────
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Killing another player unlocks nothing, and so does a slime-morphed player's death that
        // did not split.
        if (event.getEntity() instanceof Player) return;

        ResourceLocation mobKey = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        // A type with no registry key cannot be stored as a morph, so the kill is ignored.
        if (mobKey == null) return;

        MorphManager.unlockMorph(player, mobKey);
    }

    private static void spawnChildSlimes(ServerPlayer player, int oldSize) {
        ServerLevel level = player.serverLevel();
        // Integer division rounds down, so size 3 also gives size-1 children.
        int childSize = oldSize / 2;          // 4→2, 2→1
        int count = 2 + player.getRandom().nextInt(3); // 2~4 children

        for (int i = 0; i < count; i++) {
            Slime baby = EntityType.SLIME.create(level);
            if (baby != null) {
                baby.setSize(childSize, false);
                // Each offset falls between -0.75 and 0.75 blocks, which scatters the children
                // around the player's position.
                double ox = (player.getRandom().nextDouble() - 0.5) * 1.5;
                double oz = (player.getRandom().nextDouble() - 0.5) * 1.5;
                // Children are placed half a block above the player's feet with a random yaw and
                // zero pitch.
                baby.moveTo(
                        player.getX() + ox,
                        player.getY() + 0.5,
                        player.getZ() + oz,
                        player.getRandom().nextFloat() * 360f, 0f);
                level.addFreshEntity(baby);
            }
        }
        // A null player argument means every nearby listener hears the sound, the morphed player
        // included. The pitch varies between 0.8 and 1.2.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_SQUISH,
                SoundSource.PLAYERS, 1.0f, 0.8f + player.getRandom().nextFloat() * 0.4f);

        MobMorph.LOGGER.debug("Spawned {} size-{} slimes for player {}",
                count, childSize, player.getName().getString());
    }

    // ── Login sync ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        syncToPlayer(player);

        // If the player was morphed in a previous session, recompute the hitbox.
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (data.isMorphed()) {
            // Recomputing dimensions fires EntityEvent.Size, which lets MorphHitboxHandler apply
            // the morph's hitbox from the loaded data.
            player.refreshDimensions();
        }
    }

    // ── Respawn ────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);

        // Slime morphs respawn with their size reset
        if (data.isMorphed() && MorphManager.isSlimeMorph(data.getCurrentMorph())) {
            // Resetting before the sync sends size 0 to the client as well. At 0 the hitbox
            // handler uses the unscaled slime dimensions.
            data.setSlimeSize(0);
        }

        syncToPlayer(player);

        if (data.isMorphed()) {
            // Applies the morph saved in the attachment again, after the client already holds the
            // matching data.
            MorphManager.morphPlayer(player, data.getCurrentMorph());
        }
    }

    // ── Dimension change ───────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        syncToPlayer(player);
    }

    // ── Internal helper ────────────────────────────────────────────────────

    private static void syncToPlayer(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // Sends a snapshot of every field, including those CODEC does not save, with their current
        // in-memory values. The third argument is always an empty list.
        PacketDistributor.sendToPlayer(
                player,
                new SyncMorphDataPayload(
                        data.getUnlockedMorphsOrdered(),
                        data.getCurrentMorph(),
                        List.of(),
                        data.isSheepSheared(),
                        data.getPuffState(),
                        data.getSlimeSize(),
                        data.isDrownedHasTrident(),
                        data.isSnowGolemPumpkin(),
                        data.isVexPhasing(),
                        data.getSnifferDigStartTick()
                )
        );
    }
}
