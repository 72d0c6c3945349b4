/*
 * Keeps the Re-Born phase and countdown given to apply, and keeps the struggle screen open exactly
 * while the phase is 1. After every HUD render it paints a black full-screen overlay whose opacity
 * follows getDarkness. Between apply calls the client tick counts ticksLeft down, so fades advance
 * without further updates.
 */
package com.garvador.true_transfur.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Re-Born state on the client: 1 = fight (struggle screen), 2 = falling asleep, 3 = asleep, 4 = waking up, 0 = none
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class RebornClientState {
    private static int phase;
    private static float progress;
    private static int ticksLeft;
    private static int totalTicks = 1;

    private RebornClientState() {}

    public static void apply(int newPhase, float newProgress, int newTicksLeft, int newTotalTicks) {
        phase = newPhase;
        progress = newProgress;
        ticksLeft = newTicksLeft;
        // At least 1, so getDarkness never divides by zero.
        totalTicks = Math.max(1, newTotalTicks);

        Minecraft mc = Minecraft.m_91087_();
        // Checks the open screen first, so a repeated phase-1 update keeps the same screen; other
        // phases close only the struggle screen and never another one.
        if (phase == 1 && !(mc.f_91080_ instanceof RebornStruggleScreen))
            mc.m_91152_(new RebornStruggleScreen());
        else if (phase != 1 && mc.f_91080_ instanceof RebornStruggleScreen)
            mc.m_91152_(null);
    }

    public static float getProgress() { return progress; }
    public static int getTicksLeft() { return ticksLeft; }

    // How dark the screen is: darkening while falling asleep, black while asleep, fading in on waking
    public static float getDarkness() {
        return switch (phase) {
            // Example: totalTicks 40 and ticksLeft 10 give 1 - 10/40 = 0.75 darkness.
            case 2 -> 1.0F - ticksLeft / (float) totalTicks;
            case 3 -> 1.0F;
            case 4 -> ticksLeft / (float) totalTicks;
            default -> 0.0F;
        };
    }

    public static void clear() {
        apply(0, 0.0F, 0, 1);
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ticksLeft <= 0)
            return;
        ticksLeft--;
        // Only waking resets itself to phase 0; falling asleep stays fully dark at 0 ticks until
        // apply changes the phase.
        if (phase == 4 && ticksLeft == 0)
            phase = 0;
    }

    @SubscribeEvent
    public static void drawDarkness(RenderGuiEvent.Post event) {
        float darkness = getDarkness();
        if (darkness <= 0.0F)
            return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        // Darkness becomes the alpha byte of a black ARGB colour: 0.75 gives round(191.25) = 191.
        int alpha = Math.round(Math.min(1.0F, darkness) * 255.0F);
        graphics.m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), alpha << 24);
    }
}
