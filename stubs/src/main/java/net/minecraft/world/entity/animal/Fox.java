// Stand-in for Minecraft's Fox.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Only a constructor here; Minecraft's Fox has its own goals and variants.
 */
public class Fox extends Mob {
    public Fox(EntityType<? extends Fox> type, Level level) { super(type, level); }
}
