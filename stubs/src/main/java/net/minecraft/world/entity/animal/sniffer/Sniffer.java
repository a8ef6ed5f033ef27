// Stand-in for Minecraft's Sniffer: its digging animation.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Sniffer extends Mob {
    /**
     * Nothing here ever starts this animation, unlike Minecraft's Sniffer.
     */
    public final AnimationState diggingAnimationState = new AnimationState();

    public Sniffer(EntityType<? extends Sniffer> type, Level level) { super(type, level); }
}
