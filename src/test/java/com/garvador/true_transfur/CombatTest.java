/*
 * Covers instinct combat: the controlled body fights back, shares healing, a totem and death with
 * its owner, and InstinctRuntime decides which entities it may target. Each test starts a new
 * world, transfurs a player, switches it to instinct through /tt_debug and keeps the resulting
 * body in fields. Neutrality is a global config value, so the after-each hook puts it back to true
 * before stopping the server.
 */
package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import host.GameHost;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Instinct combat, neutrality, and the body's target rules.
class CombatTest {
    static GameHost host = GameHost.load(Dist.CLIENT);
    ServerPlayer p;
    ChangedEntity body;

    @AfterEach
    void stop() {
        // Reset before the server stops, so a test that failed after turning neutrality off does
        // not leak that setting into the next one.
        TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.set(true);
        host.stopServer();
    }

    static ServerPlayer transfur(String name) {
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        return p;
    }

    void instinct(String name) {
        host.newWorld();
        host.startServer();
        p = transfur(name);
        host.runCommand(p, "/tt_debug mode instinct");
        // orElseThrow makes the test fail here if the command produced no controlled body.
        body = InstinctRuntime.getControlledEntity(p).orElseThrow();
    }

    <T extends LivingEntity> T spawn(EntityType<T> type) {
        // New mobs appear in the body's own level, 3 blocks along x from it, close enough for
        // targeting to work within a few ticks.
        T z = type.m_20615_(body.m_9236_());
        z.m_6034_(body.m_20185_() + 3, body.m_20186_(), body.m_20189_());
        body.m_9236_().m_7967_(z);
        return z;
    }

    Zombie zombie() {
        return spawn(EntityType.ZOMBIE);
    }

    boolean canTarget(LivingEntity t) {
        return InstinctRuntime.canAcceptTarget(body, t);
    }

    static void hit(LivingEntity by, LivingEntity victim, float amount) {
        // Uses a mob-attack damage source credited to the attacker, so the victim knows who hit
        // it, which retaliation depends on.
        victim.m_6469_(by.m_269291_().mobAttack(by), amount);
    }

    @Test
    void bodyRetaliatesMirrorsHealingUsesOwnersTotemAndItsDeathKillsTheOwner() {
        instinct("Combat8");
        Zombie z = zombie();
        hit(z, body, 1);
        assertSame(z, body.m_5448_());
        assertTrue(InstinctRuntime.isRetaliationTarget(body, z));
        body.m_21153_(body.m_21233_() / 2);
        p.m_21153_(p.m_21233_() / 2);
        p.m_5634_(p.m_21233_() / 4);
        // The expected value is in body max-health fractions: healing the owner by a quarter of
        // the owner's maximum lifts the body from half to three quarters of its own maximum.
        assertEquals(body.m_21233_() * 0.75F, body.m_21223_(), 1e-3);
        p.m_150109_().m_6836_(0, new ItemStack(Items.f_42747_));
        host.tick(1);
        hit(z, body, 1000);
        // With the item in the owner's slot 0, a lethal hit on the body empties that slot and
        // leaves the body alive.
        assertTrue(p.m_150109_().m_8020_(0).m_41619_() && body.m_6084_());
        body.m_6469_(body.m_269291_().m_287172_(), 1000);
        assertTrue(p.isDead());
    }

    @Test
    void neutralityDecidesWhetherMobsTargetTransfurredPlayersAndTheBody() {
        instinct("Combat9");
        ServerPlayer other = transfur("Combat9b");
        Zombie z = zombie();
        z.m_6710_(other);
        z.m_6710_(body);
        // With neutrality on, both requests are refused: neither a transfurred player nor the body
        // can be picked as a target.
        assertNull(z.m_5448_());
        hit(other, z, 1);
        z.m_6710_(other);
        // After the other player hits the zombie it may target him despite neutrality.
        assertSame(other, z.m_5448_());
        TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.set(false);
        z = zombie();
        // No mob may target the instinct shell player, even with neutrality off.
        z.m_6710_(p);
        assertNull(z.m_5448_());
        z.m_6710_(other);
        assertSame(other, z.m_5448_());
        z.m_6710_(body);
        assertSame(body, z.m_5448_());
        assertSame(z, body.m_5448_());
        Zombie idle = zombie();
        host.tick(10);
        // With neutrality off, a zombie that was given no target acquires the body on its own
        // within 10 ticks.
        assertSame(body, idle.m_5448_());
    }

    @Test
    void targetRulesAndRetaliationExpiry() {
        instinct("Combat10");
        ServerPlayer tfd = transfur("Combat10b");
        ServerPlayer human = host.join("Combat10c");
        Zombie inv = zombie();
        Zombie dead = zombie();
        inv.m_20331_(true);
        dead.m_21153_(0);
        assertTrue(canTarget(zombie()) && canTarget(human));
        Zombie far = EntityType.ZOMBIE.m_20615_(host.server().m_129880_(Level.NETHER));
        // Each of these must be refused: the owner's shell, the body itself, a fresh entity of the
        // wolf variant's type, an invulnerable zombie, one at 0 health, one created in the Nether
        // but never added, and a transfurred player.
        for (LivingEntity t : new LivingEntity[] {p, body,
                spawn(ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get().getEntityType()), inv, dead, far, tfd}) {
            assertFalse(canTarget(t), String.valueOf(t));
        }
        human.setGameMode(GameType.CREATIVE);
        assertFalse(canTarget(human));
        human.setGameMode(GameType.SPECTATOR);
        assertFalse(canTarget(human));
        hit(tfd, body, 1);
        host.tick(100);
        // A hit makes the attacker targetable for a limited window: still allowed 100 ticks after
        // the hit, refused at 101.
        assertTrue(canTarget(tfd));
        host.tick(1);
        assertFalse(canTarget(tfd));
    }
}
