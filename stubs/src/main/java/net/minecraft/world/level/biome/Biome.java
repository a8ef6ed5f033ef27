// Stand-in for Minecraft's Biome: only its name; its tags are on its Holder.
package net.minecraft.world.level.biome;

public record Biome(String name) {}
