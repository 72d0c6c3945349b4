// Stand-in for Changed's blocks (dark latex and the latex crystal).
package net.ltxprogrammer.changed.init;

import net.ltxprogrammer.changed.block.DarkLatexBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ChangedBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "changed");
    public static final RegistryObject<DarkLatexBlock> DARK_LATEX_BLOCK =
            REGISTRY.register("dark_latex_block", () -> new DarkLatexBlock(Properties.of().strength(1.0F)));
    public static final RegistryObject<Block> LATEX_CRYSTAL =
            REGISTRY.register("latex_crystal", () -> new Block(Properties.of().strength(0.5F)));

    private ChangedBlocks() {
    }
}
