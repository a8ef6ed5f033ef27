// Stand-in for Minecraft's biome tags.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> SNOW_GOLEM_MELTS = TagKey.of("snow_golem_melts");
    private BiomeTags() {}
}
