// Stand-in for FML's config types.
package net.minecraftforge.fml.config;

public final class ModConfig {
    /**
     * FML also has CLIENT and SERVER.
     */
    public enum Type { COMMON }

    private ModConfig() {
    }
}
