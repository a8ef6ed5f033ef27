// Stand-in for Minecraft's EvokerFangs: fangs that snap up after their warm-up, hurting for their owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private int warmupDelayTicks;
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }

    /** yRot in radians, as the evoker passes it. */
    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.EVOKER_FANGS, level);
        setPos(x, y, z);
        setYRot((float) Math.toDegrees(yRot));
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
    }
}
