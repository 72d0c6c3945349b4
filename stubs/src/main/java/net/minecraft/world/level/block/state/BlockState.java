// Stand-in for Minecraft's block states (one state per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public final class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block) {
        super(block);
    }
}
