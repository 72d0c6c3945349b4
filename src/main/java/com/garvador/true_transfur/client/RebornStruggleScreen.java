/*
 * Shows the Re-Born struggle and only reports input: each key event and the give-up button send
 * one packet to the server, and nothing here changes progress or time. Each frame reads
 * RebornClientState, so the bar, the label and the countdown move only as that state is updated.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.network.RebornGiveUpPacket;
import com.garvador.true_transfur.network.RebornPressPacket;
import com.garvador.true_transfur.network.TrueTransfurNetwork;
import com.garvador.true_transfur.transfur.RebornHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// The Re-Born fight: every key press struggles; progress of at least 85 of 100 when the time runs out wins
public class RebornStruggleScreen extends Screen {
    public RebornStruggleScreen() {
        super(Component.m_237115_("screen.true_transfur.reborn.title"));
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("screen.true_transfur.reborn.give_up"),
                        button -> TrueTransfurNetwork.CHANNEL.sendToServer(new RebornGiveUpPacket()))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ / 2 + 40, 100, 20)
                .m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        TrueTransfurNetwork.CHANNEL.sendToServer(new RebornPressPacket());
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = f_96543_ / 2;
        int barLeft = centerX - 100;
        int barTop = f_96544_ / 2;
        // The track is 200 pixels and the fill is progress times 2, so progress maps 0 to 100 onto
        // it; a stored 42.6 rounds to 43 and fills 86 pixels.
        int progress = Math.round(RebornClientState.getProgress());
        graphics.m_280653_(f_96547_, Component.m_237115_("screen.true_transfur.reborn.title"), centerX, barTop - 40, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237110_("screen.true_transfur.reborn.progress", progress, RebornHandler.WIN_PROGRESS),
                centerX, barTop - 20, 0xFFFFFF);
        graphics.m_280509_(barLeft, barTop, barLeft + 200, barTop + 8, 0xFF202020);
        graphics.m_280509_(barLeft, barTop, barLeft + progress * 2, barTop + 8, 0xFFB00000);
        // The win marker is a 1-pixel column at WIN_PROGRESS * 2, reaching 2 pixels past the bar
        // on each side.
        graphics.m_280509_(barLeft + RebornHandler.WIN_PROGRESS * 2, barTop - 2,
                barLeft + RebornHandler.WIN_PROGRESS * 2 + 1, barTop + 10, 0xFFFFFFFF);
        // Adding 19 before dividing by 20 rounds ticks up to whole seconds: 21 ticks show 2, 20
        // and 1 show 1, and only 0 shows 0.
        graphics.m_280653_(f_96547_, Component.m_237110_("screen.true_transfur.reborn.time",
                (RebornClientState.getTicksLeft() + 19) / 20), centerX, barTop + 16, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
