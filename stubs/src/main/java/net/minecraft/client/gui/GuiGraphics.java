// Stand-in for Minecraft's GUI drawing: keeps what was drawn (texts and filled rectangles) instead of pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> texts = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] { x1, y1, x2, y2, color });
    }

    public List<String> getTexts() {
        return List.copyOf(texts);
    }

    public List<int[]> getFills() {
        return List.copyOf(fills);
    }
}
