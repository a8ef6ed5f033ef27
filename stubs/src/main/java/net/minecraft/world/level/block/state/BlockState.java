// Stand-in for Minecraft's BlockState: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block == Blocks.AIR; }

    /** Snow layers and short grass need a solid block under them; other blocks stay anywhere. */
    public boolean canSurvive(Level level, BlockPos pos) {
        return !(block == Blocks.SNOW || block == Blocks.SHORT_GRASS) || level.getBlockState(pos.below()).getBlock().isSolid();
    }

    @Override public String toString() { return block.toString(); }
}
