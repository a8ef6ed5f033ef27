// Stand-in for Minecraft's Attributes: those the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Holds only two of the game's many attributes.
 */
public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("generic.max_health", 20, 1, 1024));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("generic.movement_speed", 0.7, 0, 1024));
}
