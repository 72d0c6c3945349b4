/*
 * Each test gets a fresh world and server from start, and stop sets both config values back to
 * true. wolf joins a player, sets the male wolf form and then ticks a chosen number of times, so
 * tracked can look before the mod's first tick and the other tests after it. Names are checked in
 * three places: the player's display name, the tag the client would draw over the client player,
 * and the tag over the form entity, where null means hidden.
 */
package com.garvador.true_transfur;

import static com.garvador.true_transfur.config.TrueTransfurConfig.ENABLE_REVERSE_TRANSFUR_DEATH;
import static com.garvador.true_transfur.config.TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import com.garvador.true_transfur.transfur.TransfurData;
import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Tracking and names, the login message.
class TrackingTest {
    static GameHost host = GameHost.load(Dist.CLIENT);

    @BeforeEach
    void start() {
        host.newWorld();
        host.startServer();
    }

    @AfterEach
    void stop() {
        HIDE_TRANSFURRED_PLAYER_NAME.set(true);
        ENABLE_REVERSE_TRANSFUR_DEATH.set(true);
        host.stopServer();
    }

    /**
     * Passing 0 ticks leaves the form set but not yet seen by the mod.
     */
    static ServerPlayer wolf(String name, int ticks) {
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        host.tick(ticks);
        return p;
    }

    /**
     * resolve().get() throws NoSuchElementException when the capability is absent.
     */
    static TransfurData data(ServerPlayer p) {
        return p.getCapability(TransfurCapabilities.TRANSFUR_DATA).resolve().get();
    }

    static String tag(Entity e) {
        Component c = host.nameTag(e);
        return c == null ? null : c.getString();
    }

    static Entity form(ServerPlayer p) {
        return ProcessTransfur.getPlayerTransfurVariantSafe(p).get().getChangedEntity();
    }

    @Test // the tick after a transfur tracks it and hides the name; after the cure it clears
    void tracked() {
        ServerPlayer p = wolf("Ada", 0);
        assertFalse(data(p).isTransfurred());
        // The client instinct flag is set by hand so that the assertion below shows tracking
        // clears it.
        TransfurClientState.setInstinct(true);
        // System.err is swapped out for one tick only, which catches the mod's init line, and is
        // put back before the asserts.
        PrintStream err = System.err;
        var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        host.tick(1);
        System.setErr(err);
        assertTrue(log.toString().contains("True Transfur initialized for Ada"));
        assertTrue(data(p).isTransfurred() && data(p).getControlMode() == ControlMode.PLAYER);
        assertFalse(TransfurClientState.isInstinct());
        // Once tracked, the display name becomes the form's name and both name tags are hidden.
        assertEquals("Dark Latex Wolf", p.m_5446_().getString());
        assertTrue(tag(host.client().f_91074_) == null && tag(form(p)) == null);
        // Reverse death is turned off so the cure reverts the form instead of killing, as
        // RespawnTest shows. One tick later tracking has ended and Ada's own name is back.
        ENABLE_REVERSE_TRANSFUR_DEATH.set(false);
        ProcessTransfur.removePlayerTransfurVariant(p);
        host.tick(1);
        assertFalse(data(p).isTransfurred());
        assertEquals("Ada", p.m_5446_().getString());
    }

    @Test // hideTransfurredPlayerName off: his own name everywhere
    void hidingOff() {
        // With hiding off, all three places show the player's own name.
        HIDE_TRANSFURRED_PLAYER_NAME.set(false);
        ServerPlayer p = wolf("Bea", 2);
        assertEquals("Bea", p.m_5446_().getString());
        assertEquals("Bea", tag(host.client().f_91074_));
        assertEquals("Bea", tag(form(p)));
    }

    @Test // login message, translated warning, blue underlined Discord link
    void loginMessage() {
        // The message checked is the first one the player receives on joining. The regex needs the
        // prefix, the instinct warning and a Discord ending, and the last sibling carries the link
        // style.
        Component msg = host.join("Cy").getChat().get(0);
        assertTrue(msg.getString().matches("\\[True Transfur] Instinct mode hands your body.* Discord"), msg::getString);
        Style s = msg.getSiblings().get(msg.getSiblings().size() - 1).getStyle();
        assertTrue(s.getColor() == ChatFormatting.BLUE && s.isUnderlined()
                && s.getClickEvent().getAction() == ClickEvent.Action.OPEN_URL, s::toString);
    }
}
