// Stand-in for Forge's vanilla HUD overlays (those drawn in a frame here).
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH, FOOD_LEVEL, AIR_LEVEL, MOUNT_HEALTH, HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(name().toLowerCase());

    public NamedGuiOverlay type() {
        return type;
    }
}
