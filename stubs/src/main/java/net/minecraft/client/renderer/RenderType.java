// Stand-in for Minecraft's render types.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    @Override
    public String toString() {
        return name;
    }
}
