/*
 * Holds one player's morph state: the mob type keys unlocked so far, kept in first-unlock order,
 * the active morph key where null means unmorphed, and per-mob flags and counters. CODEC writes
 * only the unlocked list, the current morph, the sheared flag and the slime size. Decoding goes
 * through fromCodecParts into a fresh instance, so every other field comes back at its initializer
 * value. The accessors are plain gets and sets with no validation.
 */
package com.selmerel.mobmorph.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds all morph-related state saved on a player.
 *
 * <p>Stored via NeoForge's Data Attachment API with copyOnDeath,
 * so data persists across death and respawn.
 */
public class PlayerMorphData {

    // ── Persisted state ────────────────────────────────────────────────────
    private final Set<ResourceLocation> unlockedMorphs = new LinkedHashSet<>();
    /**
     * Null means not morphed; isMorphed tests exactly this, and the codec leaves the
     * "current_morph" field out when it is null.
     */
    private ResourceLocation currentMorph = null;
    /**
     * Decodes as false when the saved data has no "sheep_sheared" field.
     */
    private boolean sheepSheared = false;

    // ── Live state (only slimeSize is serialized; the rest start at defaults) ─
    private transient int puffState = 0;      // Pufferfish: puff state
    /**
     * Zero is the reset value; the event handlers and the hitbox handler only treat sizes above 1
     * as a sized slime.
     */
    private int slimeSize = 0;                // Slime: current size
    private transient boolean drownedHasTrident = true;
    /**
     * Not listed in CODEC, so after a reload it reads true again whatever was set before.
     */
    private boolean snowGolemPumpkin = true;  // Snow Golem: pumpkin on by default
    private transient boolean vexPhasing = false; // Vex: phase-through state
    /**
     * Compared against game time elsewhere; zero means no dig has been recorded.
     */
    private transient long snifferDigStartTick = 0; // Sniffer: game-time when digging started

    // ── Codec ──────────────────────────────────────────────────────────────
    public static final Codec<PlayerMorphData> CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    ResourceLocation.CODEC.listOf()
                            .fieldOf("unlocked_morphs")
                            .forGetter(d -> List.copyOf(d.unlockedMorphs)),

                    ResourceLocation.CODEC.optionalFieldOf("current_morph")
                            .forGetter(d -> Optional.ofNullable(d.currentMorph)),

                    Codec.BOOL.optionalFieldOf("sheep_sheared", false)
                            .forGetter(d -> d.sheepSheared),

                    Codec.INT.optionalFieldOf("slime_size", 0)
                            .forGetter(d -> d.slimeSize)
            ).apply(inst, PlayerMorphData::fromCodecParts)
    );

    /**
     * Builds a fresh instance from decoded values. Missing optional fields arrive as their codec
     * defaults, false and 0. Adding the list to the LinkedHashSet drops repeated keys and keeps
     * their first position, so a saved [a, b, a] loads as {a, b}.
     */
    private static PlayerMorphData fromCodecParts(
            List<ResourceLocation> unlocked,
            Optional<ResourceLocation> morph,
            boolean sheared,
            int slimeSize) {
        PlayerMorphData d = new PlayerMorphData();
        d.unlockedMorphs.addAll(unlocked);
        d.currentMorph = morph.orElse(null);
        d.sheepSheared = sheared;
        d.slimeSize = slimeSize;
        return d;
    }

    // ── Mutation helpers ───────────────────────────────────────────────────

    public boolean isUnlocked(ResourceLocation mobType) {
        return unlockedMorphs.contains(mobType);
    }

    public void unlock(ResourceLocation mobType) {
        // Unlocking an already unlocked key changes nothing and keeps its original position.
        unlockedMorphs.add(mobType);
    }

    public Set<ResourceLocation> getUnlockedMorphs() {
        // Read-only view of the live set, so it reflects later unlocks.
        return Collections.unmodifiableSet(unlockedMorphs);
    }

    public List<ResourceLocation> getUnlockedMorphsOrdered() {
        // Returns a new list in unlock order; callers may change it without touching this object.
        // syncToPlayer sends it to the client.
        return new ArrayList<>(unlockedMorphs);
    }

    public ResourceLocation getCurrentMorph() {
        return currentMorph;
    }

    public void setCurrentMorph(ResourceLocation morph) {
        // Passing null unmorphs the player.
        this.currentMorph = morph;
    }

    public boolean isMorphed() {
        return currentMorph != null;
    }

    public boolean isSheepSheared() {
        return sheepSheared;
    }

    public void setSheepSheared(boolean sheared) {
        this.sheepSheared = sheared;
    }

    // ── Per-morph state ────────────────────────────────────────────────────

    public int getPuffState() {
        return puffState;
    }

    public void setPuffState(int state) {
        this.puffState = state;
    }

    public int getSlimeSize() {
        return slimeSize;
    }

    public void setSlimeSize(int size) {
        this.slimeSize = size;
    }

    public boolean isDrownedHasTrident() {
        return drownedHasTrident;
    }

    public void setDrownedHasTrident(boolean has) {
        this.drownedHasTrident = has;
    }

    public boolean isSnowGolemPumpkin() {
        return snowGolemPumpkin;
    }

    public void setSnowGolemPumpkin(boolean pumpkin) {
        this.snowGolemPumpkin = pumpkin;
    }

    public boolean isVexPhasing() {
        return vexPhasing;
    }

    public void setVexPhasing(boolean phasing) {
        this.vexPhasing = phasing;
    }

    public long getSnifferDigStartTick() {
        return snifferDigStartTick;
    }

    public void setSnifferDigStartTick(long tick) {
        this.snifferDigStartTick = tick;
    }
}
