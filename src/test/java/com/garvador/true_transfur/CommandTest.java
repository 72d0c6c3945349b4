/*
 * Tests /tt_debug output and the mode toggle key through the chat lines each action produces. It
 * shares the host, the data accessor and the wolf helper with TrackingTest, and each test gets its
 * own world and server. Mode checks compare the server-side control mode with the client flag, so
 * both sides must agree after each switch.
 */
package com.garvador.true_transfur;

import static com.garvador.true_transfur.TrackingTest.data;
import static com.garvador.true_transfur.TrackingTest.host;
import static com.garvador.true_transfur.TrackingTest.wolf;
import static com.garvador.true_transfur.transfur.ControlMode.INSTINCT;
import static com.garvador.true_transfur.transfur.ControlMode.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// /tt_debug and the toggle key.
class CommandTest {
    static final String NOT_TRANSFURRED = "True Transfur: player is not transfurred.";
    static final String MODE_PREFIX = "True Transfur control mode: ";
    static final List<String> DEBUG = List.of("=== True Transfur Debug ===", "Transfurred: true", "Control Mode: PLAYER",
            "Changed Entity: Dark Latex Wolf");

    @BeforeEach
    void start() {
        host.newWorld();
        host.startServer();
    }

    @AfterEach
    void stop() {
        host.stopServer();
    }

    static List<String> said(ServerPlayer p, Runnable action) {
        // Records the chat length first and returns only the lines added by the action, so earlier
        // messages never affect the comparison.
        int n = host.chat(p).size();
        action.run();
        return host.chat(p).subList(n, host.chat(p).size());
    }

    static List<String> run(ServerPlayer p, String cmd, int result) {
        // The command's integer result is asserted inside the action, before the new chat lines
        // are collected.
        return said(p, () -> assertEquals(result, host.runCommand(p, cmd)));
    }

    static List<String> press(ServerPlayer p) {
        // The key press is only handled on the next client tick, so the tick is the action whose
        // chat output is captured.
        host.pressKey(InputConstants.KEY_V);
        return said(p, host::tickClient);
    }

    static void assertMode(ServerPlayer p, ControlMode m) {
        assertEquals(m, data(p).getControlMode());
        // The client flag must be true exactly when the server mode is INSTINCT.
        assertEquals(m == INSTINCT, TransfurClientState.isInstinct());
    }

    @Test // debug lines, mode instinct|player, reset
    void ttDebug() {
        ServerPlayer p = wolf("Dan", 1);
        assertEquals(DEBUG, run(p, "/tt_debug", 1));
        assertEquals(List.of(MODE_PREFIX + "INSTINCT"), run(p, "/tt_debug mode instinct", 1));
        assertMode(p, INSTINCT);
        assertEquals(List.of(MODE_PREFIX + "PLAYER"), run(p, "/tt_debug mode player", 1));
        assertMode(p, PLAYER);
        run(p, "/tt_debug mode instinct", 1);
        // A reset reports one line, then repeats the full debug dump, which must show PLAYER mode
        // again.
        List<String> r = run(p, "/tt_debug reset", 1);
        assertEquals("True Transfur instinct AI reset.", r.remove(0));
        assertEquals(DEBUG, r);
        assertTrue(InstinctRuntime.getControlledEntity(p).isEmpty());
        assertMode(p, PLAYER);
    }

    @Test // V then a client tick toggles the mode; the client follows
    void toggleKey() {
        ServerPlayer p = wolf("Eve", 1);
        assertEquals(List.of(MODE_PREFIX + "INSTINCT"), press(p));
        assertMode(p, INSTINCT);
        assertEquals(List.of(MODE_PREFIX + "PLAYER"), press(p));
        assertMode(p, PLAYER);
    }

    @Test // Refusals: untransfurred player (command and key), failed switch, console source
    void refusals() {
        ServerPlayer p = host.join("Fay");
        assertEquals(List.of("Transfurred: false", "Control Mode: PLAYER", "Changed Form: none"),
                run(p, "/tt_debug", 1).subList(1, 4));
        assertEquals(List.of(NOT_TRANSFURRED), run(p, "/tt_debug mode instinct", 0));
        assertEquals(List.of(NOT_TRANSFURRED), press(p));
        ServerPlayer w = wolf("Gus", 1);
        // Setting the mode directly leaves no controlled body, so asking for instinct again fails
        // with a True Transfur message other than the not-transfurred one.
        data(w).setControlMode(INSTINCT);
        String f = run(w, "/tt_debug mode instinct", 0).get(0);
        assertTrue(f.startsWith("True Transfur: ") && !f.equals(NOT_TRANSFURRED), f);
        // From the console there is no player, so the command returns 0 and reports that a player
        // is required.
        assertEquals(0, host.runConsoleCommand("/tt_debug"));
        assertEquals("A player is required to run this command here", host.server().getConsoleMessages().get(0).getString());
    }
}
