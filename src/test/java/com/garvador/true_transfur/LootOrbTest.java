/*
 * Drives a client GameHost through the deaths of a player set to the dark latex wolf pup form, and
 * checks what the mod's TransfurLootOrbEntity does with the five diamonds that pup puts at index
 * 0. Each test calls newWorld and startServer itself, and stop ends the server afterwards, so no
 * world carries over between tests. The helpers read state straight from the player's level: all
 * picks out the entities of one class, and drops reduces loose ItemEntity stacks to their distinct
 * item kinds. The second test runs as one long sequence, reusing the orb from its second death for
 * the pickup, save and render checks.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.loot.TransfurLootOrbEntity;
import com.garvador.true_transfur.loot.TransfurLootOrbSound;
import com.garvador.true_transfur.loot.TrueTransfurEntities;
import host.GameHost;

import java.util.List;

import net.ltxprogrammer.changed.init.ChangedItems;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The loot orb of a transfurred player's death.
class LootOrbTest {
    /**
     * One GameHost serves the whole run. load keeps the first instance and throws
     * IllegalStateException when a later caller asks for another Dist, so these CLIENT tests
     * cannot share a run that loaded DEDICATED_SERVER first.
     */
    static final GameHost host = GameHost.load(Dist.CLIENT);
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @AfterEach
    void stop() {
        // The null check lets teardown pass when a test failed before startServer. stopServer
        // keeps the world it saved, but the next test drops that world through newWorld.
        if (host.server() != null) {
            host.stopServer();
        }
    }

    /**
     * One tick follows setPlayerTransfurVariant because TrackingTest shows the mod's data is still
     * unset until the next tick. The five diamonds are then placed at index 0 of p.m_150109_(),
     * which is the stack these tests follow.
     */
    static ServerPlayer pup(ServerPlayer p) {
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get(), null, 1F);
        host.tick(1);
        p.m_150109_().m_6836_(0, new ItemStack(Items.DIAMOND, 5));
        return p;
    }

    static void kill(ServerPlayer p) {
        p.m_6469_(p.m_269291_().m_269264_(), 1000F);
    }

    /**
     * Scans every entity in the player's level and keeps those of class c. toList gives an
     * unmodifiable list.
     */
    static <T> List<T> all(ServerPlayer p, Class<T> c) {
        return p.m_284548_().getEntityList().stream().filter(c::isInstance).map(c::cast).toList();
    }

    /**
     * Gives the distinct item kinds in first-seen order, so several goo drops still equal a
     * one-element list.
     */
    static List<Item> drops(ServerPlayer p) {
        return all(p, ItemEntity.class).stream().map(e -> e.getItem().m_41720_()).distinct().toList();
    }

    @Test
    void deathPutsTheInventoryInAnOrbItsOwnerCollects() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = pup(host.join("Orbin"));
        kill(p);
        // The list holds the orb object itself, so the same object can still be checked after the
        // respawn.
        List<TransfurLootOrbEntity> orbs = all(p, TransfurLootOrbEntity.class);
        assertEquals(1, orbs.size());
        assertEquals(p.m_20148_(), orbs.get(0).getOwnerUUID());
        // Index 0 is now empty and the only loose item kind is dark latex goo, which shows the
        // diamonds went into the orb rather than being dropped.
        assertTrue(p.m_150109_().m_8020_(0).m_41619_());
        assertEquals(List.of(ChangedItems.DARK_LATEX_GOO.get()), drops(p));
        // respawn returns a new ServerPlayer; one tick later the orb, owned by p's m_20148_ value,
        // has given q all five diamonds and m_213877_ reports true.
        ServerPlayer q = host.respawn(p);
        host.tick(1);
        assertEquals(Items.DIAMOND, q.m_150109_().m_8020_(0).m_41720_());
        assertEquals(5, q.m_150109_().m_8020_(0).m_41613_());
        assertTrue(orbs.get(0).m_213877_());
        // The pickup sound must be the first sound recorded in q's level, not merely present in
        // it.
        assertEquals(TransfurLootOrbSound.TRANSFUR_LOOT_ORB_PICKUP.get(), q.m_9236_().getSounds().get(0).sound());
    }

    @Test
    void keepInventoryOthersFullInventorySavingAndRendering() {
        host.newWorld();
        host.startServer();
        // The rule value is fetched once and flipped later through keep, so both deaths in this
        // world see the same object.
        GameRules.BooleanValue keep = host.server().getGameRules().m_46170_(GameRules.f_46133_);
        keep.set(true);
        ServerPlayer p = pup(host.join("Keepa"));
        kill(p);
        // With the rule on, no orb is made and the five diamonds stay at index 0, yet dark latex
        // goo still drops.
        assertTrue(all(p, TransfurLootOrbEntity.class).isEmpty());
        assertEquals(5, p.m_150109_().m_8020_(0).m_41613_());
        assertEquals(List.of(ChangedItems.DARK_LATEX_GOO.get()), drops(p));
        keep.set(false);
        ServerPlayer q = pup(host.respawn(p));
        kill(q);
        // With the rule off, the second death makes an orb. get(0) expects at least one orb in q's
        // level.
        TransfurLootOrbEntity orb = all(q, TransfurLootOrbEntity.class).get(0);
        ServerPlayer other = host.join("Passer");
        // A player who is not the owner gets PASS from m_6096_, and m_6123_ gives him nothing, so
        // index 0 of other stays empty.
        assertEquals(InteractionResult.PASS, orb.m_6096_(other, HAND));
        orb.m_6123_(other);
        assertTrue(other.m_150109_().m_8020_(0).m_41619_());
        ServerPlayer r = host.respawn(q);
        r.m_6034_(20, 64, 20);
        for (int s = 0; s < 36; s++) {
            r.m_150109_().m_6836_(s, new ItemStack(Items.IRON_SWORD));
        }
        // Every index from 0 to 35 holds a sword, then index 0 is set to 62 diamonds. Index 0 ends
        // at 64, so 2 of the 5 diamonds move, CONSUME comes back and the orb stays with the other
        // 3.
        r.m_150109_().m_6836_(0, new ItemStack(Items.DIAMOND, 62));
        assertEquals(InteractionResult.CONSUME, orb.m_6096_(r, HAND));
        assertEquals(64, r.m_150109_().m_8020_(0).m_41613_());
        assertFalse(orb.m_213877_());
        host.tick(2);
        // Two ticks later at least one particle packet has been sent in r's level, and every one
        // of them targets r.
        List<ServerLevel.SentParticles> sent = r.m_284548_().getParticles();
        assertTrue(!sent.isEmpty() && sent.stream().allMatch(particles -> particles.target() == r));
        orb.setWhite(true);
        // save and EntityType.loadEntity must keep the owner UUID and the white flag. The copy
        // also keeps the 3 diamonds left, and hands them to r once m_6211_ has emptied r's
        // container.
        TransfurLootOrbEntity back = (TransfurLootOrbEntity) EntityType.loadEntity(orb.save(new CompoundTag()), r.m_9236_());
        assertEquals(r.m_20148_(), back.getOwnerUUID());
        assertTrue(back.isWhite());
        r.m_150109_().m_6211_();
        back.m_6123_(r);
        assertEquals(3, r.m_150109_().m_8020_(0).m_41613_());
        // The renderer comes from the registered entity type. m_5523_ answers true while r owns
        // the orb and false once only the owner UUID is changed to other's, with the frustum and
        // coordinates unchanged.
        EntityRenderer<TransfurLootOrbEntity> renderer = EntityRenderers.create(TrueTransfurEntities.TRANSFUR_LOOT_ORB.get());
        assertTrue(renderer.m_5523_(orb, new Frustum(), 0, 0, 0));
        orb.setOwnerUUID(other.m_20148_());
        assertFalse(renderer.m_5523_(orb, new Frustum(), 0, 0, 0));
    }
}
