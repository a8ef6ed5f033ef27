// Stand-in for Minecraft's SnowGolem: with or without its pumpkin.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SnowGolem extends Mob {
    private boolean pumpkin = true;

    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) { super(type, level); }

    public void setPumpkin(boolean pumpkin) { this.pumpkin = pumpkin; }
}
