// Stand-in for Minecraft's GUI screens: widgets, key presses and drawing into GuiGraphics.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final List<Button> widgets = new ArrayList<>();
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<Button> getWidgets() {
        return List.copyOf(widgets);
    }

    /**
     * Draws nothing here; Minecraft's Screen renders its widgets.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Ignores every key; Minecraft's Screen closes on Escape when the screen allows it.
     */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public void m_86600_() {
    }

    public boolean m_7043_() {
        return true;
    }
}
