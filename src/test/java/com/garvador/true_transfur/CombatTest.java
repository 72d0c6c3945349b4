package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.*;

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
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.*;

// J8 instinct combat, J9 neutrality, and the body's target rules.
class CombatTest {
    static GameHost host;

    @BeforeAll static void load() { host = GameHost.load(Dist.CLIENT); }

    @AfterEach void stop() {
        TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.set(true);
        if (host.server() != null) host.stopServer();
    }

    static ServerPlayer tf(String name) {
        ServerPlayer p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        return p;
    }

    static ChangedEntity instinct(String name) {
        host.newWorld(); host.startServer();
        ServerPlayer p = tf(name);
        host.runCommand(p, "/tt_debug mode instinct");
        host.tick(1);
        return InstinctRuntime.getControlledEntity(p).orElseThrow();
    }

    static ServerPlayer owner(ChangedEntity body) { return host.server().m_6846_().m_11259_(InstinctRuntime.getOwnerUUID(body)); }

    static <T extends LivingEntity> T spawn(EntityType<T> type, LivingEntity near) {
        T z = type.m_20615_(near.m_9236_());
        z.m_6034_(near.m_20185_() + 3, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(z);
        return z;
    }

    static Zombie zombie(LivingEntity near) { return spawn(EntityType.ZOMBIE, near); }

    static void hit(LivingEntity attacker, LivingEntity victim) { victim.m_6469_(attacker.m_269291_().mobAttack(attacker), 1.0F); }

    @Test
    void bodyRetaliatesMirrorsHealingAndItsDeathKillsTheOwner() {
        ChangedEntity body = instinct("Combat8");
        ServerPlayer p = owner(body);
        Zombie z = zombie(body);
        hit(z, body);
        assertSame(z, body.m_5448_());
        assertTrue(InstinctRuntime.isRetaliationTarget(body, z));
        body.m_21153_(body.m_21233_() / 2); p.m_21153_(p.m_21233_() / 2);
        p.m_5634_(p.m_21233_() / 4);
        assertEquals(body.m_21233_() * 0.75F, body.m_21223_(), 1e-3);
        p.m_150109_().m_6836_(0, new ItemStack(Items.f_42747_));
        host.tick(1);
        body.m_6469_(z.m_269291_().mobAttack(z), 1000.0F);
        assertTrue(p.m_150109_().m_8020_(0).m_41619_() && body.m_6084_());
        body.m_6469_(body.m_269291_().m_287172_(), 1000.0F);
        assertTrue(p.isDead());
    }

    @Test
    void neutralityDecidesWhetherMobsTargetTransfurredPlayersAndTheBody() {
        ChangedEntity body = instinct("Combat9");
        ServerPlayer other = tf("Combat9b");
        Zombie z = zombie(body);
        z.m_6710_(other); z.m_6710_(body);
        assertNull(z.m_5448_());
        hit(other, z); z.m_6710_(other);
        assertSame(other, z.m_5448_());
        z = zombie(body);
        TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.set(false);
        z.m_6710_(other);
        assertSame(other, z.m_5448_());
        z.m_6710_(body);
        assertSame(body, z.m_5448_());
        assertSame(z, body.m_5448_());
        Zombie idle = zombie(body);
        host.tick(10);
        assertSame(body, idle.m_5448_());
    }

    @Test
    void targetRulesAndRetaliationExpiry() {
        ChangedEntity body = instinct("Combat10");
        ServerPlayer p = owner(body), tfd = tf("Combat10b"), human = host.join("Combat10c");
        Zombie z = zombie(body), inv = zombie(body), dead = zombie(body);
        inv.m_20331_(true); dead.m_21153_(0.0F);
        assertTrue(InstinctRuntime.canAcceptTarget(body, z));
        assertTrue(InstinctRuntime.canAcceptTarget(body, human));
        for (LivingEntity t : new LivingEntity[] {p, body, spawn(ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get().getEntityType(), body), inv, dead, tfd})
            assertFalse(InstinctRuntime.canAcceptTarget(body, t), String.valueOf(t));
        human.setGameMode(GameType.CREATIVE);
        assertFalse(InstinctRuntime.canAcceptTarget(body, human));
        human.setGameMode(GameType.SPECTATOR);
        assertFalse(InstinctRuntime.canAcceptTarget(body, human));
        Zombie far = EntityType.ZOMBIE.m_20615_(host.server().m_129880_(net.minecraft.world.level.Level.NETHER));
        assertFalse(InstinctRuntime.canAcceptTarget(body, far));
        hit(tfd, body);
        assertTrue(InstinctRuntime.canAcceptTarget(body, tfd));
        host.tick(100);
        assertTrue(InstinctRuntime.canAcceptTarget(body, tfd));
        host.tick(1);
        assertFalse(InstinctRuntime.canAcceptTarget(body, tfd));
    }
}
