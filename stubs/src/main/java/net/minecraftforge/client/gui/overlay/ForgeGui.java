// Stand-in for Forge's HUD (only a mixin target here).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
}
