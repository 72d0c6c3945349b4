// Stand-in for Minecraft's fluid states.
package net.minecraft.world.level.material;

/**
 * Only an empty state exists.
 */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(true);

    private final boolean empty;

    private FluidState(boolean empty) {
        this.empty = empty;
    }

    public boolean m_76178_() {
        return empty;
    }
}
