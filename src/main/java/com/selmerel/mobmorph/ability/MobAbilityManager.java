package com.selmerel.mobmorph.ability;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;
import com.selmerel.mobmorph.network.UseAbilityPayload;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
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

    /** Pufferfish: ticks spent fully puffed, then ticks per step back down. */
    private static final int PUFF_TICKS = 60, DEFLATE_TICKS = 20;

    /** Ticks a vex phase lasts, and from the start of a sniffer dig to its find. */
    private static final int PHASE_TICKS = 100, DIG_TICKS = 80;

    /** The morphs whose puff and dig these are: either ends at once when the player is no longer that morph. */
    private static final ResourceLocation PUFFERFISH = ResourceLocation.withDefaultNamespace("pufferfish"),
            SNIFFER = ResourceLocation.withDefaultNamespace("sniffer");

    /** How far a melee strike reaches from the eyes, in blocks. */
    private static final double REACH = 4.0;

    /** Per-player state kept only from the server thread; an entry is dropped when it runs out. */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> PUFF_TIMERS = new HashMap<>();
    private static final Map<UUID, Integer> PHASES = new HashMap<>();

    // What the exchanges and finds hand out, one item picked at random.
    private static final Item[] BARTER_LOOT = {Items.ENDER_PEARL, Items.STRING, Items.IRON_NUGGET};
    private static final Item[] TRADE_GOODS = {Items.BREAD, Items.ARROW};
    private static final Item[] SNIFFER_FINDS = {Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD};
    private static final SoundEvent[] IMITATIONS = {
            SoundEvents.PARROT_IMITATE_CREEPER, SoundEvents.PARROT_IMITATE_ZOMBIE, SoundEvents.PARROT_IMITATE_SKELETON};

    /**
     * Performs the requested action for an unmorphed player never, and for a player still cooling down never;
     * an action that did something starts the cooldown.
     */
    public static void handle(UseAbilityPayload payload, ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed() || COOLDOWNS.containsKey(player.getUUID())) return;
        if (perform(payload.action(), player, data)) COOLDOWNS.put(player.getUUID(), COOLDOWN_TICKS);
    }

    // ── Dispatch ─────────────────────────────────────────────────────────────

    /** False when the action found nothing to act on, so a miss costs no cooldown. Damage follows the mob's own. */
    private static boolean perform(UseAbilityPayload.AbilityAction action, ServerPlayer p, PlayerMorphData d) {
        ServerLevel level = p.serverLevel();
        DamageSource melee = p.damageSources().playerAttack(p);
        return switch (action) {
            case CREEPER_EXPLODE -> explode(p);
            case BLAZE_FIREBALL -> shoot(p, EntityType.SMALL_FIREBALL.create(level), 1.5F, SoundEvents.BLAZE_SHOOT);
            case GHAST_FIREBALL -> shoot(p, EntityType.FIREBALL.create(level), 1.5F, SoundEvents.GHAST_SHOOT);
            case ENDERMAN_TELEPORT -> teleportToLook(p);
            case SHULKER_BULLET -> shulkerBullet(p);
            case DRAGON_BREATH -> shoot(p, EntityType.DRAGON_FIREBALL.create(level), 1.5F, SoundEvents.ENDER_DRAGON_SHOOT);
            case HOGLIN_KNOCKUP -> strike(p, REACH, melee, 6, null, 0.5, 0.6, SoundEvents.HOGLIN_ATTACK);
            case SKELETON_SHOOT -> arrow(p, 3.0F, null, SoundEvents.SKELETON_SHOOT);
            case WITHER_SKELETON_STRIKE -> strike(p, REACH, melee, 8, new MobEffectInstance(MobEffects.WITHER, 200), 0.4, 0,
                    SoundEvents.WITHER_SKELETON_AMBIENT);
            case BEE_STING -> strike(p, REACH, melee, 2, new MobEffectInstance(MobEffects.POISON, 200), 0, 0, SoundEvents.BEE_STING);
            case PIGLIN_BRUTE_STRIKE -> strike(p, REACH, melee, 13, null, 0.6, 0.1, SoundEvents.PIGLIN_BRUTE_ANGRY);
            case IRON_GOLEM_KNOCKUP -> strike(p, REACH, melee, 15, null, 0, 1.0, SoundEvents.IRON_GOLEM_ATTACK);
            case COW_MILK -> drinkMilk(p);
            case SHEEP_SHEAR -> wool(p, d, true);
            case SHEEP_EAT_GRASS -> wool(p, d, false);
            case CHICKEN_EGG -> shoot(p, EntityType.EGG.create(level), 1.5F, SoundEvents.CHICKEN_EGG);
            case LLAMA_SPIT -> shoot(p, EntityType.LLAMA_SPIT.create(level), 1.5F, SoundEvents.LLAMA_SPIT);
            case DONKEY_CHEST -> donkeyChest(p);
            case PUFFERFISH_STING -> puff(p, d);
            case DROWNED_TRIDENT -> throwTrident(p, d);
            case SNOW_GOLEM_SNOWBALL -> shoot(p, EntityType.SNOWBALL.create(level), 1.6F, SoundEvents.SNOW_GOLEM_SHOOT);
            case VEX_PHASE -> phase(p, d);
            case SILVERFISH_MINE -> mine(p);
            case EVOKER_FANGS -> fangs(p);
            case WARDEN_SONIC_BOOM -> sonicBoom(p);
            case BREEZE_WIND_CHARGE -> shoot(p, EntityType.WIND_CHARGE.create(level), 1.5F, SoundEvents.BREEZE_SHOOT);
            case RAVAGER_ROAR -> area(p, p.position(), 5, 6, null, 1.5, 0.3, SoundEvents.RAVAGER_ROAR);
            case WITCH_POTION -> splashPoison(p);
            case GUARDIAN_LASER -> strike(p, 16, p.damageSources().indirectMagic(p, p), 6, null, 0, 0, SoundEvents.GUARDIAN_ATTACK);
            case SQUID_INK -> area(p, p.position(), 5, 0, new MobEffectInstance(MobEffects.BLINDNESS, 100), 0, 0,
                    SoundEvents.SQUID_SQUIRT);
            case FOX_POUNCE -> launch(p, 1.0, 0.5, SoundEvents.FOX_AGGRO);
            case PHANTOM_DIVE -> launch(p, 2.0, 0, SoundEvents.PHANTOM_SWOOP);
            case CAVE_SPIDER_BITE -> strike(p, REACH, melee, 2, new MobEffectInstance(MobEffects.POISON, 140), 0, 0,
                    SoundEvents.SPIDER_AMBIENT);
            case STRAY_ARROW -> arrow(p, 3.0F, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600), SoundEvents.SKELETON_SHOOT);
            case BOGGED_ARROW -> arrow(p, 3.0F, new MobEffectInstance(MobEffects.POISON, 100), SoundEvents.SKELETON_SHOOT);
            case CAMEL_DASH -> launch(p, 2.0, 0.2, SoundEvents.CAMEL_DASH);
            case AXOLOTL_PLAY_DEAD -> playDead(p);
            case PILLAGER_CROSSBOW -> arrow(p, 3.15F, null, SoundEvents.CROSSBOW_SHOOT);
            case VINDICATOR_AXE -> strike(p, REACH, melee, 13, null, 0.4, 0, SoundEvents.VINDICATOR_AMBIENT);
            case MAGMA_CUBE_BURN -> burn(p);
            case WOLF_HOWL -> self(p, SoundEvents.WOLF_HOWL, new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600));
            case CAT_SCARE -> scare(p);
            case DOLPHIN_ECHOLOCATION -> area(p, p.position(), 16, 0, new MobEffectInstance(MobEffects.GLOWING, 200), 0, 0,
                    SoundEvents.DOLPHIN_PLAY);
            case ZOMBIE_REINFORCE -> spawnOwnKind(p, d, 1, SoundEvents.ZOMBIE_AMBIENT);
            case FROG_TONGUE -> strike(p, 8, melee, 2, null, -1.0, 0.2, SoundEvents.FROG_TONGUE);
            case TURTLE_SHELL -> self(p, SoundEvents.TURTLE_AMBIENT_LAND, new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1),
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 1));
            case SPIDER_WEB -> web(p);
            case PANDA_ROLL -> launch(p, 1.0, 0.1, SoundEvents.PANDA_AMBIENT);
            case PIGLIN_BARTER -> exchange(p, Items.GOLD_INGOT, BARTER_LOOT, SoundEvents.PIGLIN_ADMIRING_ITEM);
            case RABBIT_JUMP -> launch(p, 0.4, 0.8, SoundEvents.RABBIT_JUMP, new MobEffectInstance(MobEffects.JUMP, 200, 1));
            case ALLAY_COLLECT -> collectItems(p);
            case SNIFFER_DIG -> dig(p, d);
            case ARMADILLO_CURL -> self(p, SoundEvents.ARMADILLO_ROLL, new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 3),
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3));
            case SLIME_BOUNCE -> launch(p, 0, 1.2, SoundEvents.SLIME_JUMP);
            case BAT_SCREECH -> self(p, SoundEvents.BAT_AMBIENT, new MobEffectInstance(MobEffects.NIGHT_VISION, 600));
            case PIG_TRUFFLE -> give(p, Items.BROWN_MUSHROOM, SoundEvents.PIG_AMBIENT);
            case PARROT_MIMIC -> play(p, IMITATIONS[p.getRandom().nextInt(IMITATIONS.length)]);
            case HORSE_KICK -> strike(p, REACH, melee, 4, null, 1.5, 0.3, SoundEvents.HORSE_ANGRY);
            case TRADER_VANISH -> self(p, SoundEvents.WANDERING_TRADER_DISAPPEARED, new MobEffectInstance(MobEffects.INVISIBILITY, 600));
            case VILLAGER_TRADE -> exchange(p, Items.EMERALD, TRADE_GOODS, SoundEvents.VILLAGER_TRADE);
            case POLAR_BEAR_SLAM -> area(p, p.position(), 3, 6, null, 1.2, 0.4, SoundEvents.POLAR_BEAR_WARNING);
            case ENDERMITE_TELEPORT -> hop(p);
            case SKELETON_HORSE_LIGHTNING -> lightning(p);
            case FISH_SCHOOL -> spawnOwnKind(p, d, 3, SoundEvents.FISH_SWIM);
            case ZOMBIE_HORSE_DRAIN -> drain(p);
            case WITHER_SKULL -> shoot(p, EntityType.WITHER_SKULL.create(level), 1.5F, SoundEvents.WITHER_SHOOT);
            case STRIDER_LAVA_BOOST -> self(p, SoundEvents.STRIDER_HAPPY, new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
        };
    }

    // ── Shared kinds of action ───────────────────────────────────────────────

    /** Launches the projectile from the eyes along the look, owned by the player so its hits count as theirs. */
    private static boolean shoot(ServerPlayer p, Projectile projectile, float speed, SoundEvent sound) {
        projectile.setOwner(p);
        projectile.setPos(p.getX(), p.getEyeY() - 0.1, p.getZ());
        projectile.shootFromRotation(p, p.getXRot(), p.getYRot(), 0.0F, speed, 1.0F);
        p.serverLevel().addFreshEntity(projectile);
        return play(p, sound);
    }

    private static boolean arrow(ServerPlayer p, float speed, MobEffectInstance effect, SoundEvent sound) {
        Arrow arrow = EntityType.ARROW.create(p.serverLevel());
        if (effect != null) arrow.addEffect(effect);
        return shoot(p, arrow, speed, sound);
    }

    /** Hits the nearest living entity the look crosses within range; false when there is none. */
    private static boolean strike(ServerPlayer p, double range, DamageSource source, float damage, MobEffectInstance effect,
                                  double push, double up, SoundEvent sound) {
        LivingEntity target = lookedAt(p, range);
        if (target == null) return false;
        hit(p, target, source, damage, effect, push, up);
        return play(p, sound);
    }

    /** Hits every living entity but the player near the point; a roar with no one around still roars. */
    private static boolean area(ServerPlayer p, Vec3 center, double radius, float damage, MobEffectInstance effect,
                                double push, double up, SoundEvent sound) {
        DamageSource source = p.damageSources().playerAttack(p);
        for (LivingEntity e : around(p, center, radius)) hit(p, e, source, damage, effect, push, up);
        return play(p, sound);
    }

    /** Damage above zero, a copy of the effect (each entity counts its own down), a push away (negative: toward) and a lift. */
    private static void hit(ServerPlayer p, LivingEntity e, DamageSource source, float damage, MobEffectInstance effect,
                            double push, double up) {
        if (damage > 0) e.hurt(source, damage);
        if (effect != null) e.addEffect(new MobEffectInstance(effect));
        Vec3 away = new Vec3(e.getX() - p.getX(), 0, e.getZ() - p.getZ()).normalize();
        e.setDeltaMovement(e.getDeltaMovement().add(away.x * push, up, away.z * push));
        // A player's client owns its motion, so a hit player has to be told of it.
        e.hurtMarked = true;
    }

    private static boolean self(ServerPlayer p, SoundEvent sound, MobEffectInstance... effects) {
        for (MobEffectInstance effect : effects) p.addEffect(effect);
        return play(p, sound);
    }

    /** Sets the player's motion along the look plus a lift, replacing what it had. */
    private static boolean launch(ServerPlayer p, double forward, double up, SoundEvent sound, MobEffectInstance... effects) {
        p.setDeltaMovement(p.getLookAngle().scale(forward).add(0, up, 0));
        p.hurtMarked = true;
        return self(p, sound, effects);
    }

    /** Takes one of the price from the main hand and drops one of the goods; false without the price in hand. */
    private static boolean exchange(ServerPlayer p, Item price, Item[] goods, SoundEvent sound) {
        ItemStack held = p.getMainHandItem();
        if (!held.is(price)) return false;
        held.shrink(1);
        return give(p, goods[p.getRandom().nextInt(goods.length)], sound);
    }

    private static boolean give(ServerPlayer p, Item item, SoundEvent sound) {
        p.drop(new ItemStack(item), false);
        return play(p, sound);
    }

    /** Spawns mobs of the morph's own type in a row at the player's side. */
    private static boolean spawnOwnKind(ServerPlayer p, PlayerMorphData d, int count, SoundEvent sound) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(d.getCurrentMorph());
        for (int i = 0; i < count; i++) {
            Entity e = type.create(p.serverLevel());
            e.moveTo(p.getX() + 1.5, p.getY(), p.getZ() + i - 1, p.getYRot(), 0);
            p.serverLevel().addFreshEntity(e);
        }
        return play(p, sound);
    }

    /** Plays the sound at the player for everyone around; true, so an action can end with it. */
    private static boolean play(ServerPlayer p, SoundEvent sound) {
        p.serverLevel().playSound(null, p.getX(), p.getY(), p.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    // ── Aiming ───────────────────────────────────────────────────────────────

    /** Living entities but the player whose box the look crosses within range, nearest first; blocks do not stop it. */
    private static List<LivingEntity> along(ServerPlayer p, double range) {
        Vec3 eye = p.getEyePosition(), end = eye.add(p.getLookAngle().scale(range));
        return p.serverLevel().getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(range)).stream()
                .filter(e -> e != p && e.isAlive() && e.getBoundingBox().clip(eye, end).isPresent())
                .sorted(Comparator.comparingDouble(p::distanceTo)).toList();
    }

    private static LivingEntity lookedAt(ServerPlayer p, double range) {
        return along(p, range).stream().findFirst().orElse(null);
    }

    private static List<LivingEntity> around(ServerPlayer p, Vec3 center, double radius) {
        AABB box = new AABB(center.x, center.y, center.z, center.x, center.y, center.z).inflate(radius);
        return p.serverLevel().getEntitiesOfClass(LivingEntity.class, box).stream()
                .filter(e -> e != p && e.isAlive() && e.position().distanceTo(center) <= radius).toList();
    }

    /** How far along the look the first non-air block lies, in quarter-block steps; -1 when none is within range. */
    private static double blockDistance(ServerPlayer p, double range) {
        for (double d = 0; d <= range; d += 0.25) {
            if (!p.serverLevel().getBlockState(blockAt(p, d)).isAir()) return d;
        }
        return -1;
    }

    private static BlockPos blockAt(ServerPlayer p, double distance) {
        Vec3 v = p.getEyePosition().add(p.getLookAngle().scale(distance));
        return BlockPos.containing(v.x, v.y, v.z);
    }

    /** The feet of the first entity the look crosses, else the air block just before the first block, else null. */
    private static BlockPos landing(ServerPlayer p, double range) {
        LivingEntity target = lookedAt(p, range);
        if (target != null) return target.blockPosition();
        double d = blockDistance(p, range);
        return d > 0 ? blockAt(p, d - 0.25) : null;
    }

    // ── Single actions ───────────────────────────────────────────────────────

    /** A blast spares its source, the player; NONE leaves the blocks standing. */
    private static boolean explode(ServerPlayer p) {
        p.serverLevel().explode(p, p.getX(), p.getY(), p.getZ(), 3.0F, Level.ExplosionInteraction.NONE);
        return play(p, SoundEvents.CREEPER_PRIMED);
    }

    /** Onto the ground when looking down, in front of a wall when looking at one; entities do not stop it. */
    private static boolean teleportToLook(ServerPlayer p) {
        double d = blockDistance(p, 32);
        if (d <= 0) return false;
        Vec3 to = blockAt(p, d - 0.25).getBottomCenter();
        p.teleportTo(to.x, to.y, to.z);
        p.fallDistance = 0;
        return play(p, SoundEvents.ENDERMAN_TELEPORT);
    }

    /** A blink to a random spot within four blocks. */
    private static boolean hop(ServerPlayer p) {
        p.teleportTo(p.getX() + p.getRandom().nextInt(9) - 4, p.getY(), p.getZ() + p.getRandom().nextInt(9) - 4);
        return play(p, SoundEvents.ENDERMAN_TELEPORT);
    }

    /** The bullet homes in on the nearest living entity within 16 blocks; none there, no shot. */
    private static boolean shulkerBullet(ServerPlayer p) {
        LivingEntity target = around(p, p.position(), 16).stream().min(Comparator.comparingDouble(p::distanceTo)).orElse(null);
        return target != null && shoot(p, new ShulkerBullet(p.serverLevel(), p, target, Direction.Axis.Y), 0.5F,
                SoundEvents.SHULKER_SHOOT);
    }

    /** As the evoker's line attack: 16 fangs 1.25 blocks apart along the level look, each a tick after the last. */
    private static boolean fangs(ServerPlayer p) {
        Vec3 dir = Vec3.directionFromRotation(0, p.getYRot());
        float yRot = (float) Math.toRadians(p.getYRot());
        for (int i = 0; i < 16; i++) {
            double d = 1.25 * (i + 1);
            p.serverLevel().addFreshEntity(new EvokerFangs(p.serverLevel(), p.getX() + dir.x * d, p.getY(), p.getZ() + dir.z * d, yRot, i, p));
        }
        return play(p, SoundEvents.EVOKER_CAST_SPELL);
    }

    /** The warden's boom goes through walls and hits everything on the line. */
    private static boolean sonicBoom(ServerPlayer p) {
        for (LivingEntity e : along(p, 15)) hit(p, e, p.damageSources().sonicBoom(p), 10, null, 2.5, 0.5);
        return play(p, SoundEvents.WARDEN_SONIC_BOOM);
    }

    /** A poison potion bursting where the look lands. */
    private static boolean splashPoison(ServerPlayer p) {
        BlockPos pos = landing(p, 16);
        return pos != null && area(p, pos.getBottomCenter(), 3, 0, new MobEffectInstance(MobEffects.POISON, 900), 0, 0,
                SoundEvents.WITCH_THROW);
    }

    /** Only into air, so no block is ever replaced. */
    private static boolean web(ServerPlayer p) {
        BlockPos pos = landing(p, 16);
        if (pos == null || !p.serverLevel().getBlockState(pos).isAir()) return false;
        p.serverLevel().setBlockAndUpdate(pos, Blocks.COBWEB.defaultBlockState());
        return play(p, SoundEvents.SPIDER_AMBIENT);
    }

    private static boolean lightning(ServerPlayer p) {
        BlockPos pos = landing(p, 32);
        if (pos == null) return false;
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(p.serverLevel());
        bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        bolt.setCause(p);
        p.serverLevel().addFreshEntity(bolt);
        return play(p, SoundEvents.SKELETON_HORSE_AMBIENT);
    }

    /** Heals by what the strike actually took, after events changed it. */
    private static boolean drain(ServerPlayer p) {
        LivingEntity target = lookedAt(p, REACH);
        if (target == null) return false;
        float before = target.getHealth();
        hit(p, target, p.damageSources().playerAttack(p), 4, null, 0, 0);
        p.setHealth(p.getHealth() + before - target.getHealth());
        return play(p, SoundEvents.ZOMBIE_HORSE_AMBIENT);
    }

    private static boolean burn(ServerPlayer p) {
        for (LivingEntity e : around(p, p.position(), 4)) e.igniteForSeconds(5);
        return play(p, SoundEvents.MAGMA_CUBE_SQUISH);
    }

    /** Creepers and phantoms shy away from cats: they drop whatever they target and are pushed off. */
    private static boolean scare(ServerPlayer p) {
        for (Mob mob : p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(8))) {
            if (mob.getType() != EntityType.CREEPER && mob.getType() != EntityType.PHANTOM) continue;
            mob.setTarget(null);
            hit(p, mob, null, 0, null, 1.5, 0.3);
        }
        return play(p, SoundEvents.CAT_HISS);
    }

    /** Like a playing-dead axolotl: it regenerates, and mobs after the player lose interest. */
    private static boolean playDead(ServerPlayer p) {
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200));
        for (Mob mob : p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(16))) {
            if (mob.getTarget() == p) mob.setTarget(null);
        }
        return play(p, SoundEvents.AXOLOTL_HURT);
    }

    /** The morph's kept-up effects go too; they come back on their next refresh. */
    private static boolean drinkMilk(ServerPlayer p) {
        p.removeAllEffects();
        return play(p, SoundEvents.COW_MILK);
    }

    private static boolean collectItems(ServerPlayer p) {
        boolean any = false;
        for (ItemEntity item : p.serverLevel().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(8))) {
            if (p.getInventory().add(item.getItem())) {
                item.discard();
                any = true;
            }
        }
        return any && play(p, SoundEvents.ALLAY_ITEM_TAKEN);
    }

    /** Within the player's own reach; the block drops as if mined. */
    private static boolean mine(ServerPlayer p) {
        double d = blockDistance(p, 4.5);
        return d >= 0 && p.serverLevel().destroyBlock(blockAt(p, d), true) && play(p, SoundEvents.SILVERFISH_AMBIENT);
    }

    /** A worn chest comes back out, else the first chest in the inventory goes into the slot DonkeyChestSlotMixin opens. */
    private static boolean donkeyChest(ServerPlayer p) {
        Slot slot = p.inventoryMenu.getSlot(InventoryMenu.ARMOR_SLOT_START + 1);
        ItemStack worn = slot.getItem();
        if (worn.is(Items.CHEST)) {
            slot.set(ItemStack.EMPTY);
            if (!p.getInventory().add(worn)) p.drop(worn, false);
            return play(p, SoundEvents.DONKEY_CHEST);
        }
        for (ItemStack stack : p.getInventory().items) {
            if (stack.is(Items.CHEST)) {
                slot.safeInsert(stack);
                return slot.getItem().is(Items.CHEST) && play(p, SoundEvents.DONKEY_CHEST);
            }
        }
        return false;
    }

    // ── Morph state (each change is synced at once) ──────────────────────────

    /** Shearing drops one to three white wool, as a sheep does, and wears the shears; eating grass regrows it. */
    private static boolean wool(ServerPlayer p, PlayerMorphData d, boolean shear) {
        if (d.isSheepSheared() == shear) return false;
        d.setSheepSheared(shear);
        syncMorphState(p, d);
        if (!shear) return play(p, SoundEvents.GENERIC_EAT);
        p.drop(new ItemStack(Items.WHITE_WOOL, 1 + p.getRandom().nextInt(3)), false);
        p.getMainHandItem().hurtAndBreak(1, p, EquipmentSlot.MAINHAND);
        return play(p, SoundEvents.SHEEP_SHEAR);
    }

    /** Fully puffed, poisoning whoever is close; tickPuffState lets the air out again. */
    private static boolean puff(ServerPlayer p, PlayerMorphData d) {
        d.setPuffState(2);
        PUFF_TIMERS.put(p.getUUID(), PUFF_TICKS);
        syncMorphState(p, d);
        return area(p, p.position(), 2.5, 0, new MobEffectInstance(MobEffects.POISON, 120), 0, 0, SoundEvents.PUFFER_FISH_BLOW_UP);
    }

    /** Only while armed; MorphAbilities re-arms the morph from a trident in the inventory. */
    private static boolean throwTrident(ServerPlayer p, PlayerMorphData d) {
        if (!d.isDrownedHasTrident()) return false;
        d.setDrownedHasTrident(false);
        syncMorphState(p, d);
        return shoot(p, EntityType.TRIDENT.create(p.serverLevel()), 2.5F, SoundEvents.DROWNED_SHOOT);
    }

    private static boolean phase(ServerPlayer p, PlayerMorphData d) {
        if (d.isVexPhasing()) return false;
        d.setVexPhasing(true);
        PHASES.put(p.getUUID(), PHASE_TICKS);
        syncMorphState(p, d);
        return play(p, SoundEvents.VEX_CHARGE);
    }

    /** The start is the level's game time, at least 1 since 0 means no dig. */
    private static boolean dig(ServerPlayer p, PlayerMorphData d) {
        if (d.getSnifferDigStartTick() != 0) return false;
        d.setSnifferDigStartTick(Math.max(1, p.serverLevel().getGameTime()));
        syncMorphState(p, d);
        return play(p, SoundEvents.SNIFFER_DIGGING);
    }

    // ── Ticks ────────────────────────────────────────────────────────────────

    public static void tickCooldown(ServerPlayer player) {
        COOLDOWNS.computeIfPresent(player.getUUID(), (uuid, left) -> left > 1 ? left - 1 : null);
    }

    /** Full for PUFF_TICKS, then a step down every DEFLATE_TICKS; a puff without a timer steps down at once. */
    public static void tickPuffState(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        boolean morphGone = !PUFFERFISH.equals(data.getCurrentMorph());
        if (data.getPuffState() == 0 || PUFF_TIMERS.merge(player.getUUID(), -1, Integer::sum) > 0 && !morphGone) return;
        data.setPuffState(morphGone ? 0 : data.getPuffState() - 1);
        if (data.getPuffState() > 0) PUFF_TIMERS.put(player.getUUID(), DEFLATE_TICKS);
        else PUFF_TIMERS.remove(player.getUUID());
        syncMorphState(player, data);
    }

    /** A phase ends when its time is up, or at once when clearPhasing took its entry on revert. */
    public static void tickVexPhase(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isVexPhasing()) return;
        if (PHASES.computeIfPresent(player.getUUID(), (uuid, left) -> left > 1 ? left - 1 : null) != null) return;
        data.setVexPhasing(false);
        syncMorphState(player, data);
    }

    /** Finishes a dig after DIG_TICKS: drops its find at the player. One that outlived the sniffer morph ends with none. */
    public static void tickSnifferDig(ServerPlayer player) {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        long start = data.getSnifferDigStartTick();
        boolean digging = SNIFFER.equals(data.getCurrentMorph());
        if (start == 0 || digging && player.serverLevel().getGameTime() - start < DIG_TICKS) return;
        data.setSnifferDigStartTick(0);
        if (digging) give(player, SNIFFER_FINDS[player.getRandom().nextInt(SNIFFER_FINDS.length)], SoundEvents.SNIFFER_DROP_SEED);
        syncMorphState(player, data);
    }

    /** Only the id is known on revert, so this just drops the running phase; the next tickVexPhase ends it. */
    public static void clearPhasing(UUID playerId) {
        PHASES.remove(playerId);
    }

    /** Sends the player's whole morph state to its client after any change to it. */
    public static void syncMorphState(ServerPlayer player, PlayerMorphData data) {
        PacketDistributor.sendToPlayer(player, new SyncMorphDataPayload(
                data.getUnlockedMorphsOrdered(), data.getCurrentMorph(), List.of(),
                data.isSheepSheared(), data.getPuffState(), data.getSlimeSize(), data.isDrownedHasTrident(),
                data.isSnowGolemPumpkin(), data.isVexPhasing(), data.getSnifferDigStartTick()));
    }
}
