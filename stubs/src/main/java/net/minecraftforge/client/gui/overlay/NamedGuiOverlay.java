// Stand-in for Forge's named HUD overlay.
package net.minecraftforge.client.gui.overlay;

public record NamedGuiOverlay(String id) {
}
