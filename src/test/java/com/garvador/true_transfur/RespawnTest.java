/*
 * Checks, on a client GameHost, how removing a player's transfur variant and dying work together
 * with the mod's reverse transfur death and Changed's keep-form game rule. The first two tests
 * switch ENABLE_REVERSE_TRANSFUR_DEATH off partway through and rely on stop to set it back.
 * transfur ticks once after setting the variant, so the mod has caught up before the next step.
 * The last test repeats one death-and-respawn scenario for both values of RULE_KEEP_FORM, each in
 * a fresh world.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.ReverseTransfurClientState;
import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.ReverseTransfurHandler;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import com.garvador.true_transfur.transfur.TransfurController;
import com.garvador.true_transfur.transfur.TransfurData;
import host.GameHost;

import net.ltxprogrammer.changed.entity.variant.TransfurVariant;
import net.ltxprogrammer.changed.init.ChangedGameRules;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Reverse transfur death; death, clone and respawn.
class RespawnTest {
    static final GameHost host = GameHost.load(Dist.CLIENT);

    @AfterEach
    void stop() {
        // The config value is shared by the whole run. Resetting it here stops a test that turned
        // it off from changing the tests after it, even when that test failed partway.
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(true);
        if (host.server() != null) {
            host.stopServer();
        }
    }

    static ServerPlayer transfur(ServerPlayer p, TransfurVariant<?> v) {
        ProcessTransfur.setPlayerTransfurVariant(p, v, null, 1F);
        host.tick(1);
        return p;
    }

    @Test
    void theCureKillsWithTheSettingOnAndRevertsWithItOff() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = transfur(host.join("Curie"), ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get());
        ProcessTransfur.removePlayerTransfurVariant(p);
        // With the setting on, removing the variant makes m_21224_ true, while the mod still
        // counts p as transfurred and marks a reverse death on the server and on the client, with
        // its own death message.
        assertTrue(p.m_21224_());
        assertTrue(TransfurController.isChangedTransfurred(p));
        assertTrue(ReverseTransfurHandler.isReverseDeath(p));
        assertTrue(ReverseTransfurClientState.isReverseDeath());
        assertEquals("Curie was torn apart by a reverse transfur", ReverseTransfurHandler.getDeathMessage(p).getString());
        // The client flag clears once the respawned player is transfurred again.
        ServerPlayer q = transfur(host.respawn(p), ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get());
        assertFalse(ReverseTransfurClientState.isReverseDeath());
        // With the setting off, the same removal leaves m_21224_ false and the player no longer
        // transfurred.
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(false);
        ProcessTransfur.removePlayerTransfurVariant(q);
        assertFalse(q.m_21224_());
        assertFalse(TransfurController.isChangedTransfurred(q));
    }

    @Test
    void inInstinctTheCureCannotKillAndWithTheSettingOffEndsInstinct() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = transfur(host.join("Ivy"), ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get());
        // In instinct mode, removing the variant neither kills nor untransfurs while the setting
        // is on.
        host.runCommand(p, "tt_debug mode instinct");
        ProcessTransfur.removePlayerTransfurVariant(p);
        assertFalse(p.m_21224_());
        assertTrue(TransfurController.isChangedTransfurred(p));
        assertFalse(ReverseTransfurHandler.isReverseDeath(p));
        // With the setting off, a second removal and one tick hand control back to the player on
        // both server and client.
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(false);
        ProcessTransfur.removePlayerTransfurVariant(p);
        host.tick(1);
        assertEquals(ControlMode.PLAYER, TransfurController.getControlMode(p));
        assertFalse(TransfurClientState.isInstinct());
    }

    @Test
    void keepFormDecidesWhetherTheFormOutlivesDeath() {
        // Each round starts a fresh world, uses a name that includes the value, and stops its own
        // server, so stop later finds none running.
        for (boolean keep : new boolean[] {true, false}) {
            host.newWorld();
            host.startServer();
            host.server().getGameRules().m_46170_(ChangedGameRules.RULE_KEEP_FORM).set(keep);
            ServerPlayer p = transfur(host.join("Kept" + keep), ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get());
            host.runCommand(p, "tt_debug mode instinct");
            assertEquals(ControlMode.INSTINCT, TransfurController.getControlMode(p));
            p.m_6469_(p.m_269291_().m_269264_(), 1000F);
            ServerPlayer q = host.respawn(p);
            TransfurData data = q.getCapability(TransfurCapabilities.TRANSFUR_DATA).orElse(null);
            // Whatever the rule, the respawned player's control mode is PLAYER. Only the
            // transfurred state follows keep.
            assertEquals(keep, data.isTransfurred());
            assertEquals(ControlMode.PLAYER, data.getControlMode());
            assertEquals(keep, TransfurController.isChangedTransfurred(q));
            host.stopServer();
        }
    }
}
