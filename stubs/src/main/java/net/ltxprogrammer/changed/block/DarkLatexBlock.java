// Stand-in for Changed's dark latex block.
package net.ltxprogrammer.changed.block;

import net.minecraft.world.level.block.Block;

public class DarkLatexBlock extends Block {
    public DarkLatexBlock(Properties properties) {
        super(properties);
    }
}
