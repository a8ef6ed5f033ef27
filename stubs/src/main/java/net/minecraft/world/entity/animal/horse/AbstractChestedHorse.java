// Stand-in for Minecraft's AbstractChestedHorse (donkey, mule, llamas): with or without a chest.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AbstractChestedHorse extends Mob {
    private boolean chest;

    public AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) { super(type, level); }

    public boolean hasChest() { return chest; }
    public void setChest(boolean chest) { this.chest = chest; }
}
