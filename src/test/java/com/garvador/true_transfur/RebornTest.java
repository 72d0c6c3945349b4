/*
 * Checks what the mod does after a dark latex wolf male player is passed 100F through m_6469_, on
 * a client GameHost. The first test wins the struggle screen with key presses, then checks the
 * latex spread on a stone floor, the pup form, the darkness, the later rise, and the kill counter
 * that restores the male form. The second test covers three ways the struggle ends in death, plus
 * two cases that never start it. The helpers read block states, the parent of the current variant,
 * and the newest action bar text.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.RebornClientState;
import com.garvador.true_transfur.client.RebornStruggleScreen;
import host.GameHost;

import java.util.List;

import net.ltxprogrammer.changed.init.ChangedBlocks;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Re-Born of a dark latex wolf player.
class RebornTest {
    /**
     * The field is not final, but it still holds the single instance that GameHost.load hands out
     * for the run.
     */
    static GameHost host = GameHost.load(Dist.CLIENT);

    @AfterEach
    void stop() {
        if (host.server() != null) {
            host.stopServer();
        }
    }

    /**
     * Returns p so that a respawned player can be set up and downed in one expression.
     */
    static ServerPlayer down(ServerPlayer p) {
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1F);
        p.m_6469_(p.m_269291_().m_269264_(), 100F);
        return p;
    }

    static boolean isBlock(ServerPlayer p, int x, int y, int z, Block b) {
        return p.m_9236_().m_8055_(new BlockPos(x, y, z)).m_60713_(b);
    }

    /**
     * get() throws when the player holds no transfur variant, so call this only while a form is
     * set.
     */
    static Object form(ServerPlayer p) {
        return ProcessTransfur.getPlayerTransfurVariantSafe(p).get().getParent();
    }

    /**
     * Only the newest action bar message counts. An empty list gives "", which the second test
     * reads as no counter shown.
     */
    static String bar(ServerPlayer p) {
        List<Component> l = p.getActionBar();
        return l.isEmpty() ? "" : l.get(l.size() - 1).getString();
    }

    /**
     * The source comes from playerAttack(p), which credits the kill to p so the counter can see
     * it. A type whose instance is not a LivingEntity makes the cast throw.
     */
    static void kill(ServerPlayer p, EntityType<?> t) {
        LivingEntity e = (LivingEntity) t.m_20615_(p.m_9236_());
        p.m_9236_().m_7967_(e);
        e.m_6469_(p.m_269291_().playerAttack(p), 1000F);
    }

    @Test
    void wonFightMakesAPupThatGrowsBackAfterThirtyKills() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = host.join("Reborn1");
        // Lays a 7 by 7 stone floor at y 63 from -3 to 3, so the spread checked later can be told
        // apart from the untouched corner at (3, 63, 3).
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                p.m_9236_().m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        down(p);
        // After the hit, m_6084_ is still true, m_21223_ is 1F, and a RebornStruggleScreen is the
        // open screen.
        assertTrue(p.m_6084_());
        assertEquals(1F, p.m_21223_());
        assertInstanceOf(RebornStruggleScreen.class, host.client().f_91080_);
        List<String> drawn = host.renderFrame(1F).graphics().getTexts();
        // The first frame must show strength 5 of 85 and ten seconds left. The supplier prints
        // every drawn text if the check fails.
        assertTrue(drawn.contains("Strength: 5 / 85") && drawn.contains("10 s left"), drawn::toString);
        // Each press of key 65 is followed by a tick, and after 200 of them the struggle screen
        // has closed.
        for (int i = 0; i < 200; i++) {
            host.pressKey(65);
            host.tick(1);
        }
        assertNull(host.client().f_91080_);
        // 60 ticks later, dark latex covers (0, 63, 0) and (2, 63, 1) but not the corner at (3,
        // 63, 3), and a latex crystal stands at (0, 64, 0).
        host.tick(60);
        assertTrue(isBlock(p, 0, 63, 0, ChangedBlocks.DARK_LATEX_BLOCK.get())
                && isBlock(p, 2, 63, 1, ChangedBlocks.DARK_LATEX_BLOCK.get()));
        assertTrue(isBlock(p, 3, 63, 3, Blocks.STONE) && isBlock(p, 0, 64, 0, ChangedBlocks.LATEX_CRYSTAL.get()));
        // p is now in the pup form, m_20145_ is true, the client darkness is 1F, and the frame
        // holds a fill with the value 0xFF000000.
        assertSame(ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get(), form(p));
        assertTrue(p.m_20145_());
        assertEquals(1F, RebornClientState.getDarkness());
        assertTrue(host.renderFrame(1F).graphics().getFills().stream().anyMatch(fill -> fill[4] == 0xFF000000));
        // 200 more ticks bring m_20186_ to 68 and clear both m_20145_ and the crystal.
        host.tick(200);
        assertEquals(68, p.m_20186_(), 1e-6);
        assertFalse(p.m_20145_() || isBlock(p, 0, 64, 0, ChangedBlocks.LATEX_CRYSTAL.get()));
        p.m_6034_(0.5, 64, 0.5);
        kill(p, EntityType.PIG);
        kill(p, EntityType.ZOMBIE);
        // The pig was killed before the zombie but did not count, so one zombie kill reads 1/30.
        assertEquals("Kills: 1/30", bar(p));
        // i runs from 1 to 29, which brings zombie kills to 30. Ten ticks later the form is the
        // male wolf again and the bar shows the grown message.
        for (int i = 1; i < 30; i++) {
            kill(p, EntityType.ZOMBIE);
        }
        host.tick(10);
        assertSame(ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), form(p));
        assertEquals(Component.m_237115_("message.true_transfur.reborn.grown").getString(), bar(p));
    }

    @Test
    void lostFightGiveUpForcedDamageAndASuitFormKillAndOnlyPupKillsCount() {
        host.newWorld();
        host.startServer();
        ServerPlayer p = down(host.join("Reborn2"));
        // With no key presses, 200 ticks end the struggle and m_6084_ turns false.
        host.tick(200);
        assertFalse(p.m_6084_());
        p = down(host.respawn(p));
        host.tick(1);
        // Clicking the first widget of the open screen also ends in death.
        host.client().f_91080_.getWidgets().get(0).m_5691_();
        assertFalse(p.m_6084_());
        p = down(host.respawn(p));
        host.tick(5);
        // Five ticks into the struggle, Float.MAX_VALUE through m_287172_ still turns m_6084_
        // false.
        p.m_6469_(p.m_269291_().m_287172_(), Float.MAX_VALUE);
        assertFalse(p.m_6084_());
        ServerPlayer s = host.join("Reborn4");
        // The overload with a fifth argument of true gives a form in which the same 100F hit ends
        // in death instead of a struggle.
        ProcessTransfur.setPlayerTransfurVariant(s, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1F, true);
        s.m_6469_(s.m_269291_().m_269264_(), 100F);
        assertFalse(s.m_6084_());
        ServerPlayer q = host.join("Reborn3");
        ProcessTransfur.setPlayerTransfurVariant(q, ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get(), null, 1F);
        // A player set straight to the pup form gets no kill counter, so the bar stays empty after
        // a zombie kill.
        kill(q, EntityType.ZOMBIE);
        assertEquals("", bar(q));
    }
}
