/*
 * Checks that a transfurred player's body yaw reaches the client and is eased there, and that
 * instinct mode moves the camera, HUD state, hand swing and pose onto the controlled body. Each
 * test builds a fresh world and server, and the after-each hook stops the server only if one is
 * running. The client-side pose entries are keyed by entity id and read through reflection.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.InstinctClientPose;
import com.garvador.true_transfur.client.InstinctHudContext;
import com.garvador.true_transfur.client.TransfurClientPoseState;
import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.config.TrueTransfurConfig;
import host.GameHost;

import java.lang.reflect.Field;
import java.util.Map;

import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Pose sync to the client and the instinct camera.
class ClientPoseTest {
    static GameHost host = GameHost.load(Dist.CLIENT);

    @AfterEach
    void stop() {
        if (host.server() != null) {
            host.stopServer();
        }
    }

    /**
     * Joins a player, gives the Dark Latex Wolf variant, and ticks once so the transfur state
     * reaches the client before any assertion.
     */
    static ServerPlayer wolf(String name) {
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1F);
        host.tick(1);
        return p;
    }

    /**
     * Reads the private POSES map by the player's entity id and then the entry's private bodyYaw
     * field; it fails with a null pointer if the player has no entry yet.
     */
    static float bodyYaw(ServerPlayer p) throws Exception {
        Field f = TransfurClientPoseState.class.getDeclaredField("POSES");
        f.setAccessible(true);
        Object pose = ((Map<?, ?>) f.get(null)).get(p.m_19879_());
        f = pose.getClass().getDeclaredField("bodyYaw");
        f.setAccessible(true);
        return f.getFloat(pose);
    }

    @Test
    void movingPoseIsSentAndEasedOnTheClientAndClearedOnUntransfur() throws Exception {
        host.newWorld();
        host.startServer();
        ServerPlayer p = wolf("Pose1");
        // Before any movement the client-side yaw starts at 0.
        assertEquals(0F, bodyYaw(p));
        p.f_20885_ = 90F;
        p.m_20256_(new Vec3(0.2, 0, 0));
        host.tick(1);
        assertEquals(90F, p.f_20883_);
        // The server body yaw snaps to the head yaw of 90 once the player moves, while the client
        // eases toward it: 58.5 is 0.65 × 90, and the next tick adds 0.65 of the remaining 31.5,
        // giving 58.5 + 20.475 = 78.975.
        assertEquals(58.5F, bodyYaw(p), 1e-4);
        host.tick(1);
        assertEquals(78.975F, bodyYaw(p), 1e-4);
        // The config is switched off only around the removal and restored right after, so later
        // tests see the default again.
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(false);
        ProcessTransfur.removePlayerTransfurVariant(p);
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(true);
        host.tick(1);
        assertFalse(TransfurClientPoseState.isActive(p.m_19879_()));
    }

    @Test
    void instinctCameraHudHandAndPoseFollowTheBody() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = wolf("Pose2");
        ServerPlayer q = wolf("Pose3");
        host.runCommand(p, "tt_debug mode instinct");
        host.tick(1);
        LivingEntity body = (LivingEntity) host.client().m_91288_();
        assertNotSame(host.client().f_91074_, body);
        body.m_146922_(77F);
        body.m_146926_(11F);
        boolean[] hud = {false};
        // The listener ORs the flag over every overlay Pre event of the frame, so it records
        // whether InstinctHudContext.active was true at any point while overlays were drawn.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderGuiOverlayEvent.Pre.class,
                e -> hud[0] |= InstinctHudContext.active);
        GameHost.Frame frame = host.renderFrame(1F);
        assertEquals(77F, frame.yaw());
        assertEquals(11F, frame.pitch());
        assertFalse(frame.overlays().contains(VanillaGuiOverlay.MOUNT_HEALTH.type()));
        // True during the frame and false after it: the Post handler resets the flag once the HUD
        // is done.
        assertTrue(hud[0] && !InstinctHudContext.active);
        body.m_6674_(InteractionHand.MAIN_HAND);
        host.tickClient();
        assertTrue(host.client().f_91074_.f_20911_);
        body.m_20124_(Pose.CROUCHING);
        assertEquals(Pose.CROUCHING, InstinctClientPose.getObservedPose(host.client().f_91074_));
        // p is the server-side player object, not the client's local player, so the identity check
        // yields null even though instinct is on.
        assertNull(InstinctClientPose.getObservedPose(p));
        assertTrue(TransfurClientPoseState.isActive(q.m_19879_()));
        host.leave(p);
        host.tickClient();
        // One player leaving ends instinct on the client and also drops the client pose entry of
        // the other transfurred player.
        assertFalse(TransfurClientPoseState.isActive(q.m_19879_()) || TransfurClientState.isInstinct());
    }
}
