// Stand-in for Minecraft's Level: blocks (air unless set), entities, time, one biome, and the sounds and
// particles played in it (kept for whoever looks). No world generation, lighting is sky light only.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final RandomSource random = RandomSource.create();
    private long gameTime, dayTime = 1000;
    public Holder<Biome> biome = Holder.direct(new Biome("plains"));
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    /**
     * Day is the first half of each 24000-tick cycle of a counter that starts at 1000 and only
     * tick advances; Minecraft's isDay asks how dark the sky is.
     */
    public boolean isDay() { return dayTime % 24000 < 12000; }
    /**
     * One biome everywhere, where Minecraft looks it up by position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    // ── Blocks ──────────────────────────────────────────────────────────────
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        // Always true and no neighbours are updated, while Minecraft gives false when the state
        // did not change.
        return true;
    }

    /** Nothing but air above the position. */
    public boolean canSeeSky(BlockPos pos) {
        // Any stored block at or above pos, even short grass, shuts out the sky here; Minecraft
        // compares the sky light there.
        return blocks.keySet().stream().noneMatch(p -> p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY());
    }

    /** 1 in daylight under open sky, 0 elsewhere. */
    public float getLightLevelDependentMagicValue(BlockPos pos) { return isDay() && canSeeSky(pos) ? 1.0F : 0.0F; }

    /** Breaks the block, dropping its item when asked; false where there was only air. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        setBlockAndUpdate(pos, AIR);
        if (dropBlock && state.getBlock().asItem() != Items.AIR) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock().asItem())));
        }
        return true;
    }

    // ── Entities ────────────────────────────────────────────────────────────
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntitiesOfClass(Entity.class, box).stream().filter(e -> e != except).toList();
    }

    public Player getNearestPlayer(Entity from, double range) {
        Player nearest = null;
        // Searches a cube around the bounding box and keeps spectators, where Minecraft measures a
        // sphere from the position and leaves spectators out.
        for (Player p : getEntitiesOfClass(Player.class, from.getBoundingBox().inflate(range))) {
            if (p.isAlive() && (nearest == null || from.distanceTo(p) < from.distanceTo(nearest))) nearest = p;
        }
        return nearest;
    }

    /** A tick of the world: time passes, then every entity but players (their connection ticks them) ticks. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!(e instanceof Player) && !e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    /** The blast's hurt only: every entity but its source within twice the radius, less with distance; no block breaks. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        // The interaction argument is ignored and walls give no cover; Minecraft scales the hurt
        // by how much of the entity the blast sees.
        for (Entity e : getEntities(source, new AABB(x, y, z, x, y, z).inflate(radius * 2))) {
            double impact = 1 - e.position().distanceTo(center) / (radius * 2);
            if (impact > 0) e.hurt(damageSources.explosion(source, source), (float) ((impact * impact + impact) * 7 * radius + 1));
        }
    }

    // ── Sounds and particles ────────────────────────────────────────────────
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }
}
