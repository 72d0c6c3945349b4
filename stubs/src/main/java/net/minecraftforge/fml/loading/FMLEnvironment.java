// Stand-in for FML's environment: the physical side this run plays.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to CLIENT; FML detects the side.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
