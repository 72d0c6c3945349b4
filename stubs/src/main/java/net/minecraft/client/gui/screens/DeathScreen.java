// Stand-in for Minecraft's death screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    public DeathScreen(Component causeOfDeath) {
        // Drops the cause, which Minecraft's screen shows, and sets a fixed untranslated title.
        super(Component.m_237113_("You Died!"));
    }
}
