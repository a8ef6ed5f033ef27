/*
 * Mirrors a player's movement and animation state onto a client-side dummy mob just before the
 * dummy is drawn in the player's place. syncAnimations is the single entry point. It copies the
 * walk cycle and picks a swim, flop, flight or ground posture from the morph key sets. It then
 * passes the dummy to per-species helpers for bats, squid, phantoms, parrots, chickens and the
 * ender dragon. Private fields of WalkAnimationState and Entity are looked up once by reflection
 * in the static initializer; any that are missing stay null, and each writer checks them and then
 * either falls back to update() or skips the write.
 */
package com.selmerel.mobmorph.render;

import com.selmerel.mobmorph.MobMorph;

import java.lang.reflect.Field;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;

public final class MorphAnimationController {

    private MorphAnimationController() {}

    /**
     * Builds an id in the minecraft namespace, so every set below matches only those keys; a mob
     * from another namespace with the same path is not a member.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    // ── 按类型分类的 mob 集合 ──────────────────────────────────────────────────
    private static final Set<ResourceLocation> FLYING_MOBS = Set.of(
            rl("bat"), rl("ghast"), rl("phantom"), rl("vex"),
            rl("parrot"), rl("bee"), rl("blaze"), rl("allay"));

    /**
     * Members always render swimming whether or not the player is in water, so a drowned morph
     * never follows the player's own swimming flag.
     */
    private static final Set<ResourceLocation> AQUATIC_MOBS = Set.of(
            rl("squid"), rl("glow_squid"), rl("dolphin"),
            rl("turtle"), rl("axolotl"), rl("guardian"),
            rl("elder_guardian"), rl("drowned"));

    /** 需要特殊"鱼类"行为的 mob（在水中游，出水后挣扎） */
    private static final Set<ResourceLocation> FISH_MOBS = Set.of(
            rl("cod"), rl("salmon"), rl("tropical_fish"), rl("pufferfish"));

    /**
     * Phantom is compared against the morph key rather than the dummy's class; a matching key gets
     * its pitch negated in syncAnimations.
     */
    private static final ResourceLocation PHANTOM_KEY = rl("phantom");
    private static final ResourceLocation PARROT_KEY  = rl("parrot");

    // ── 反射缓存 ───────────────────────────────────────────────────────────────
    /** WalkAnimationState 内部字段, 用于直接注入 speed / speedOld / position */
    private static final Field WALK_SPEED_FIELD;
    private static final Field WALK_SPEED_OLD_FIELD;
    private static final Field WALK_POSITION_FIELD;
    /** Entity.wasTouchingWater 字段, 供鱼类判断水中状态 */
    private static final Field WATER_TOUCHING_FIELD;

    static {
        // The two lookup groups are tried separately, so a missing walk field does not stop the
        // water field from resolving. If speed resolves but a later lookup throws, speed keeps its
        // value while the later fields stay null, so each writer checks every field on its own.
        Field speed = null, speedOld = null, position = null;
        Field water = null;
        try {
            speed = WalkAnimationState.class.getDeclaredField("speed");
            speed.setAccessible(true);
            speedOld = WalkAnimationState.class.getDeclaredField("speedOld");
            speedOld.setAccessible(true);
            position = WalkAnimationState.class.getDeclaredField("position");
            position.setAccessible(true);
        } catch (NoSuchFieldException e) {
            MobMorph.LOGGER.warn("WalkAnimationState fields not found: {}", e.getMessage());
        }
        try {
            water = Entity.class.getDeclaredField("wasTouchingWater");
            water.setAccessible(true);
        } catch (NoSuchFieldException e) {
            MobMorph.LOGGER.warn("Entity.wasTouchingWater not found – fish orientation may be wrong: {}",
                    e.getMessage());
        }
        WALK_SPEED_FIELD   = speed;
        WALK_SPEED_OLD_FIELD = speedOld;
        WALK_POSITION_FIELD  = position;
        WATER_TOUCHING_FIELD = water;
    }

    // ── 公共入口 ─────────────────────────────────────────────────────────────

    /**
     * 在渲染前调用: 将玩家当前动画状态镜像到 Dummy。
     */
    public static void syncAnimations(LivingEntity dummy, Player player, ResourceLocation morphKey) {
        // A null morph key is neither aquatic nor fish, so it falls through to the player's own
        // swimming flag.
        boolean isAquatic = morphKey != null && AQUATIC_MOBS.contains(morphKey);
        boolean isFish    = morphKey != null && FISH_MOBS.contains(morphKey);
        boolean inWater   = player.isInWater();

        // ── 步行动画 / 游泳姿态 ──────────────────────────────────────────
        mirrorWalkAnimation(dummy, player);

        if (isAquatic) {
            // 水生生物：始终使用游泳姿态
            dummy.setSwimming(true);
        } else if (isFish) {
            // 鱼类：玩家在水中则游泳（躯体摇摆），出水则挣扎
            dummy.setSwimming(inWater);
            // 让 Dummy 自己认为上一 tick 是否在水中
            // getRenderOrientation() 据此决定鱼在水中用 bodyRot 还是直接 180°
            syncFishWaterState(dummy, inWater);
            // 出水后：直接强制设置 walk 动画来驱动挣扎尾巴
            // (跳过 walkAnimation.update() 以避免其 isUnderWater() 检测)
            if (!inWater) {
                // Runs after mirrorWalkAnimation and overwrites the speed and position it just
                // copied, so the out-of-water flop replaces the player's walk cycle.
                forceFlopAnimation(dummy, player.tickCount);
            }
        } else {
            dummy.setSwimming(player.isSwimming());
        }

        // ── 飞行 / 悬浮属性 ──────────────────────────────────────────
        boolean isFlyingMob = morphKey != null && FLYING_MOBS.contains(morphKey);
        // Mobs in the flying set count as airborne even while the player stands on the ground; for
        // any other morph, creative-style flight alone also lifts the dummy.
        boolean isFlying = isFlyingMob || player.getAbilities().flying;

        if (isFlying) {
            dummy.setOnGround(false);
            dummy.setNoGravity(true);
        } else {
            dummy.setOnGround(player.onGround());
            dummy.setNoGravity(false);
        }

        // ── 协同动画（状态机、特殊动画等）────────────────────────────
        if (dummy instanceof Bat bat) {
            syncBatAnimationState(bat, isFlying, player);
        }
        if (dummy instanceof Squid squid) {
            syncSquidAnimation(squid, player.tickCount);
        }
        if (PHANTOM_KEY.equals(morphKey)) {
            // Both current and previous pitch are negated so interpolation between them stays
            // consistent; a player looking 30 degrees down shows the phantom at -30.
            dummy.setXRot(-player.getXRot());
            dummy.xRotO = -player.xRotO;
        }
        if (dummy instanceof Parrot parrot) {
            syncParrotAnimation(parrot, player);
        }
        if (dummy instanceof Chicken chicken) {
            syncChickenAnimation(chicken, player);
        }
        if (dummy instanceof EnderDragon dragon) {
            syncDragonAnimation(dragon, player);
        }
    }

    // ── WalkAnimationState 镜像 ───────────────────────────────────────────────

    /**
     * 通过反射将玩家的 WalkAnimationState.speed / position 直接注入 Dummy，
     * speedOld 同样设为当前速度以避免插值跳变。
     * 若字段不可用或反射失败，则退回到 update(speed, 0.4f)。
     */
    static void mirrorWalkAnimation(LivingEntity dummy, Player player) {
        // Direct injection needs speed and position, while speedOld is written only when resolved.
        // Setting speedOld equal to speed makes the lerp between old and new speed return exactly
        // the player's speed at any partial tick.
        if (WALK_SPEED_FIELD != null && WALK_POSITION_FIELD != null) {
            try {
                float spd  = player.walkAnimation.speed();
                float pos  = player.walkAnimation.position();
                WALK_SPEED_FIELD.setFloat(dummy.walkAnimation, spd);
                if (WALK_SPEED_OLD_FIELD != null) {
                    WALK_SPEED_OLD_FIELD.setFloat(dummy.walkAnimation, spd);
                }
                WALK_POSITION_FIELD.setFloat(dummy.walkAnimation, pos);
            } catch (IllegalAccessException e) {
                // The fallback eases the dummy's own speed toward the player's with factor 0.4 and
                // advances its position from that speed, so the cycle follows the player's rather
                // than matching it.
                dummy.walkAnimation.update(player.walkAnimation.speed(), 0.4f);
            }
        } else {
            dummy.walkAnimation.update(player.walkAnimation.speed(), 0.4f);
        }
    }

    // ── 鱼类专属逻辑 ──────────────────────────────────────────────────────────

    /**
     * 通过反射将 Dummy 的 wasTouchingWater 设为玩家当前是否在水中。
     */
    private static void syncFishWaterState(LivingEntity dummy, boolean inWater) {
        // Without the field, the dummy keeps whatever water flag it already has, so its fish
        // orientation is not adjusted.
        if (WATER_TOUCHING_FIELD == null) return;
        try {
            WATER_TOUCHING_FIELD.setBoolean(dummy, inWater);
        } catch (IllegalAccessException ignored) {}
    }

    /**
     * 直接写入 walk 动画字段，强制鱼产生挣扎动画，不经过 update()。
     */
    private static void forceFlopAnimation(LivingEntity dummy, int tickCount) {
        if (WALK_SPEED_FIELD == null || WALK_POSITION_FIELD == null) return;
        // 给出一个中等速度驱动尾巴摆动
        try {
            // Speed 0.5 goes into both speed and speedOld so the swing amplitude stays constant
            // across partial ticks. Position grows 0.3 per player tick: tick 100 gives 30.0 and
            // tick 101 gives 30.3.
            float spd = 0.5f;
            WALK_SPEED_FIELD.setFloat(dummy.walkAnimation, spd);
            if (WALK_SPEED_OLD_FIELD != null) {
                WALK_SPEED_OLD_FIELD.setFloat(dummy.walkAnimation, spd);
            }
            // position 随时间递增以产生连续摆尾
            WALK_POSITION_FIELD.setFloat(dummy.walkAnimation, tickCount * 0.3f);
        } catch (IllegalAccessException ignored) {}
    }

    // ── 鹦鹉特殊逻辑 ──────────────────────────────────────────────────────────

    /**
     * 鹦鹉飞行/降落判断：
     * - 有移动速度或玩家在飞 → 飞行（onGround=false），直接设置 flap 驱动翅膀摆动
     * - 静止 → 落地，翅膀摆动逐渐减弱
     */
    private static void syncParrotAnimation(Parrot parrot, Player player) {
        // A walk speed above 0.01 counts as moving, so a still player on the ground lands the
        // parrot.
        boolean shouldFly = player.walkAnimation.speed() > 0.01f || player.getAbilities().flying;
        parrot.setOnGround(!shouldFly);
        if (shouldFly) {
            // flapSpeed/oFlapSpeed = 1 → 完整翅膀摆动
            parrot.flapSpeed = 1f;
            parrot.oFlapSpeed = 1f;
            // The flap phase comes from the player's tick count at 1.8 per tick, with no stored
            // state; at tick 10, oFlap is 16.2 and flap is 18.0, giving a steady beat.
            parrot.oFlap = (player.tickCount - 1) * 1.8f;
            parrot.flap  = (player.tickCount)     * 1.8f;
        } else {
            // While landed, flap speed drops 0.3 per call, from 1 to 0.7, 0.4, 0.1 and then 0
            // after the clamp, while oFlapSpeed keeps the previous value for interpolation.
            parrot.oFlapSpeed = parrot.flapSpeed;
            parrot.flapSpeed  = Mth.clamp(parrot.flapSpeed - 0.3f, 0f, 1f);
        }
    }

    // ── 协同动画 ──────────────────────────────────────────────────────────────

    /**
     * 蝙蝠的栖息/飞行状态根据玩家状态选择：
     * 切换 restAnimationState / flyAnimationState，并通过 setResting() 同步栖息标志。
     */
    private static void syncBatAnimationState(Bat bat, boolean isFlying, Player player) {
        try {
            // Stopping one animation state before starting the other keeps only one active, and
            // startIfStopped stops an already running state from restarting on every call.
            boolean batShouldFly = isFlying || player.walkAnimation.speed() > 0.01f;
            if (batShouldFly) {
                bat.restAnimationState.stop();
                bat.flyAnimationState.startIfStopped(bat.tickCount);
            } else {
                bat.flyAnimationState.stop();
                bat.restAnimationState.startIfStopped(bat.tickCount);
            }
            // 同步栖息标志，与动画状态保持一致
            bat.setResting(!batShouldFly);
        } catch (Exception e) {
            MobMorph.LOGGER.debug("Could not sync bat animation state: {}", e.getMessage());
        }
    }

    private static void syncSquidAnimation(Squid squid, int tickCount) {
        try {
            // The previous angle is saved first for interpolation. The new angle is
            // |sin(tick*0.1)|*π, ranging 0 to π; tick 5 gives about 0.479*π ≈ 1.51.
            squid.oldTentacleAngle = squid.tentacleAngle;
            squid.tentacleAngle = (float) (Math.abs(Math.sin(tickCount * 0.1)) * Math.PI);
        } catch (Exception ignored) {}
    }

    private static void syncChickenAnimation(Chicken chicken, Player player) {
        boolean airborne = !player.onGround();
        chicken.oFlap = chicken.flap;
        chicken.oFlapSpeed = chicken.flapSpeed;
        // Flap speed rises 1.2 per call while airborne, so it reaches the clamp of 1 at once, and
        // falls 0.3 per call on the ground. Flap advances at 1.8 per player tick only while
        // airborne, so after landing the phase holds still as the speed decays.
        chicken.flapSpeed = Mth.clamp(
                chicken.flapSpeed + (airborne ? 4.0f : -1.0f) * 0.3f, 0.0f, 1.0f);
        if (airborne) chicken.flap = player.tickCount * 1.8f;
    }

    /**
     * 让末影龙骨骼动画跟随玩家偏航角，而非 AI 独立计算的飞行姿态：
     * 将全部历史位置填为玩家当前偏航与高度，并按玩家 tickCount 驱动扇翅。
     */
    private static void syncDragonAnimation(EnderDragon dragon, Player player) {
        double yRot = player.getYRot() + 180.0;
        double y    = player.getY();
        // All 64 history entries get the same yaw and height, so any lookback into the history
        // sees no change and the body segments line up behind the player's heading. Zero pitch
        // keeps them level.
        for (int i = 0; i < 64; i++) {
            dragon.positions[i][0] = yRot;
            dragon.positions[i][1] = y;
            dragon.positions[i][2] = 0.0;  // 俯仰置零：身体保持水平
        }
        // Because every slot holds identical values, pointing at the last slot gives the same
        // result whichever index the renderer reads.
        dragon.posPointer = 63;
        dragon.oFlapTime = dragon.flapTime;
        dragon.flapTime  = player.tickCount * 0.1f;
    }
}
