package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import com.garvador.true_transfur.transfur.TransfurData;
import host.GameHost;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.*;

// J2 tracking and names, J3 login message.
class TrackingTest {
    static GameHost host;

    @BeforeAll
    static void load() { host = GameHost.load(Dist.CLIENT); }

    @BeforeEach
    void start() { host.newWorld(); host.startServer(); }

    @AfterEach
    void stop() {
        TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.set(true);
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(true);
        host.stopServer();
    }

    static ServerPlayer transfurred(String name) {
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        return p;
    }

    static TransfurData data(ServerPlayer p) { return p.getCapability(TransfurCapabilities.TRANSFUR_DATA).resolve().get(); }

    static Entity form(ServerPlayer p) { return ProcessTransfur.getPlayerTransfurVariantSafe(p).get().getChangedEntity(); }

    static String tag(Entity e) { Component c = host.nameTag(e); return c == null ? null : c.getString(); }

    @Test // J2: the tick after a transfur tracks it and hides the name; the tick after the cure clears it
    void transfurIsTrackedAndNamed() {
        ServerPlayer p = transfurred("Ada");
        Entity form = form(p);
        assertFalse(data(p).isTransfurred());
        TransfurClientState.setInstinct(true);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try { host.tick(1); } finally { System.setErr(err); }
        assertTrue(log.toString().contains("True Transfur initialized for Ada"));
        assertTrue(data(p).isTransfurred());
        assertEquals(ControlMode.PLAYER, data(p).getControlMode());
        assertFalse(TransfurClientState.isInstinct());
        assertEquals("Dark Latex Wolf", p.m_5446_().getString());
        assertNull(tag(host.client().f_91074_));
        assertNull(tag(form));
        TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH.set(false);
        ProcessTransfur.removePlayerTransfurVariant(p);
        host.tick(1);
        assertFalse(data(p).isTransfurred());
        assertEquals("Ada", p.m_5446_().getString());
    }

    @Test // J2 with hideTransfurredPlayerName off: own display name and name tags
    void nameStaysWhenHidingIsOff() {
        TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.set(false);
        ServerPlayer p = transfurred("Bea");
        host.tick(2);
        assertTrue(data(p).isTransfurred());
        assertEquals("Bea", p.m_5446_().getString());
        assertEquals("Bea", tag(host.client().f_91074_));
        assertEquals("Bea", tag(form(p)));
    }

    @Test // J3: login message with translated warning and a blue underlined Discord link
    void loginMessage() {
        Component msg = host.join("Cy").getChat().get(0);
        String text = msg.getString();
        assertTrue(text.startsWith("[True Transfur] Instinct mode hands your body"), text);
        assertTrue(text.endsWith(" Discord"), text);
        Style link = msg.getSiblings().get(msg.getSiblings().size() - 1).getStyle();
        assertEquals(ChatFormatting.BLUE, link.getColor());
        assertTrue(link.isUnderlined());
        assertEquals(ClickEvent.Action.OPEN_URL, link.getClickEvent().getAction());
        assertTrue(link.getClickEvent().getValue().startsWith("https://"));
    }
}
