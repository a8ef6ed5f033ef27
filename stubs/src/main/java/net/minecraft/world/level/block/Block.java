// Stand-in for Minecraft's Block: a named block with one state; solid blocks hold up snow and grass.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final boolean solid;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean isSolid() { return solid; }
    public Item asItem() { return Items.byBlock(this); }

    @Override public String toString() { return "Block{" + name + "}"; }
}
