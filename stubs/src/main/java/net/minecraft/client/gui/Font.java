// Stand-in for Minecraft's text renderer.
package net.minecraft.client.gui;

public class Font {
}
