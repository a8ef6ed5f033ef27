// Stand-in for Minecraft's (ranged) Attribute: its default and bounds.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue, double min, double max) {}
