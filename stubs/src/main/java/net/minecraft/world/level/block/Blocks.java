// Stand-in for Minecraft's Blocks: those the mod and its host use.
package net.minecraft.world.level.block;

/**
 * Holds just eight blocks, none registered, unlike Minecraft's full registered set.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block GRASS_BLOCK = new Block("grass_block", true);
    public static final Block SHORT_GRASS = new Block("short_grass", false);
    public static final Block SNOW = new Block("snow", false);
    public static final Block WATER = new Block("water", false);
    public static final Block LAVA = new Block("lava", false);
    public static final Block COBWEB = new Block("cobweb", false);
}
