/*
 * The GameHost is loaded inside the test rather than in a static field. Because load allows one
 * Dist per run, this class needs a run in which no CLIENT test class loaded first. The subscriber
 * map is read before any server starts. A wolf player is then switched from player mode to
 * instinct and back through tt_debug.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.TransfurClientEvents;
import com.garvador.true_transfur.client.TransfurNameTagEvents;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.InstinctAutoEat;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.TransfurController;
import host.GameHost;

import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

// Loading on a dedicated server: client subscribers stay out, and a short job runs on the server side alone.
class ServerLoadTest {
    @Test
    void dedicatedServerLeavesTheClientSubscribersOut() {
        GameHost host = GameHost.load(Dist.DEDICATED_SERVER);

        assertTrue(ModLoader.getSubscribers().containsKey(InstinctAutoEat.class));
        assertFalse(ModLoader.getSubscribers().containsKey(TransfurClientEvents.class));
        assertFalse(ModLoader.getSubscribers().containsKey(TransfurNameTagEvents.class));

        host.startServer();
        ServerPlayer p = host.join("Dedi");
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1F);
        host.tick(1);
        // runCommand returns the command's result, and 1 is expected for both mode switches.
        assertEquals(1, host.runCommand(p, "tt_debug mode instinct"));
        // Two ticks after the switch to instinct, InstinctRuntime has an entity under control for
        // p.
        host.tick(2);
        assertTrue(InstinctRuntime.getControlledEntity(p).isPresent());
        // Switching back empties it at once, with no tick in between.
        assertEquals(1, host.runCommand(p, "tt_debug mode player"));
        assertEquals(ControlMode.PLAYER, TransfurController.getControlMode(p));
        assertTrue(InstinctRuntime.getControlledEntity(p).isEmpty());
        // This class has no AfterEach, so the test stops its own server.
        host.stopServer();
    }
}
