// Stand-in for Minecraft's Squid (and, by its type, the glow squid): its tentacle angle.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Squid extends Mob {
    public float tentacleAngle, oldTentacleAngle;

    public Squid(EntityType<? extends Squid> type, Level level) { super(type, level); }
}
