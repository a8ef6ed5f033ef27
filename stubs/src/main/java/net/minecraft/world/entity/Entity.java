// Stand-in for Minecraft's Entity: position, motion, rotation, size, fire and fluids, plus the game's hooks
// the mod relies on (refreshDimensions fires EntityEvent.Size). No physics: motion is state, not movement.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class Entity extends AttachmentHolder {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private EntityDimensions dimensions;
    private AABB bb;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private boolean onGround, noGravity, swimming, removed;
    public boolean horizontalCollision, hurtMarked;
    public float fallDistance;
    protected boolean wasTouchingWater;
    public boolean isInPowderSnow, wasInPowderSnow;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public Component getName() { return Component.translatable(type.getDescriptionId()); }
    public DamageSources damageSources() { return level.damageSources(); }

    // ── Position, motion and rotation ──────────────────────────────────────
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public double getEyeY() { return y + dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public double distanceTo(Entity other) { return position().distanceTo(other.position()); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    // ── Size: the game's refresh, with NeoForge's EntityEvent.Size hook ────
    public Pose getPose() { return Pose.STANDING; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        Pose pose = getPose();
        EntityEvent.Size event = NeoForge.EVENT_BUS.post(new EntityEvent.Size(this, pose, getDimensions(pose)));
        dimensions = event.getNewSize();
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    // ── Flags, fire and fluids ──────────────────────────────────────────────
    public boolean isInvisible() { return false; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isSpectator() { return false; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean displayFireAnimation() { return isOnFire() && !isSpectator(); }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Same as isInWater in this stub, while the game's Entity also counts rain and bubble columns.
     */
    public boolean isInWaterRainOrBubble() { return isInWater(); }
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(x, getEyeY(), z)).is(Blocks.WATER); }
    public boolean isInLava() { return level.getBlockState(blockPosition()).is(Blocks.LAVA); }

    /** How deep the entity stands in the fluid: from its feet to the top of the fluid block it is in. */
    public double getFluidHeight(TagKey<Fluid> fluid) {
        boolean in = fluid == FluidTags.LAVA ? isInLava() : isInWater();
        // Assumes a full fluid block and the same test as isInWater or isInLava, while the game's
        // Entity uses heights measured from the fluid its bounding box overlaps.
        return in ? blockPosition().getY() + 1 - y : 0;
    }

    public float getLightLevelDependentMagicValue() { return level.getLightLevelDependentMagicValue(blockPosition()); }

    // ── Life ──────────────────────────────────────────────────────────────
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public void playerTouch(Player player) {}

    public void tick() { baseTick(); }

    /** Per tick: fluids, burning (a hit each second while alight), rotation history. */
    public void baseTick() {
        tickCount++;
        xRotO = xRot;
        yRotO = yRot;
        // Checks only the block at the feet for water, while the game's Entity tests water fluid
        // over its bounding box, so waterlogged blocks count there too.
        wasTouchingWater = level.getBlockState(blockPosition()).is(Blocks.WATER);
        if (wasTouchingWater) remainingFireTicks = 0;
        if (isInLava()) {
            igniteForSeconds(15);
            hurt(damageSources().lava(), 4);
        }
        if (remainingFireTicks > 0 && !level.isClientSide()) {
            // Hits even while in lava, while the game's Entity skips this hit in lava and makes
            // fire-immune entities lose four fire ticks a tick instead.
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1);
            remainingFireTicks--;
        }
    }
}
