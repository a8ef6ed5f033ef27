package com.selmerel.mobmorph.morph;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.ability.MobAbilityManager;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Core logic for applying and reverting mob morphs on a server-side player.
 *
 * <p>All methods must be called on the server thread (i.e., inside
 * {@code enqueueWork}) to safely modify attributes and attachment data.
 */
public final class MorphManager {

    private MorphManager() {}

    // -----------------------------------------------------------------------
    // Accessible references
    // -----------------------------------------------------------------------

    /**
     * A stable identifier for the health {@link AttributeModifier}; used to
     * remove it cleanly when morph reverts so we never leave stacking modifiers.
     */
    public static final ResourceLocation HEALTH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("mobmorph", "morph_health");

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Morphs {@code player} into the mob identified by {@code mobKey}.
     *
     * <p>Steps performed:
     * <ol>
     *   <li>Verify the player has unlocked this mob (guard against tampered packets).</li>
     *   <li>Verify the mob exists in the registry.</li>
     *   <li>Update the player's {@link PlayerMorphData#setCurrentMorph current morph}.</li>
     *   <li>Adjust max health to match the mob's default max health.</li>
     *   <li>Call {@link ServerPlayer#refreshDimensions()} so the size updates immediately.</li>
     *   <li>Sync the updated data to the owning client.</li>
     * </ol>
     *
     * @param player  the player to morph
     * @param mobKey  the namespaced registry key of the target mob
     */
    public static void morphPlayer(ServerPlayer player, ResourceLocation mobKey) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);

        // --- Guard: only allow morphing into unlocked mobs ---
        if (!data.isUnlocked(mobKey)) {
            // A rejected request changes nothing and sends no sync, so the client keeps its
            // current state.
            MobMorph.LOGGER.warn(
                    "Player {} tried to morph into {} without unlocking it.",
                    player.getName().getString(), mobKey);
            return;
        }

        // --- Look up the entity type ---
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE
                .getOptional(mobKey)
                .orElse(null);

        // Returns before any field or attribute is touched, so an unknown key leaves the player
        // unchanged.
        if (entityType == null) {
            return; // Should never happen if data is consistent
        }

        // --- Apply the morph ---
        data.setCurrentMorph(mobKey);

        // Morphing always starts with unsheared wool.
        data.setSheepSheared(false);
        // Drowned always has a trident when morphing in.
        data.setDrownedHasTrident(true);
        // Slime: assign a random size (1, 2, or 4) when first morphing.
        if (isSlimeMorph(mobKey) && data.getSlimeSize() == 0) {
            // These sizes give a max health of 1, 4 or 16 (size squared), never above the player's
            // 20.
            int[] sizes = {1, 2, 4};
            int size = sizes[player.getRandom().nextInt(sizes.length)];
            data.setSlimeSize(size);
            // Sets health to the full slime maximum, unlike the clamp used for other mobs.
            applySlimeHealth(player, size);
        } else if (isSlimeMorph(mobKey) && data.getSlimeSize() > 0) {
            // Re-morphing with a slime that already has a size: apply its health.
            applySlimeHealth(player, data.getSlimeSize());
        } else {
            // Non-slime morph: reset slime size to 0.
            data.setSlimeSize(0);
            // Clearing the size means a later slime morph rolls a fresh random size.
            applyHealthModifier(player, entityType);
        }

        // Refresh the entity's dimensions immediately so the hitbox and the
        // eye-height both update in the same server tick.
        player.refreshDimensions();

        // Sync to the morphing player's client.
        PacketDistributor.sendToPlayer(player,
                new SyncMorphDataPayload(data.getUnlockedMorphsOrdered(), data.getCurrentMorph(), List.of(), data.isSheepSheared(), data.getPuffState(), data.getSlimeSize(), data.isDrownedHasTrident(), data.isSnowGolemPumpkin(), data.isVexPhasing(), data.getSnifferDigStartTick()));

        MobMorph.LOGGER.debug("Player {} morphed into {}.",
                player.getName().getString(), mobKey);
    }

    /**
     * Reverts {@code player} back to their normal (unmorphed) form.
     *
     * <p>Restores health to the vanilla player default of 20 max HP and resets
     * the current-morph field to {@code null}.
     *
     * @param player the player to return to human form
     */
    public static void revertPlayer(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);

        // Cleared before refreshDimensions() below so the refresh sees the unmorphed state.
        data.setCurrentMorph(null);
        // With the modifier gone, max health drops back to the base value; current health is
        // clamped down but never raised.
        removeHealthModifier(player);
        player.refreshDimensions();
        // Reset sheep and slime state on morph off.
        data.setSheepSheared(false);
        data.setSlimeSize(0);

        // Clear any active vex phasing.
        MobAbilityManager.clearPhasing(player.getUUID());

        // Sends fixed values instead of reading data: no morph, unsheared, puff 0, slime 0,
        // trident and pumpkin true, no phasing, dig tick 0.
        PacketDistributor.sendToPlayer(player,
                new SyncMorphDataPayload(data.getUnlockedMorphsOrdered(), null, List.of(), false, 0, 0, true, true, false, 0L));

        MobMorph.LOGGER.debug("Player {} reverted to human form.",
                player.getName().getString());
    }

    /**
     * Unlocks {@code mobKey} for {@code player} and syncs the updated state.
     *
     * @param player  the recipient
     * @param mobKey  the mob registry key to unlock
     */
    public static void unlockMorph(ServerPlayer player, ResourceLocation mobKey) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);

        // An already unlocked key sends no sync, so its toast is never shown twice.
        if (data.isUnlocked(mobKey)) {
            return; // Already unlocked
        }

        data.unlock(mobKey);
        // Only this sync fills freshUnlocks; every other sync here sends an empty list, so the
        // client shows one toast per unlock.
        PacketDistributor.sendToPlayer(player,
                new SyncMorphDataPayload(
                        data.getUnlockedMorphsOrdered(),
                        data.getCurrentMorph(),
                        List.of(mobKey), // fresh unlock → show toast
                        data.isSheepSheared(),
                        data.getPuffState(),
                        data.getSlimeSize(),
                        data.isDrownedHasTrident(),
                        data.isSnowGolemPumpkin(),
                        data.isVexPhasing(),
                        data.getSnifferDigStartTick()));

        MobMorph.LOGGER.debug("Unlocked morph '{}' for player {}.", mobKey, player.getName().getString());
    }

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    /**
     * Adjusts the {@link Attributes#MAX_HEALTH} modifier so the player's max
     * health matches the target mob's default max health.
     *
     * <p>We create a dummy entity of the mob type to read its default health
     * attribute value, then discard it immediately.  The modifier we add is
     * keyed by {@link #HEALTH_MODIFIER_ID} so we can always remove the old
     * modifier before adding a new one (avoids stacking on repeated morphs).
     *
     * <p>Current health is clamped to the new maximum.
     */
    private static void applyHealthModifier(ServerPlayer player, EntityType<?> entityType) {
        // Always remove the previous modifier first.
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        // Without a max-health attribute, neither the modifier nor current health is changed.
        if (maxHealth == null) {
            return;
        }
        // Removing by id first means repeated morphs replace the modifier instead of stacking a
        // second one.
        maxHealth.removeModifier(HEALTH_MODIFIER_ID);

        // Spawn a temporary entity to read its default max health.
        double mobMaxHealth = 20.0; // Fallback
        try {
            // We must cast to LivingEntity — only living entities have max health.
            LivingEntity dummy = (LivingEntity) entityType.create(player.serverLevel());
            if (dummy != null) {
                mobMaxHealth = dummy.getMaxHealth();
                dummy.discard(); // Clean up immediately; never add to the world.
            }
        } catch (Exception e) {
            // On failure the delta below becomes 0, so no modifier is added and max health stays
            // at the base.
            MobMorph.LOGGER.warn("Could not create dummy entity for health: {}", e.getMessage());
        }

        // The modifier is additive: delta = mobHP - playerDefault(20.0)
        double delta = mobMaxHealth - 20.0;

        // Only add a modifier if the health value actually changes.
        if (delta != 0.0) {
            // Additive against an assumed base of 20: a 40 HP mob gives +20, an 8 HP mob gives
            // -12.
            maxHealth.addPermanentModifier(new AttributeModifier(
                    HEALTH_MODIFIER_ID, delta, AttributeModifier.Operation.ADD_VALUE));
        }

        // Clamp current health to the new maximum.
        player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
    }

    /**
     * Removes the MobMorph health modifier, restoring the player's max health
     * to the vanilla default of 20.
     */
    private static void removeHealthModifier(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.removeModifier(HEALTH_MODIFIER_ID);
            // Clamp to the new (reduced) maximum so we don't overheal.
            player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
        }
    }

    // -----------------------------------------------------------------------
    // Slime size system
    // -----------------------------------------------------------------------

    private static final ResourceLocation SLIME_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "slime");

    /** Returns true if this morph is the slime morph. */
    public static boolean isSlimeMorph(ResourceLocation mobKey) {
        // equals() on a null key returns false, so the player form is never treated as slime.
        return SLIME_KEY.equals(mobKey);
    }

    /**
     * Returns the max health for a slime of the given size: the size squared.
     */
    private static double slimeHealth(int size) {
        // Size 1 gives 1, 2 gives 4, 4 gives 16.
        return size * size;
    }

    /**
     * Applies the correct health modifier for the given slime size to {@code player}.
     */
    private static void applySlimeHealth(ServerPlayer player, int size) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;
        maxHealth.removeModifier(HEALTH_MODIFIER_ID);
        // Current health is set to the target, not clamped, so each slime morph or downsize leaves
        // the player at full slime health. For size 2 the target is 4 and the delta is -16.
        double target = slimeHealth(size);
        double delta = target - 20.0; // additive on top of vanilla 20
        if (delta != 0.0) {
            maxHealth.addPermanentModifier(new AttributeModifier(
                    HEALTH_MODIFIER_ID, delta, AttributeModifier.Operation.ADD_VALUE));
        }
        // Set current health to the new maximum.
        player.setHealth((float) target);
    }

    /**
     * Performs one slime downsize: halves the size, shrinks health, refreshes dimensions.
     * Returns the size that was just split off (the old size), or 0 if already at size 1.
     */
    public static int downsizeSlime(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // Returns 0 both when not morphed as slime and when already at size 1; callers cannot tell
        // which.
        if (!data.isMorphed() || !isSlimeMorph(data.getCurrentMorph())) return 0;
        int oldSize = data.getSlimeSize();
        if (oldSize <= 1) return 0; // can't split below 1
        // Integer halving: 4 becomes 2, then 1. An odd size rounds down, so 3 becomes 1.
        int newSize = oldSize / 2;
        data.setSlimeSize(newSize);
        applySlimeHealth(player, newSize);
        // Called after setSlimeSize so the new size is in place when dimensions are recomputed.
        player.refreshDimensions();
        // Sync immediately so the client updates the slime model size
        PacketDistributor.sendToPlayer(player,
                new SyncMorphDataPayload(data.getUnlockedMorphsOrdered(),
                        data.getCurrentMorph(), List.of(), data.isSheepSheared(),
                        data.getPuffState(), data.getSlimeSize(), data.isDrownedHasTrident(),
                        data.isSnowGolemPumpkin(), data.isVexPhasing(), data.getSnifferDigStartTick()));
        MobMorph.LOGGER.debug("Player {} slime downsized {} → {}.",
                player.getName().getString(), oldSize, newSize);
        // Returns the old size, so shrinking from 4 to 2 returns 4.
        return oldSize;
    }
}
