/*
 * Client-side Forge event handlers that steer the camera, hide one HUD overlay and run per-tick
 * upkeep, all driven by the transfur client state classes. In instinct mode, while the view is
 * first person and the camera entity is not the player, the camera follows that entity; otherwise
 * TransfurClientPoseState sets the angles. Each finished client tick advances pose and hand-view
 * state, resets every client state once no local player exists, and turns queued key presses into
 * toggle packets for the server.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.network.ToggleControlModePacket;
import com.garvador.true_transfur.network.TrueTransfurNetwork;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TransfurClientEvents {
    private TransfurClientEvents() {}

    @SubscribeEvent
    public static void cameraAngles(ViewportEvent.ComputeCameraAngles event) {
        final Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null)
            return;

        // Instinct mode only takes over when the camera is attached to some entity other than the
        // local player.
        if (TransfurClientState.isInstinct() && mc.m_91288_() != player) {
            // Third-person views keep their normal angles, because copying the entity's rotation
            // is only applied to first person.
            if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON)
                return;

            // In instinct mode the first-person view follows the camera entity instead of the player
            Entity cameraEntity = mc.m_91288_();
            if (cameraEntity == null)
                return;

            // Both angles are read at the frame's partial tick so the view turns smoothly between
            // ticks.
            float partialTick = (float) event.getPartialTick();
            float yaw = cameraEntity.m_5675_(partialTick);
            float pitch = cameraEntity.m_5686_(partialTick);
            event.setYaw(yaw);
            event.setPitch(pitch);
            return;
        }

        // Reached when instinct mode is off or the camera is on the player itself.
        TransfurClientPoseState.applyLocalCamera(player, event);
    }

    @SubscribeEvent
    public static void hideInstinctMountHealth(RenderGuiOverlayEvent.Pre event) {
        if (!TransfurClientState.isInstinct())
            return;

        if (event.getOverlay() == VanillaGuiOverlay.MOUNT_HEALTH.type())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Skips the START phase so the work runs once per tick, after the game has updated.
        if (event.phase != TickEvent.Phase.END)
            return;

        TransfurClientPoseState.clientTick();
        InstinctHandView.tick();

        Minecraft mc = Minecraft.m_91087_();
        // With no local player, every client-side state is wiped so nothing carries over to the
        // next player.
        if (mc.f_91074_ == null) {
            TransfurClientState.clear();
            TransfurClientPoseState.clear();
            ReverseTransfurClientState.clear();
            RebornClientState.clear();
            RebornClientPose.clear();
            return;
        }
        // The reverse transfur state is kept only while the player is dead or the death screen is
        // open.
        if (mc.f_91074_.m_6084_() && !(mc.f_91080_ instanceof DeathScreen)) {
            ReverseTransfurClientState.clear();
        }

        // Drains every queued press, sending one packet each, so quick repeated presses within a
        // tick are not lost.
        while (TransfurKeyMappings.TOGGLE_CONTROL_MODE.m_90859_()) {
            TrueTransfurNetwork.CHANNEL.sendToServer(new ToggleControlModePacket());
        }
    }
}
