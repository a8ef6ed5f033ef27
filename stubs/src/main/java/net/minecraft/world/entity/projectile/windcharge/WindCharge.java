// Stand-in for Minecraft's WindCharge: the breeze's gust.
package net.minecraft.world.entity.projectile.windcharge;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * No burst on impact here, unlike Minecraft's wind charge.
 */
public class WindCharge extends Projectile {
    public WindCharge(EntityType<? extends WindCharge> type, Level level) { super(type, level); }
}
