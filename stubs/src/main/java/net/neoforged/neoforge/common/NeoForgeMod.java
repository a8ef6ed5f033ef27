// Stand-in for NeoForgeMod: NeoForge's creative flight attribute (above 0, a player may fly).
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class NeoForgeMod {
    private NeoForgeMod() {}

    public static final Holder<Attribute> CREATIVE_FLIGHT = Holder.direct(new Attribute("neoforge.creative_flight", 0, 0, 1));
}
