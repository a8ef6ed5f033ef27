// Stand-in for Minecraft's Pufferfish: how puffed up it is (0 to 2).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pufferfish extends Mob {
    private int puffState;

    public Pufferfish(EntityType<? extends Pufferfish> type, Level level) { super(type, level); }

    public int getPuffState() { return puffState; }
    public void setPuffState(int puffState) { this.puffState = puffState; }
}
