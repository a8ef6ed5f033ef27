// Stand-in for Minecraft's Parrot: its wing flap state, which its renderer reads.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Parrot extends Mob {
    public float flap, flapSpeed, oFlapSpeed, oFlap;

    public Parrot(EntityType<? extends Parrot> type, Level level) { super(type, level); }
}
