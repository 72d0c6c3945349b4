package com.garvador.true_transfur;

import static com.garvador.true_transfur.TrackingTest.*;
import static com.garvador.true_transfur.transfur.ControlMode.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.transfur.*;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;

// J4 /tt_debug and J5 the toggle key.
class CommandTest {
    static final String NO = "True Transfur: player is not transfurred.", TO = "True Transfur control mode: ";
    static final List<String> DEBUG = List.of("=== True Transfur Debug ===", "Transfurred: true", "Control Mode: PLAYER",
            "Changed Entity: Dark Latex Wolf");

    @BeforeEach void start() { host.newWorld(); host.startServer(); }
    @AfterEach void stop() { host.stopServer(); }

    static List<String> said(ServerPlayer p, Runnable action) {
        int n = host.chat(p).size();
        action.run();
        return host.chat(p).subList(n, host.chat(p).size());
    }

    static List<String> run(ServerPlayer p, String cmd, int result) {
        return said(p, () -> assertEquals(result, host.runCommand(p, cmd)));
    }

    static List<String> press(ServerPlayer p) {
        host.pressKey(InputConstants.KEY_V);
        return said(p, host::tickClient);
    }

    static void is(ServerPlayer p, ControlMode m) {
        assertEquals(m, data(p).getControlMode());
        assertEquals(m == INSTINCT, TransfurClientState.isInstinct());
    }

    @Test // J4: debug lines, mode instinct|player, reset
    void ttDebug() {
        ServerPlayer p = wolf("Dan", 1);
        assertEquals(DEBUG, run(p, "/tt_debug", 1));
        assertEquals(List.of(TO + "INSTINCT"), run(p, "/tt_debug mode instinct", 1));
        is(p, INSTINCT);
        assertEquals(List.of(TO + "PLAYER"), run(p, "/tt_debug mode player", 1));
        is(p, PLAYER);
        run(p, "/tt_debug mode instinct", 1);
        List<String> r = run(p, "/tt_debug reset", 1);
        assertEquals("True Transfur instinct AI reset.", r.remove(0));
        assertEquals(DEBUG, r);
        assertTrue(InstinctRuntime.getControlledEntity(p).isEmpty());
        is(p, PLAYER);
    }

    @Test // J5: V then a client tick toggles the mode; the client follows
    void toggleKey() {
        ServerPlayer p = wolf("Eve", 1);
        assertEquals(List.of(TO + "INSTINCT"), press(p));
        is(p, INSTINCT);
        assertEquals(List.of(TO + "PLAYER"), press(p));
        is(p, PLAYER);
    }

    @Test // Refusals: untransfurred player (command and key), failed switch, console source
    void refusals() {
        ServerPlayer p = host.join("Fay");
        assertEquals(List.of("Transfurred: false", "Control Mode: PLAYER", "Changed Form: none"),
                run(p, "/tt_debug", 1).subList(1, 4));
        assertEquals(List.of(NO), run(p, "/tt_debug mode instinct", 0));
        assertEquals(List.of(NO), press(p));
        ServerPlayer w = wolf("Gus", 1);
        data(w).setControlMode(INSTINCT);
        String f = run(w, "/tt_debug mode instinct", 0).get(0);
        assertTrue(f.startsWith("True Transfur: ") && !f.equals(NO), f);
        assertEquals(0, host.runConsoleCommand("/tt_debug"));
        assertEquals("A player is required to run this command here", host.server().getConsoleMessages().get(0).getString());
    }
}
