/*
 * Tests instinct possession as a whole: switching into a body and back, keeping the body across a
 * server restart, ending instinct on logout or when the body is lost, and following the body
 * between levels. The instinct check bundles every side of the state: server control mode, client
 * flag, the owner's shell flags, the client camera, a chunk ticket held at the body's chunk and
 * the owner sitting at the body's position. The host is loaded once for the class, and each wolf
 * call starts a fresh world and server.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.TransfurClientState;
import com.garvador.true_transfur.transfur.ControlMode;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.TransfurCapabilities;
import com.garvador.true_transfur.transfur.TransfurController;
import com.garvador.true_transfur.transfur.TransfurData;
import host.GameHost;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.ltxprogrammer.changed.entity.BasicPlayerInfo;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Instinct possession through /tt_debug mode, its persistence, loss and dimension change.
class InstinctTest {
    static GameHost host;

    @BeforeAll
    static void load() {
        host = GameHost.load(Dist.CLIENT);
    }

    @AfterEach
    void stop() {
        if (host.server() != null) {
            host.stopServer();
        }
    }

    static ServerPlayer wolf(String name) {
        host.newWorld();
        host.startServer();
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        // Two ticks let the variant settle before the test acts on it.
        host.tick(2);
        return p;
    }

    static TransfurData data(ServerPlayer p) {
        return p.getCapability(TransfurCapabilities.TRANSFUR_DATA).resolve().get();
    }

    static ChangedEntity body(ServerPlayer p) {
        return InstinctRuntime.getControlledEntity(p).orElse(null);
    }

    static boolean ticket(ServerPlayer p, Entity b) {
        // Looks for a ticket in the body's own level whose value is the owner's UUID and whose
        // position is the body's chunk.
        return ((ServerLevel) b.m_9236_()).m_7726_().getTickets().stream()
                .anyMatch(t -> t.value().equals(p.m_20148_()) && t.pos().equals(b.m_146902_()));
    }

    static boolean shell(ServerPlayer p) {
        // The shell requires all four flags at once; the return to player mode checks that each of
        // them is cleared.
        return p.m_20145_() && p.m_20147_() && p.m_20068_() && p.f_19794_;
    }

    static boolean instinct(ServerPlayer p, Entity b) {
        return TransfurController.getControlMode(p) == ControlMode.INSTINCT && TransfurClientState.isInstinct()
                && shell(p) && host.client().m_91288_() == b && ticket(p, b) && p.m_20182_().equals(b.m_20182_());
    }

    @Test
    void instinctModeMovesControlIntoABodyAndBack() throws Exception {
        ServerPlayer p = wolf("Ina");
        p.m_146922_(90F);
        p.m_21153_(10F);
        // The eye colour is set on the owner's changed entity so the body can be checked for a
        // copy of it.
        ProcessTransfur.getPlayerTransfurVariantSafe(p).get().getChangedEntity().getBasicPlayerInfo().setEyeColor(0x00FF00);
        assertEquals(1, host.runCommand(p, "/tt_debug mode instinct"));
        ChangedEntity b = body(p);
        assertEquals(90F, b.m_146908_());
        // With the owner set to 10 health, the body starts at half its own maximum.
        assertEquals(b.m_21233_() / 2, b.m_21223_(), 0.01F);
        assertEquals(p.m_20148_(), InstinctRuntime.getOwnerUUID(b));
        assertTrue(b.isPersistenceRequired() && !b.canPickUpLoot());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            assertEquals(0F, b.getDropChance(slot));
        }
        // DATA_LOCAL_VARIANT_INFO is a private accessor, read through reflection to get the body's
        // synced player info.
        Field f = ChangedEntity.class.getDeclaredField("DATA_LOCAL_VARIANT_INFO");
        f.setAccessible(true);
        assertEquals(0x00FF00, ((BasicPlayerInfo) b.m_20088_().m_135370_((EntityDataAccessor<?>) f.get(null))).getEyeColor());
        assertEquals(b.m_20148_(), data(p).getInstinctEntityUUID());
        assertTrue(instinct(p, b));
        b.m_6034_(40, 70, -20);
        b.m_21153_(b.m_21233_() / 4);
        host.tick(3);
        assertTrue(instinct(p, b));
        // After the body moves and drops to a quarter of its maximum, the ticket and the owner's
        // position follow it, and the owner's health becomes 5.
        assertEquals(5F, p.m_21223_(), 0.01F);
        assertEquals(1, host.runCommand(p, "/tt_debug mode player"));
        assertTrue(b.m_213877_());
        // Leaving instinct removes the body, puts the owner at the body's last position, clears
        // the shell flags, points the camera back at the local player and leaves no chunk tickets.
        assertEquals(new Vec3(40, 70, -20), p.m_20182_());
        assertFalse(p.m_20145_() || p.m_20147_() || p.m_20068_() || p.f_19794_ || TransfurClientState.isInstinct());
        assertSame(host.client().f_91074_, host.client().m_91288_());
        assertTrue(p.m_284548_().m_7726_().getTickets().isEmpty());
        assertNull(data(p).getInstinctEntityUUID());
    }

    @Test
    void aStopKeepsTheBodyForTheNextLoginButALogoutEndsInstinct() {
        ServerPlayer p = wolf("Jay");
        host.runCommand(p, "/tt_debug mode instinct");
        ChangedEntity b = body(p);
        CompoundTag copy = b.save(new CompoundTag());
        UUID orphan = UUID.randomUUID();
        // The copy carries the body's saved data under a new random UUID, so it is a second body
        // that does not match the recorded one.
        copy.m_128362_("UUID", orphan);
        p.m_284548_().m_7967_(EntityType.loadEntity(copy, p.m_284548_()));
        // the body walks beyond the spawn chunks: at the login its chunk loads, and its entities a tick later
        b.m_6034_(1000, 64, 1000);
        host.tick(1);
        host.stopServer();
        host.startServer();
        // The copy stayed near the original position, so it is loaded straight after the restart.
        assertNotNull(host.server().overworld().m_8791_(orphan));
        p = host.join("Jay");
        host.tick(2);
        assertEquals(b.m_20148_(), body(p).m_20148_());
        assertTrue(instinct(p, body(p)));
        // After the login the owner is back in the recorded body and the copy is gone.
        assertNull(host.server().overworld().m_8791_(orphan));
        b = body(p);
        host.leave(p);
        // Logging out ends instinct at once: the body is removed, and the next login starts in
        // PLAYER mode with no recorded body.
        assertTrue(b.m_213877_());
        p = host.join("Jay");
        assertEquals(ControlMode.PLAYER, TransfurController.getControlMode(p));
        assertNull(data(p).getInstinctEntityUUID());
    }

    @Test
    void aBodyInAnotherLevelTakesItsPlayerAndALostBodyEndsInstinct() {
        ServerPlayer p = wolf("Kim");
        host.runCommand(p, "/tt_debug mode instinct");
        ServerLevel nether = host.server().m_129880_(Level.NETHER);
        Entity b = host.portal(body(p), nether);
        host.tick(1);
        // One tick after the body goes through the portal, the owner is in the Nether and still
        // controls the same body.
        assertSame(nether, p.m_284548_());
        assertSame(b, body(p));
        assertTrue(instinct(p, b));
        // the body crosses back and the server stops before its owner follows: the next login takes him to it
        host.portal(b, host.server().overworld());
        host.stopServer();
        host.startServer();
        p = host.join("Kim");
        host.tick(1);
        b = body(p);
        assertSame(host.server().overworld(), p.m_284548_());
        assertTrue(instinct(p, b));
        b.m_146870_();
        // Once the body is gone, one tick is enough for instinct to end on both sides and for a
        // chat message with that prefix to be sent.
        host.tick(1);
        assertEquals(ControlMode.PLAYER, TransfurController.getControlMode(p));
        assertFalse(TransfurClientState.isInstinct() || shell(p));
        List<String> chat = host.chat(p);
        assertTrue(chat.get(chat.size() - 1).startsWith("True Transfur: INSTINCT отключён."));
    }
}
