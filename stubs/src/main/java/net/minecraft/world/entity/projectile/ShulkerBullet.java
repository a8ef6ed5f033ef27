// Stand-in for Minecraft's ShulkerBullet: a bullet that homes in on its target.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ShulkerBullet extends Projectile {
    private Entity finalTarget;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) { super(type, level); }

    /**
     * Unlike Minecraft's, this neither places the bullet at the shooter nor uses invalidStartAxis.
     */
    public ShulkerBullet(Level level, LivingEntity shooter, Entity finalTarget, Direction.Axis invalidStartAxis) {
        this(EntityType.SHULKER_BULLET, level);
        setOwner(shooter);
        this.finalTarget = finalTarget;
    }
}
