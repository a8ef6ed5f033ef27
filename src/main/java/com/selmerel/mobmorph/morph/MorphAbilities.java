package com.selmerel.mobmorph.morph;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.ability.MobAbilityManager;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handles post-morph behavioral changes and abilities (flight, speed, spider climbing, etc.).
 * <p>
 * This class applies the player attribute changes and tick-based abilities for the current morph,
 * and reacts to related targeting, damage and item-use events.
 * </p>
 */
@EventBusSubscriber(modid = "mobmorph")
public final class MorphAbilities {

    /**
     * Static event handlers only, so no instances are made.
     */
    private MorphAbilities() {}

    // ── Modifier IDs ─────────────────────────────────────────────────────────

    private static final ResourceLocation MORPH_FLIGHT_ID =
            ResourceLocation.fromNamespaceAndPath("mobmorph", "morph_flight");

    private static final ResourceLocation MORPH_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("mobmorph", "morph_speed");

    // ── Mob speed data (block/tick; Steve ≈ 0.1) ─────────────────────────────

    private static final Map<ResourceLocation, Double> MOB_SPEEDS;

    static {
        Map<ResourceLocation, Double> m = new HashMap<>();
        // Very slow: slower than Steve
        m.put(rl("turtle"),          0.06);
        m.put(rl("shulker"),         0.05);
        // Slow: slightly slower than Steve
        m.put(rl("panda"),           0.08);
        m.put(rl("sniffer"),         0.08);
        m.put(rl("camel"),           0.08);
        m.put(rl("armadillo"),       0.08);
        m.put(rl("snow_golem"),      0.09);
        m.put(rl("slime"),           0.08);
        m.put(rl("magma_cube"),      0.08);
        m.put(rl("iron_golem"),      0.09);
        // Normal: Steve speed (0.1)
        m.put(rl("zombie"),          0.10);
        m.put(rl("husk"),            0.10);
        m.put(rl("drowned"),         0.10);
        m.put(rl("creeper"),         0.10);
        m.put(rl("skeleton"),        0.10);
        m.put(rl("stray"),           0.10);
        m.put(rl("bogged"),          0.10);
        m.put(rl("pig"),             0.10);
        m.put(rl("sheep"),           0.10);
        m.put(rl("cow"),             0.10);
        m.put(rl("mooshroom"),       0.10);
        m.put(rl("chicken"),         0.10);
        m.put(rl("blaze"),           0.10);
        m.put(rl("squid"),           0.10);
        m.put(rl("glow_squid"),      0.10);
        m.put(rl("axolotl"),         0.10);
        // Fast: slightly faster than Steve
        m.put(rl("wither_skeleton"), 0.12);
        m.put(rl("zombie_villager"), 0.11);
        m.put(rl("zombified_piglin"),0.11);
        m.put(rl("bee"),             0.12);
        m.put(rl("parrot"),          0.11);
        m.put(rl("bat"),             0.11);
        m.put(rl("allay"),           0.11);
        m.put(rl("goat"),            0.11);
        m.put(rl("llama"),           0.11);
        m.put(rl("trader_llama"),    0.11);
        m.put(rl("donkey"),          0.11);
        m.put(rl("mule"),            0.11);
        m.put(rl("strider"),         0.11);
        m.put(rl("witch"),           0.12);
        m.put(rl("guardian"),        0.12);
        m.put(rl("elder_guardian"),  0.11);
        m.put(rl("hoglin"),          0.12);
        m.put(rl("dolphin"),         0.12);
        m.put(rl("frog"),            0.12);
        m.put(rl("polar_bear"),      0.12);
        m.put(rl("ghast"),           0.11);
        // Fast: 0.14
        m.put(rl("spider"),          0.14);
        m.put(rl("cave_spider"),     0.14);
        m.put(rl("enderman"),        0.15);
        m.put(rl("wolf"),            0.14);
        m.put(rl("cat"),             0.14);
        m.put(rl("ocelot"),          0.14);
        m.put(rl("fox"),             0.14);
        m.put(rl("rabbit"),          0.14);
        // Fast: 0.13
        m.put(rl("piglin"),          0.13);
        m.put(rl("piglin_brute"),    0.13);
        m.put(rl("pillager"),        0.13);
        m.put(rl("vindicator"),      0.13);
        m.put(rl("evoker"),          0.13);
        // Fast: 0.14
        m.put(rl("ravager"),         0.14);
        m.put(rl("warden"),          0.14);
        m.put(rl("breeze"),          0.15);
        // Fast: 0.17
        m.put(rl("horse"),           0.17);
        m.put(rl("skeleton_horse"),  0.17);
        // Fast: 0.15
        m.put(rl("zombie_horse"),    0.15);
        // Flight: fastest flying mobs
        m.put(rl("phantom"),         0.16);
        m.put(rl("vex"),             0.16);
        // Very fast
        m.put(rl("ender_dragon"),    0.18);
        // Immutable. A morph missing from this map gets no speed modifier, and any existing one is
        // removed.
        MOB_SPEEDS = Map.copyOf(m);
    }

    // ── Mob category sets ─────────────────────────────────────────────────────

    private static final Set<ResourceLocation> FLYING_MOBS = Set.of(
            rl("bat"), rl("ghast"), rl("phantom"), rl("vex"),
            rl("parrot"), rl("bee"), rl("blaze"), rl("allay"),
            rl("ender_dragon"), rl("wither")
    );

    private static final Set<ResourceLocation> AQUATIC_MOBS = Set.of(
            rl("cod"), rl("salmon"), rl("tropical_fish"), rl("pufferfish"),
            rl("squid"), rl("glow_squid"), rl("dolphin"), rl("turtle"),
            rl("axolotl"), rl("guardian"), rl("elder_guardian"), rl("drowned")
    );

    private static final Set<ResourceLocation> SLOW_FALL_MOBS = Set.of(
            rl("chicken")
    );

    private static final Set<ResourceLocation> SPIDER_MOBS = Set.of(
            rl("spider"), rl("cave_spider")
    );

    private static final Set<ResourceLocation> WITCH_MOBS = Set.of(
            rl("witch")
    );

    private static final Map<ResourceLocation, SoundEvent> FISH_FLOP_SOUNDS;

    static {
        Map<ResourceLocation, SoundEvent> m = new HashMap<>();
        m.put(rl("salmon"),        SoundEvents.SALMON_FLOP);
        m.put(rl("cod"),           SoundEvents.COD_FLOP);
        m.put(rl("tropical_fish"), SoundEvents.TROPICAL_FISH_FLOP);
        m.put(rl("pufferfish"),    SoundEvents.PUFFER_FISH_FLOP);
        FISH_FLOP_SOUNDS = Map.copyOf(m);
    }

    // Predator-prey aggro sets - prey morphs that attract predator mobs
    private static final Set<ResourceLocation> WOLF_PREY_MORPHS = Set.of(
            rl("rabbit"), rl("sheep"), rl("fox"), rl("skeleton")
    );
    private static final Set<ResourceLocation> FOX_PREY_MORPHS = Set.of(
            rl("rabbit"), rl("chicken")
    );
    private static final Set<ResourceLocation> CAT_PREY_MORPHS = Set.of(
            rl("rabbit"), rl("chicken")
    );
    private static final Set<ResourceLocation> POLAR_BEAR_PREY_MORPHS = Set.of(
            rl("fox")
    );
    private static final Set<ResourceLocation> AXOLOTL_PREY_MORPHS = Set.of(
            rl("cod"), rl("salmon"), rl("tropical_fish"), rl("pufferfish"),
            rl("squid"), rl("glow_squid")
    );
    private static final Set<ResourceLocation> GUARDIAN_PREY_MORPHS = Set.of(
            rl("squid"), rl("glow_squid"), rl("axolotl")
    );
    // Heavy mobs that sink in water
    private static final Set<ResourceLocation> HEAVY_MOBS = Set.of(
            rl("iron_golem")
    );

    // How often (ticks) the predator aggro scan runs per player
    private static final int AGGRO_SCAN_INTERVAL = 40;

    // Fish flop sound interval (ticks) and per-player timers (keyed by player UUID)
    private static final int FLOP_INTERVAL = 30;
    /**
     * Per-player state kept only from the server tick path. An entry is dropped whenever the
     * player is in water or not a flopping fish.
     */
    private static final Map<UUID, Integer> FLOP_TIMERS = new HashMap<>();

    // Strider entity registry key (ResourceLocation)
    private static final ResourceLocation STRIDER_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "strider");
    private static final ResourceLocation SLIME_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "slime");
    private static final ResourceLocation SNOW_GOLEM_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "snow_golem");
    // Tracks previous-tick on-ground state for landing-detection in slime jump/squish
    private static final Set<UUID> WAS_ON_GROUND = new HashSet<>();
    // Wall-climbing speed (blocks/tick upward)
    private static final float CLIMB_SPEED = 0.15f;

    // Mobs that burn in direct sunlight unless wearing a helmet
    private static final Set<ResourceLocation> SUN_BURN_MOBS = Set.of(
            rl("zombie"), rl("zombie_villager"), rl("drowned"),
            rl("skeleton"), rl("stray"), rl("bogged"),
            rl("phantom")
    );

    /**
     * All keys here use the vanilla namespace.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    /**
     * Periodic ability tick: flight, speed, potion effects.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        PlayerMorphData morphData = player.getData(MorphAttachments.MORPH_DATA);

        // ── Shared: get current morph ──────────────────────────────────────────
        ResourceLocation morph = morphData.isMorphed() ? morphData.getCurrentMorph() : null;

        // ── Shared: heavy mob sinking (server + client for buoyancy cancel) ───
        boolean wantsSink = morph != null && HEAVY_MOBS.contains(morph);
        if (wantsSink) {
            tickHeavyMobSink(player);
        }

        // ── Strider: lava walking ─────────────────────────────────────────────
        boolean wantsLavaWalk = STRIDER_KEY.equals(morph);
        if (wantsLavaWalk) {
            tickStriderLavaWalk(player);
        }

        // ── Spider: wall climbing (client too, where forward input is known) ──
        boolean wantsClimb = morph != null && SPIDER_MOBS.contains(morph);
        tickSpiderClimb(player, wantsClimb);

        // Server-logic abilities (attribute modifications, effect granting)
        if (player.level().isClientSide() || !(player instanceof ServerPlayer sp)) return;

        // ── Re-read morph data on server ──────────────────────────────────────
        PlayerMorphData serverData = sp.getData(MorphAttachments.MORPH_DATA);
        boolean isMorph = serverData.isMorphed();
        ResourceLocation morphKey = isMorph ? serverData.getCurrentMorph() : null;

        boolean wantsFlight = morphKey != null && FLYING_MOBS.contains(morphKey);
        boolean wantsWater = morphKey != null && AQUATIC_MOBS.contains(morphKey);
        boolean wantsSlowFall = morphKey != null && SLOW_FALL_MOBS.contains(morphKey);
        boolean wantsWitch = morphKey != null && WITCH_MOBS.contains(morphKey);

        // Flight and speed run even with no morph, so their modifiers get removed once the morph
        // ends.
        tickFlightAbility(sp, wantsFlight);
        tickSpeedAbility(sp, morphKey);
        tickWaterAbility(sp, wantsWater);
        tickSlowFallAbility(sp, wantsSlowFall);
        tickWitchImmunity(sp, wantsWitch);
        tickFishFlop(sp, morphKey);
        tickPredatorAggro(sp, morphKey);

        tickSlimeJump(sp, morphKey);
        tickSlimeImmunity(sp, morphKey);
        tickSunBurn(sp, morphKey);
        tickDrownedTridentPickup(sp, morphKey);
        tickSnowGolemTrail(sp, morphKey);

        // ── Mob ability state ticks ───────────────────────────────────────────
        MobAbilityManager.tickCooldown(sp);
        MobAbilityManager.tickPuffState(sp);
        MobAbilityManager.tickVexPhase(sp);
        MobAbilityManager.tickSnifferDig(sp);
        tickTraderInvisAggro(sp);
    }

    /** Grants or removes CREATIVE_FLIGHT attribute modifier. */
    private static void tickFlightAbility(ServerPlayer player, boolean grant) {
        // Check creative/spectator mode
        if (player.isCreative() || player.isSpectator()) return;

        AttributeInstance attr = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (attr == null) return;

        // An attribute rejects a second modifier with the same id, so presence is checked before
        // adding. The grant path then runs only once per morph, not every tick.
        boolean hasModifier = attr.getModifier(MORPH_FLIGHT_ID) != null;
        if (grant && !hasModifier) {
            attr.addPermanentModifier(new AttributeModifier(
                    MORPH_FLIGHT_ID, 1.0, AttributeModifier.Operation.ADD_VALUE));
            MobMorph.LOGGER.debug("Granted flight to {}", player.getName().getString());
        } else if (!grant && hasModifier) {
            attr.removeModifier(MORPH_FLIGHT_ID);
            // Removing the modifier does not stop a flight already in progress. The flying flag is
            // cleared, and onUpdateAbilities sends the change to the client so it lands too.
            if (player.getAbilities().flying) {
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }
            MobMorph.LOGGER.debug("Revoked flight from {}", player.getName().getString());
        }
    }

    /** Applies or removes MOVEMENT_SPEED modifier based on the morphed mob's registered speed. */
    private static void tickSpeedAbility(ServerPlayer player, ResourceLocation morphKey) {
        if (player.isCreative() || player.isSpectator()) return;

        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;

        Double mobSpeed = morphKey != null ? MOB_SPEEDS.get(morphKey) : null;
        boolean hasModifier = attr.getModifier(MORPH_SPEED_ID) != null;

        if (mobSpeed != null) {
            // Steve's base speed is 0.1; convert to ADD_VALUE delta
            double delta = mobSpeed - 0.1;
            if (hasModifier) {
                AttributeModifier existing = attr.getModifier(MORPH_SPEED_ID);
                // The 0.001 tolerance keeps the modifier from being swapped every tick over double
                // rounding. The old one must be removed first, since the same id cannot be added
                // twice.
                if (Math.abs(existing.amount() - delta) > 0.001) {
                    attr.removeModifier(MORPH_SPEED_ID);
                    attr.addPermanentModifier(new AttributeModifier(
                            MORPH_SPEED_ID, delta, AttributeModifier.Operation.ADD_VALUE));
                }
            } else {
                attr.addPermanentModifier(new AttributeModifier(
                        MORPH_SPEED_ID, delta, AttributeModifier.Operation.ADD_VALUE));
            }
        } else if (hasModifier) {
            attr.removeModifier(MORPH_SPEED_ID);
        }
    }

    /** Refreshes Water Breathing and Dolphin's Grace for aquatic morphs. */
    private static void tickWaterAbility(Player player, boolean grant) {
        if (!grant) return;
        MobEffectInstance wb = player.getEffect(MobEffects.WATER_BREATHING);
        // Topped up to 200 ticks whenever under 40, so the effect never lapses while morphed and
        // is re-added at most about every 160 ticks. When the morph ends nothing is removed here,
        // and the effect runs out within 200 ticks.
        if (wb == null || wb.getDuration() < 40) {
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 200, 0, false, false));
        }
        MobEffectInstance dg = player.getEffect(MobEffects.DOLPHINS_GRACE);
        if (dg == null || dg.getDuration() < 40) {
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 200, 0, false, false));
        }
    }

    /** Refreshes Slow Falling for chicken morphs. */
    private static void tickSlowFallAbility(Player player, boolean grant) {
        if (!grant) return;
        MobEffectInstance sf = player.getEffect(MobEffects.SLOW_FALLING);
        if (sf == null || sf.getDuration() < 40) {
            // Same refresh scheme as the water effects, but marked ambient.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0, true, false));
        }
    }

    /** Allows spider morphs to climb walls by pressing into them. */
    private static void tickSpiderClimb(Player player, boolean grant) {
        if (!grant) return;
        if (player.horizontalCollision && !player.onGround()) {
            // Cancel falling; move upward while holding forward input
            Vec3 vel = player.getDeltaMovement();
            // Downward speed is zeroed while against a wall in the air. Upward speed is kept, and
            // forward input (zza > 0) sets a fixed climb of 0.15 per tick.
            double y = vel.y < 0 ? 0.0 : vel.y;
            if (player.zza > 0) {
                y = CLIMB_SPEED;
            }
            player.setDeltaMovement(vel.x, y, vel.z);
            // Resetting fall distance keeps the climb from counting toward fall damage.
            player.fallDistance = 0;
        }
    }

    /** Grants Fire Resistance when burning and Water Breathing when running out of air for witch morphs. */
    private static void tickWitchImmunity(Player player, boolean grant) {
        if (!grant) return;
        if (!(player instanceof ServerPlayer sp)) return;

        ServerLevel level = sp.serverLevel();

        if (player.isOnFire() && player.getEffect(MobEffects.FIRE_RESISTANCE) == null) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 600, 0, false, true));
            playWitchDrink(level, sp);
        }
        // Triggers when air drops under 40 ticks while under water. Each potion is only added when
        // absent, so it lasts 600 ticks and the drink effect plays once per application.
        if (player.isUnderWater() && player.getAirSupply() < 40 && player.getEffect(MobEffects.WATER_BREATHING) == null) {
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 600, 0, false, true));
            playWitchDrink(level, sp);
        }
    }

    private static void playWitchDrink(ServerLevel level, ServerPlayer player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WITCH_DRINK, SoundSource.PLAYERS, 1.0f,
                0.8f + player.getRandom().nextFloat() * 0.4f);
        // 15 particles within ±0.4 blocks horizontally and up to 1.5 blocks above the feet.
        for (int i = 0; i < 15; i++) {
            double ox = (player.getRandom().nextDouble() - 0.5) * 0.8;
            double oy = player.getRandom().nextDouble() * 1.5;
            double oz = (player.getRandom().nextDouble() - 0.5) * 0.8;
            level.sendParticles(ParticleTypes.WITCH,
                    player.getX() + ox, player.getY() + oy, player.getZ() + oz,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Strider morph: floats on the lava surface.
     * Pushes the player upward when submerged and cancels sinking near the surface.
     * Also grants Fire Resistance and extinguishes fire.
     */
    private static void tickStriderLavaWalk(Player player) {
        // Fire Resistance while morphed
        MobEffectInstance fr = player.getEffect(MobEffects.FIRE_RESISTANCE);
        // Refreshed like the water effects: up to 200 ticks whenever under 40.
        if (fr == null || fr.getDuration() < 40) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0, false, false));
        }

        // Extinguish fire
        if (player.getRemainingFireTicks() > 0) {
            player.setRemainingFireTicks(0);
        }

        // Stabilize Y in lava so the player sits on the surface.
        if (player.isInLava()) {
            Vec3 vel = player.getDeltaMovement();
            double fluidHeight = player.getFluidHeight(FluidTags.LAVA);
            if (fluidHeight > 0) {
                // Lava deeper than 0.3 at the player counts as submerged, and the player is pushed
                // up at no less than 0.1 per tick. Shallower lava only holds the current height.
                // Marking the player on ground there allows walking and jumping on the surface.
                if (fluidHeight > 0.3) {
                    // Submerged: push upward toward the surface
                    player.setDeltaMovement(vel.x, Math.max(vel.y, 0.1), vel.z);
                } else {
                    // Floating on surface: cancel downward velocity so it can't sink further.
                    player.setDeltaMovement(vel.x, Math.max(vel.y, 0.0), vel.z);
                    player.setOnGround(true);
                    player.fallDistance = 0;
                }
            }
        }
    }

    /**
     * Heavy mob sinking: force heavy mob morphs to sink in water instead of floating.
     * Runs on both server (apply physics) and client (cancel vanilla buoyancy each frame).
     */
    private static void tickHeavyMobSink(Player player) {
        if (!player.isInWater()) return;

        // Cancel vanilla's swimming-posture state so the player doesn't paddle/float
        player.setSwimming(false);

        Vec3 vel = player.getDeltaMovement();
        // If touching the bottom, do nothing — let them walk along the ocean floor
        if (player.onGround()) return;

        // Falling: accumulate downward velocity each tick, capped at -0.5
        double sinkSpeed = Math.max(vel.y - 0.04, -0.5);
        player.setDeltaMovement(vel.x * 0.8, sinkSpeed, vel.z * 0.8);
    }

    /**
     * Fish flop: periodically play the morph fish's flopping sound when the player
     * is out of water. Each player has an independent timer so multiplayer works.
     */
    private static void tickFishFlop(ServerPlayer player, ResourceLocation morphKey) {
        SoundEvent sound = morphKey != null ? FISH_FLOP_SOUNDS.get(morphKey) : null;

        // Removing the entry means a fish morph that leaves the water always waits a full interval
        // before the first flop.
        if (sound == null || player.isInWater()) {
            // Reset timer when in water or not a flopping fish
            FLOP_TIMERS.remove(player.getUUID());
            return;
        }

        // merge starts a missing entry at 1. The sound plays on the 30th tick out of water, and
        // the timer resets to 0 so it then repeats every 30 ticks. The pitch falls between 0.8 and
        // 1.2.
        int timer = FLOP_TIMERS.merge(player.getUUID(), 1, Integer::sum);
        if (timer >= FLOP_INTERVAL) {
            FLOP_TIMERS.put(player.getUUID(), 0);
            float pitch = 0.8f + player.getRandom().nextFloat() * 0.4f;
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    sound, SoundSource.NEUTRAL, 0.5f, pitch);
        }
    }

    /**
     * Predator-prey aggro: when a prey morph is active, nearby predator mobs
     * automatically target the player. Runs on the server tick, throttled to
     * avoid per-tick entity scans.
     */
    private static void tickPredatorAggro(ServerPlayer player, ResourceLocation morphKey) {
        if (morphKey == null) return;
        // Runs every 40 ticks, keyed on each player's own tickCount, so players are scanned on
        // different ticks.
        if (player.tickCount % AGGRO_SCAN_INTERVAL != 0) return;

        boolean wolfPrey   = WOLF_PREY_MORPHS.contains(morphKey);
        boolean foxPrey    = FOX_PREY_MORPHS.contains(morphKey);
        boolean catPrey    = CAT_PREY_MORPHS.contains(morphKey);
        boolean polarPrey  = POLAR_BEAR_PREY_MORPHS.contains(morphKey);
        boolean axolotlPrey   = AXOLOTL_PREY_MORPHS.contains(morphKey);
        boolean guardianPrey  = GUARDIAN_PREY_MORPHS.contains(morphKey);

        // Returns before the entity scan when the morph is prey for no predator, so most morphs
        // cost nothing here.
        if (!wolfPrey && !foxPrey && !catPrey && !polarPrey && !axolotlPrey && !guardianPrey) return;

        ServerLevel level = player.serverLevel();
        // inflate grows the player's box by 16 blocks on every side.
        AABB scanBox = player.getBoundingBox().inflate(16.0);

        // Wolf: untamed wolves within 16 blocks without a living target
        if (wolfPrey) {
            for (Wolf wolf : level.getEntitiesOfClass(Wolf.class, scanBox)) {
                // Only wolves with no target or a dead one are redirected, so a live fight is
                // never interrupted. Tamed wolves are never touched.
                if (!wolf.isTame() && (wolf.getTarget() == null || !wolf.getTarget().isAlive())) {
                    wolf.setTarget(player);
                }
            }
        }

        // Fox: foxes without a living target
        if (foxPrey) {
            for (Fox fox : level.getEntitiesOfClass(Fox.class, scanBox)) {
                if (fox.getTarget() == null || !fox.getTarget().isAlive()) {
                    fox.setTarget(player);
                }
            }
        }

        // Cat/Ocelot: untamed cats and all ocelots without a living target
        if (catPrey) {
            // Tamed cats are skipped, but ocelots below have no tame check.
            for (Cat cat : level.getEntitiesOfClass(Cat.class, scanBox)) {
                if (!cat.isTame() && (cat.getTarget() == null || !cat.getTarget().isAlive())) {
                    cat.setTarget(player);
                }
            }
            for (Ocelot ocelot : level.getEntitiesOfClass(Ocelot.class, scanBox)) {
                if (ocelot.getTarget() == null || !ocelot.getTarget().isAlive()) {
                    ocelot.setTarget(player);
                }
            }
        }

        // Polar bear: aggro polar bears
        if (polarPrey) {
            for (PolarBear bear : level.getEntitiesOfClass(PolarBear.class, scanBox)) {
                if (bear.getTarget() == null || !bear.getTarget().isAlive()) {
                    bear.setTarget(player);
                }
            }
        }

        // Axolotl: aggro axolotls
        if (axolotlPrey) {
            for (Axolotl axolotl : level.getEntitiesOfClass(Axolotl.class, scanBox)) {
                if (axolotl.getTarget() == null || !axolotl.getTarget().isAlive()) {
                    axolotl.setTarget(player);
                }
            }
        }

        // Guardian: aggro guardians
        if (guardianPrey) {
            for (Guardian guardian : level.getEntitiesOfClass(Guardian.class, scanBox)) {
                if (guardian.getTarget() == null || !guardian.getTarget().isAlive()) {
                    guardian.setTarget(player);
                }
            }
        }
    }

    /** Sun burning: undead morphs in direct sunlight take fire damage unless wearing a helmet. */
    private static void tickSunBurn(ServerPlayer player, ResourceLocation morphKey) {
        if (morphKey == null || !SUN_BURN_MOBS.contains(morphKey)) return;
        if (!player.level().isDay()) return;

        float brightness = player.getLightLevelDependentMagicValue();
        if (brightness <= 0.5F) return;
        // A random roll that scales with brightness. Example: brightness 0.9 gives (0.9 - 0.4) * 2
        // = 1.0, which beats nextFloat() * 30 about one tick in 30. Brightness at or below 0.5
        // never burns, because of the check above.
        if (player.getRandom().nextFloat() * 30.0F >= (brightness - 0.4F) * 2.0F) return;

        // Water, rain, or powder snow extinguishes / prevents burning
        if (player.isInWaterRainOrBubble() || player.isInPowderSnow || player.wasInPowderSnow) return;
        BlockPos eyePos = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());
        if (!player.level().canSeeSky(eyePos)) return;

        // Helmet provides protection instead of being set on fire
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // Any helmet blocks the burn. A damageable helmet loses 1 durability each time the roll
        // succeeds. A non-damageable one protects for free.
        if (!helmet.isEmpty()) {
            if (helmet.isDamageableItem()) {
                helmet.hurtAndBreak(1, player, EquipmentSlot.HEAD);
            }
            return;
        }

        player.igniteForSeconds(8.0F);
    }

    /** Drowned morph: consumes one trident from the inventory to arm the morph. */
    private static void tickDrownedTridentPickup(ServerPlayer player, ResourceLocation morphKey) {
        if (!DROWNED_KEY.equals(morphKey)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // The flag limits this to one trident per armed state. Without it, every trident in the
        // inventory would be consumed one per tick.
        if (data.isDrownedHasTrident()) return;

        // Look for a trident in the inventory
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.TRIDENT)) {
                // Consume one trident and mark the morph as armed
                stack.shrink(1);
                data.setDrownedHasTrident(true);
                MobAbilityManager.syncMorphState(player, data);
                return;
            }
        }
    }

    /**
     * Declared below its first use. That is fine, because static fields are set before any method
     * here runs.
     */
    private static final ResourceLocation DROWNED_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "drowned");

    private static final ResourceLocation TRADER_KEY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "wandering_trader");

    /** Snow golem trail: places snow under the player and deals melting damage in warm biomes. */
    private static void tickSnowGolemTrail(ServerPlayer player, ResourceLocation morphKey) {
        if (!SNOW_GOLEM_KEY.equals(morphKey)) return;

        ServerLevel level = player.serverLevel();

        // Melting: if player is in a warm biome, apply melting damage
        if (level.getBiome(player.blockPosition()).is(BiomeTags.SNOW_GOLEM_MELTS)) {
            // Called every tick in a melting biome. How often the damage lands depends on the
            // player's normal damage immunity window.
            player.hurt(player.damageSources().onFire(), 1.0F);
        }

        // Place snow layers under the player (same logic as Minecraft's Snow Golem)
        BlockState snowState = Blocks.SNOW.defaultBlockState();
        for (int i = 0; i < 4; i++) {
            // For i = 0 to 3 these offsets give the four corners (-,-), (+,-), (-,+) and (+,+) at
            // ±0.25 blocks. y is the block at the player's feet.
            int x = Mth.floor(player.getX() + (i % 2 * 2 - 1) * 0.25f);
            int y = Mth.floor(player.getY());
            int z = Mth.floor(player.getZ() + (i / 2 % 2 * 2 - 1) * 0.25f);
            var pos = new BlockPos(x, y, z);
            // Snow goes only into air, and only where a snow layer could stay. Existing blocks are
            // never replaced.
            if (level.getBlockState(pos).isAir() && snowState.canSurvive(level, pos)) {
                level.setBlockAndUpdate(pos, snowState);
            }
        }
    }

    /** Wandering trader morph: while invisible, nearby mobs stop targeting the player. */
    private static void tickTraderInvisAggro(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!TRADER_KEY.equals(data.getCurrentMorph())) return;
        // Targets are cleared only while the player is invisible. Once visibility returns, mobs
        // may pick the player again.
        if (!player.isInvisible()) return;

        // Clear this player as the target of all mobs within 32 blocks
        for (Mob mob : player.serverLevel().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0))) {
            // An identity check, so only mobs targeting this exact player are cleared.
            if (mob.getTarget() == player) {
                mob.setTarget(null);
            }
        }
    }

    /** Tracks on-ground state transitions for slime morphs to play jump/squish sounds and particles. */
    private static void tickSlimeJump(ServerPlayer player, ResourceLocation morphKey) {
        UUID uuid = player.getUUID();
        boolean isSlime = SLIME_KEY.equals(morphKey);
        boolean onGround = player.onGround();

        if (!isSlime) {
            // The entry is cleared for other morphs. On the first slime tick the player therefore
            // counts as airborne, so standing on the ground then plays a squish.
            WAS_ON_GROUND.remove(uuid);
            return;
        }

        boolean wasOnGround = WAS_ON_GROUND.contains(uuid);

        if (wasOnGround && !onGround) {
            // Just left the ground — jump
            PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
            // Size is at least 1, so volume is at least 0.4. Example: size 4 gives volume 1.6.
            int size = Math.max(1, data.getSlimeSize());
            float volume = 0.4f * size;
            float pitch = 0.8f + player.getRandom().nextFloat() * 0.4f;
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, volume, pitch);
            spawnSlimeParticles(player, size);
        }

        if (!wasOnGround && onGround) {
            // Just landed — squish
            PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
            int size = Math.max(1, data.getSlimeSize());
            float volume = 0.4f * size;
            float pitch = 0.8f + player.getRandom().nextFloat() * 0.4f;
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, volume, pitch);
            spawnSlimeParticles(player, size);
        }

        // Updated only after both transition checks, so the next tick compares against this tick's
        // ground state.
        if (onGround) {
            WAS_ON_GROUND.add(uuid);
        } else {
            WAS_ON_GROUND.remove(uuid);
        }
    }

    /** Spawns slime particles around the player's feet on jumping and landing. */
    private static void spawnSlimeParticles(ServerPlayer player, int size) {
        // Particle count and spread scale with slime size
        ServerLevel level = player.serverLevel();
        // Example: size 1 gives 8 particles within ±0.255 blocks, and size 2 gives 32 within
        // ±0.51.
        int count = 8 * size * size;
        float spread = 0.51f * size * 0.5f;
        for (int i = 0; i < count; i++) {
            double ox = (player.getRandom().nextDouble() - 0.5) * 2.0 * spread;
            double oz = (player.getRandom().nextDouble() - 0.5) * 2.0 * spread;
            level.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX() + ox, player.getY(), player.getZ() + oz,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** Prevents hostile slimes from targeting players with active slime morphs. */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Magma cubes extend Slime, so their targeting of a slime-morphed player is cancelled as
        // well.
        if (!(event.getEntity() instanceof Slime)) return;
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (data.isMorphed() && SLIME_KEY.equals(data.getCurrentMorph())) {
            event.setCanceled(true);
        }
    }

    /** Slime morph: slimes deal zero damage. Strider morph: immune to all fire damage. */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed()) return;

        // Slime: slimes deal 0 damage
        if (event.getSource().getEntity() instanceof Slime
                && SLIME_KEY.equals(data.getCurrentMorph())) {
            event.setNewDamage(0.0f);
            return;
        }

        // Strider: immune to all fire damage (same as vanilla strider)
        if (STRIDER_KEY.equals(data.getCurrentMorph()) && event.getSource().is(DamageTypeTags.IS_FIRE)) {
            event.setNewDamage(0.0f);
        }
    }

    /** Snow golem: right-click with shears to remove pumpkin, with pumpkin to equip. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed() || !SNOW_GOLEM_KEY.equals(data.getCurrentMorph())) return;

        ItemStack held = player.getItemInHand(event.getHand());

        // Shears remove the pumpkin, lose 1 durability and drop a carved pumpkin at the player.
        // Cancelling the event stops the item's own use from also running.
        if (held.is(Items.SHEARS) && data.isSnowGolemPumpkin()) {
            // Remove pumpkin, give it back as a carved pumpkin item
            data.setSnowGolemPumpkin(false);
            held.hurtAndBreak(1, sp, LivingEntity.getSlotForHand(event.getHand()));
            player.drop(new ItemStack(Items.CARVED_PUMPKIN), false);
            sp.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SNOW_GOLEM_SHEAR, SoundSource.PLAYERS, 1.0f, 1.0f);
            // The changed pumpkin flag is passed to this sync call right after it is set, for both
            // shears and pumpkin.
            MobAbilityManager.syncMorphState(sp, data);
            event.setCanceled(true);
        } else if (held.is(Items.CARVED_PUMPKIN) && !data.isSnowGolemPumpkin()) {
            // Equip pumpkin
            data.setSnowGolemPumpkin(true);
            // Creative players keep the pumpkin item.
            if (!player.isCreative()) held.shrink(1);
            sp.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ARMOR_EQUIP_GENERIC, SoundSource.PLAYERS, 1.0f, 1.0f);
            MobAbilityManager.syncMorphState(sp, data);
            event.setCanceled(true);
        }
    }

    /** Slime morph: removes hostile slime targeting so slimes don't attack. */
    private static void tickSlimeImmunity(ServerPlayer player, ResourceLocation morphKey) {
        if (!SLIME_KEY.equals(morphKey)) return;
        ServerLevel level = player.serverLevel();
        // The target event above only stops new targets. This 24-block sweep clears targets a
        // slime already held when the morph began.
        AABB scanBox = player.getBoundingBox().inflate(24.0);
        for (Slime slime : level.getEntitiesOfClass(Slime.class, scanBox)) {
            if (player.equals(slime.getTarget())) {
                slime.setTarget(null);
            }
        }
    }
}
