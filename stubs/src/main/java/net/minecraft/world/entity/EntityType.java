// Stand-in for Minecraft's EntityType registry: each type the mod names, with its real size and default max health.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.projectile.windcharge.WindCharge;
import net.minecraft.world.level.Level;

/**
 * Holds a factory, fixed dimensions and a default max health for each type. The game's EntityType
 * has no max health: there it comes from the attribute defaults registered for each type. The game
 * also builds its types through a builder, not a private constructor like this one.
 */
public final class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final double maxHealth;
    private String descriptionId;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, double maxHealth) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.maxHealth = maxHealth;
    }

    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F, 20);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0.2125F, 0);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, 0.52F, 0.52F, 0.325F, 1);
    public static final EntityType<MagmaCube> MAGMA_CUBE = register("magma_cube", MagmaCube::new, 0.52F, 0.52F, 0.325F, 1);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, 0.9F, 1.3F, 1.235F, 8);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6F, 0.85F, 0.68F, 8);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, 0.6F, 0.7F, 0.35F, 10);
    public static final EntityType<Ocelot> OCELOT = register("ocelot", Ocelot::new, 0.6F, 0.7F, 0.595F, 10);
    public static final EntityType<Fox> FOX = register("fox", Fox::new, 0.6F, 0.7F, 0.4F, 10);
    public static final EntityType<PolarBear> POLAR_BEAR = register("polar_bear", PolarBear::new, 1.4F, 1.4F, 1.19F, 30);
    public static final EntityType<Axolotl> AXOLOTL = register("axolotl", Axolotl::new, 0.75F, 0.42F, 0.2751F, 14);
    public static final EntityType<Guardian> GUARDIAN = register("guardian", Guardian::new, 0.85F, 0.85F, 0.425F, 30);
    /**
     * Both guardian types build a plain Guardian here, but the game builds an ElderGuardian for
     * the elder one. In the same way GLOW_SQUID builds a Squid, and the donkey, mule and llama
     * types build an AbstractChestedHorse; in the game each of these has its own class.
     */
    public static final EntityType<Guardian> ELDER_GUARDIAN = register("elder_guardian", Guardian::new, 1.9975F, 1.9975F, 0.99875F, 80);
    public static final EntityType<Bat> BAT = register("bat", Bat::new, 0.5F, 0.9F, 0.45F, 6);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4F, 0.7F, 0.644F, 4);
    public static final EntityType<Parrot> PARROT = register("parrot", Parrot::new, 0.5F, 0.9F, 0.54F, 6);
    public static final EntityType<Squid> SQUID = register("squid", Squid::new, 0.8F, 0.8F, 0.4F, 10);
    public static final EntityType<Squid> GLOW_SQUID = register("glow_squid", Squid::new, 0.8F, 0.8F, 0.4F, 10);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F, 6.8F, 200);
    public static final EntityType<Pufferfish> PUFFERFISH = register("pufferfish", Pufferfish::new, 0.7F, 0.7F, 0.455F, 3);
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", SnowGolem::new, 0.7F, 1.9F, 1.7F, 4);
    public static final EntityType<Sniffer> SNIFFER = register("sniffer", Sniffer::new, 1.9F, 1.75F, 1.05F, 14);
    public static final EntityType<AbstractChestedHorse> DONKEY = register("donkey", AbstractChestedHorse::new, 1.3964844F, 1.5F, 1.425F, 53);
    public static final EntityType<AbstractChestedHorse> MULE = register("mule", AbstractChestedHorse::new, 1.3964844F, 1.6F, 1.52F, 53);
    public static final EntityType<AbstractChestedHorse> LLAMA = register("llama", AbstractChestedHorse::new, 0.9F, 1.87F, 1.7765F, 53);
    public static final EntityType<AbstractChestedHorse> TRADER_LLAMA = register("trader_llama", AbstractChestedHorse::new, 0.9F, 1.87F, 1.7765F, 53);
    /**
     * Each mob(...) type builds a bare Mob with none of the behaviour that the game's own class
     * for that type has.
     */
    public static final EntityType<Mob> CREEPER = mob("creeper", 0.6F, 1.7F, 1.445F, 20);
    public static final EntityType<Mob> BLAZE = mob("blaze", 0.6F, 1.8F, 1.53F, 20);
    public static final EntityType<Mob> GHAST = mob("ghast", 4.0F, 4.0F, 2.6F, 10);
    public static final EntityType<Mob> ENDERMAN = mob("enderman", 0.6F, 2.9F, 2.55F, 40);
    public static final EntityType<Mob> SHULKER = mob("shulker", 1.0F, 1.0F, 0.5F, 30);
    public static final EntityType<Mob> HOGLIN = mob("hoglin", 1.3964844F, 1.4F, 1.19F, 40);
    public static final EntityType<Mob> SKELETON = mob("skeleton", 0.6F, 1.99F, 1.74F, 20);
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton", 0.7F, 2.4F, 2.1F, 20);
    public static final EntityType<Mob> BEE = mob("bee", 0.7F, 0.6F, 0.3F, 10);
    public static final EntityType<Mob> PIGLIN_BRUTE = mob("piglin_brute", 0.6F, 1.95F, 1.79F, 50);
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem", 1.4F, 2.7F, 2.295F, 100);
    public static final EntityType<Mob> COW = mob("cow", 0.9F, 1.4F, 1.3F, 10);
    public static final EntityType<Mob> MOOSHROOM = mob("mooshroom", 0.9F, 1.4F, 1.3F, 10);
    public static final EntityType<Mob> GOAT = mob("goat", 0.9F, 1.3F, 1.105F, 10);
    public static final EntityType<Mob> DROWNED = mob("drowned", 0.6F, 1.95F, 1.74F, 20);
    public static final EntityType<Mob> VEX = mob("vex", 0.4F, 0.8F, 0.51875F, 14);
    public static final EntityType<Mob> SILVERFISH = mob("silverfish", 0.4F, 0.3F, 0.13F, 8);
    public static final EntityType<Mob> EVOKER = mob("evoker", 0.6F, 1.95F, 1.62F, 24);
    public static final EntityType<Mob> WARDEN = mob("warden", 0.9F, 2.9F, 2.465F, 500);
    public static final EntityType<Mob> BREEZE = mob("breeze", 0.6F, 1.77F, 1.3452F, 30);
    public static final EntityType<Mob> RAVAGER = mob("ravager", 1.95F, 2.2F, 1.87F, 100);
    public static final EntityType<Mob> PHANTOM = mob("phantom", 0.9F, 0.5F, 0.175F, 20);
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider", 0.7F, 0.5F, 0.45F, 12);
    public static final EntityType<Mob> STRAY = mob("stray", 0.6F, 1.99F, 1.74F, 20);
    public static final EntityType<Mob> BOGGED = mob("bogged", 0.6F, 1.99F, 1.74F, 16);
    public static final EntityType<Mob> CAMEL = mob("camel", 1.7F, 2.375F, 2.275F, 32);
    public static final EntityType<Mob> PILLAGER = mob("pillager", 0.6F, 1.95F, 1.62F, 24);
    public static final EntityType<Mob> VINDICATOR = mob("vindicator", 0.6F, 1.95F, 1.62F, 24);
    public static final EntityType<Mob> DOLPHIN = mob("dolphin", 0.9F, 0.6F, 0.3F, 10);
    public static final EntityType<Mob> WITCH = mob("witch", 0.6F, 1.95F, 1.62F, 26);
    public static final EntityType<Mob> ZOMBIE = mob("zombie", 0.6F, 1.95F, 1.74F, 20);
    public static final EntityType<Mob> HUSK = mob("husk", 0.6F, 1.95F, 1.74F, 20);
    public static final EntityType<Mob> ZOMBIE_VILLAGER = mob("zombie_villager", 0.6F, 1.95F, 1.74F, 20);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = mob("zombified_piglin", 0.6F, 1.95F, 1.79F, 20);
    public static final EntityType<Mob> SPIDER = mob("spider", 1.4F, 0.9F, 0.65F, 16);
    public static final EntityType<Mob> PANDA = mob("panda", 1.3F, 1.25F, 1.0625F, 20);
    public static final EntityType<Mob> PIGLIN = mob("piglin", 0.6F, 1.95F, 1.79F, 16);
    public static final EntityType<Mob> RABBIT = mob("rabbit", 0.4F, 0.5F, 0.425F, 3);
    public static final EntityType<Mob> ALLAY = mob("allay", 0.35F, 0.6F, 0.36F, 20);
    public static final EntityType<Mob> ARMADILLO = mob("armadillo", 0.7F, 0.65F, 0.26F, 12);
    public static final EntityType<Mob> PIG = mob("pig", 0.9F, 0.9F, 0.765F, 10);
    public static final EntityType<Mob> HORSE = mob("horse", 1.3964844F, 1.6F, 1.52F, 53);
    public static final EntityType<Mob> WANDERING_TRADER = mob("wandering_trader", 0.6F, 1.95F, 1.62F, 20);
    public static final EntityType<Mob> VILLAGER = mob("villager", 0.6F, 1.95F, 1.62F, 20);
    public static final EntityType<Mob> ENDERMITE = mob("endermite", 0.4F, 0.3F, 0.13F, 8);
    public static final EntityType<Mob> SKELETON_HORSE = mob("skeleton_horse", 1.3964844F, 1.6F, 1.52F, 15);
    public static final EntityType<Mob> ZOMBIE_HORSE = mob("zombie_horse", 1.3964844F, 1.6F, 1.52F, 15);
    public static final EntityType<Mob> COD = mob("cod", 0.5F, 0.3F, 0.195F, 3);
    public static final EntityType<Mob> SALMON = mob("salmon", 0.7F, 0.4F, 0.26F, 3);
    public static final EntityType<Mob> TROPICAL_FISH = mob("tropical_fish", 0.5F, 0.4F, 0.26F, 3);
    public static final EntityType<Mob> WITHER = mob("wither", 0.9F, 3.5F, 2.975F, 300);
    public static final EntityType<Mob> STRIDER = mob("strider", 0.9F, 1.7F, 1.445F, 20);
    public static final EntityType<Mob> FROG = mob("frog", 0.5F, 0.5F, 0.425F, 10);
    public static final EntityType<Mob> TURTLE = mob("turtle", 1.2F, 0.4F, 0.34F, 30);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, 0.3125F, 0.3125F, 0.265F, 0);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, 1.0F, 1.0F, 0.85F, 0);
    public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball", DragonFireball::new, 1.0F, 1.0F, 0.85F, 0);
    public static final EntityType<WitherSkull> WITHER_SKULL = register("wither_skull", WitherSkull::new, 0.3125F, 0.3125F, 0.265F, 0);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F, 0.13F, 0);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, 0.5F, 0.5F, 0.13F, 0);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, 0.25F, 0.25F, 0.2125F, 0);
    public static final EntityType<ThrownEgg> EGG = register("egg", ThrownEgg::new, 0.25F, 0.25F, 0.2125F, 0);
    public static final EntityType<LlamaSpit> LLAMA_SPIT = register("llama_spit", LlamaSpit::new, 0.25F, 0.25F, 0.2125F, 0);
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = register("shulker_bullet", ShulkerBullet::new, 0.3125F, 0.3125F, 0.265F, 0);
    public static final EntityType<WindCharge> WIND_CHARGE = register("wind_charge", WindCharge::new, 0.3125F, 0.3125F, 0.0F, 0);
    public static final EntityType<EvokerFangs> EVOKER_FANGS = register("evoker_fangs", EvokerFangs::new, 0.5F, 0.8F, 0.68F, 0);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, 0.0F, 0);

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory,
                                                             float width, float height, float eyeHeight, double maxHealth) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height, eyeHeight), maxHealth);
        type.descriptionId = "entity.minecraft." + name;
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
    }

    /** A mob the stand-in gives no behaviour of its own. */
    private static EntityType<Mob> mob(String name, float width, float height, float eyeHeight, double maxHealth) {
        return register(name, (type, level) -> new Mob(type, level) {}, width, height, eyeHeight, maxHealth);
    }

    /** A new entity of this type in the level, not yet added to it; null for types that cannot be summoned. */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public EntityDimensions getDimensions() { return dimensions; }
    /**
     * The game keeps this value in its attribute defaults, not on the type. Items, projectiles and
     * lightning carry 0 here.
     */
    public double getDefaultMaxHealth() { return maxHealth; }
    public String getDescriptionId() { return descriptionId; }

    @Override public String toString() { return descriptionId; }
}
