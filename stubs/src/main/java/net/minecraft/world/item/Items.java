// Stand-in for Minecraft's Items: those the mod and its host use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public static final Item AIR = new Item("air", 0, null);
    public static final Item SHEARS = new Item("shears", 238, null);
    /**
     * Carved pumpkin, chest, wool, torchflower seeds and pitcher pod are plain items here, unlike
     * the game's block items, so byBlock never finds them and using them places nothing.
     */
    public static final Item CARVED_PUMPKIN = new Item("carved_pumpkin", 0, EquipmentSlot.HEAD);
    public static final Item CHEST = new Item("chest", 0, null);
    public static final Item TRIDENT = new Item("trident", 250, null);
    public static final Item BOW = new Item("bow", 384, null);
    public static final Item CROSSBOW = new Item("crossbow", 465, null);
    public static final Item STONE_SWORD = new Item("stone_sword", 131, null);
    public static final Item GOLDEN_AXE = new Item("golden_axe", 32, null);
    public static final Item IRON_AXE = new Item("iron_axe", 250, null);
    public static final Item IRON_HELMET = new Item("iron_helmet", 165, EquipmentSlot.HEAD);
    public static final Item SHORT_GRASS = blockItem("short_grass", Blocks.SHORT_GRASS);
    public static final Item STONE = blockItem("stone", Blocks.STONE);
    public static final Item WHITE_WOOL = new Item("white_wool", 0, null);
    public static final Item GOLD_INGOT = new Item("gold_ingot", 0, null);
    public static final Item EMERALD = new Item("emerald", 0, null);
    public static final Item BROWN_MUSHROOM = new Item("brown_mushroom", 0, null);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 0, null);
    public static final Item STRING = new Item("string", 0, null);
    public static final Item IRON_NUGGET = new Item("iron_nugget", 0, null);
    public static final Item BREAD = new Item("bread", 0, null);
    public static final Item ARROW = new Item("arrow", 0, null);
    public static final Item TORCHFLOWER_SEEDS = new Item("torchflower_seeds", 0, null);
    public static final Item PITCHER_POD = new Item("pitcher_pod", 0, null);

    private static Item blockItem(String name, Block block) {
        Item item = new BlockItem(name, block);
        BY_BLOCK.put(block, item);
        return item;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, AIR); }
}
