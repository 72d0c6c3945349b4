// Stand-in for Minecraft's built-in blocks (a few plain kinds for runs).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only air and stone exist here, unlike Minecraft's full vanilla set.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().strength(0.0F)));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
