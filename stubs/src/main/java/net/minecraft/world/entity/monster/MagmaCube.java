// Stand-in for Minecraft's MagmaCube: a slime that always deals contact damage.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MagmaCube extends Slime {
    public MagmaCube(EntityType<? extends MagmaCube> type, Level level) { super(type, level); }

    @Override protected boolean isDealsDamage() { return isAlive(); }
}
