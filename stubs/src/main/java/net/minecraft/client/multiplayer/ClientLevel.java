// Stand-in for Minecraft's ClientLevel: the client's copy of the dimension it is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /** The client ticks its players too: its local player has no connection to tick it. */
    @Override
    public void tick() {
        super.tick();
        getAllEntities().stream().filter(e -> e instanceof Player).forEach(Entity::tick);
    }
}
