// Stand-in for Minecraft's EnderDragon: the position history and wing flap its model reads.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public final double[][] positions = new double[64][3];
    public int posPointer = -1;
    public float oFlapTime, flapTime;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); }
}
