// Stand-in for Minecraft's Fluid: water or lava, named by its tag.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record Fluid(TagKey<Fluid> tag) {}
