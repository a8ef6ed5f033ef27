// Stand-in for Minecraft's fluid tags.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.of("water");
    public static final TagKey<Fluid> LAVA = TagKey.of("lava");
    private FluidTags() {}
}
