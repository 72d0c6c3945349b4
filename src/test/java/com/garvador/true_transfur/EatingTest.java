/*
 * Tests how the instinct body feeds from its owner's inventory, what absorbing does to the owner's
 * hunger, which items instinct may use, and where a tossed item appears. Each instinct test sets
 * up a new world, a transfurred owner in instinct mode and the body. Food choice depends on the
 * owner's food level and the body's health fraction.
 */
package com.garvador.true_transfur;

import static net.minecraft.world.item.Items.APPLE;
import static net.minecraft.world.item.Items.BREAD;
import static net.minecraft.world.item.Items.DIAMOND;
import static net.minecraft.world.item.Items.EGG;
import static net.minecraft.world.item.Items.ENDER_PEARL;
import static net.minecraft.world.item.Items.EXPERIENCE_BOTTLE;
import static net.minecraft.world.item.Items.ROTTEN_FLESH;
import static net.minecraft.world.item.Items.SNOWBALL;
import static net.minecraft.world.item.Items.SPLASH_POTION;
import static net.minecraft.world.item.Items.f_42436_;
import static net.minecraft.world.item.Items.f_42437_;
import static net.minecraft.world.item.Items.f_42718_;
import static net.minecraft.world.item.Items.f_42730_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.transfur.InstinctItemUse;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import host.GameHost;

import net.ltxprogrammer.changed.ability.IAbstractChangedEntity;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.ltxprogrammer.changed.process.TransfurEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Auto-eat and absorb hunger, item rules and toss.
class EatingTest {
    static GameHost host = GameHost.load(Dist.CLIENT);
    ServerPlayer p;
    ChangedEntity body;

    @AfterEach
    void stop() {
        host.stopServer();
    }

    void instinct(String name) {
        host.newWorld();
        host.startServer();
        p = host.join(name);
        ProcessTransfur.setPlayerTransfurVariant(p, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        host.runCommand(p, "/tt_debug mode instinct");
        body = InstinctRuntime.getControlledEntity(p).orElseThrow();
    }

    Item eats() {
        // Polls at most 10 ticks for the body to start using an item; returns the main-hand item
        // if it did, or null if it never started.
        for (int i = 0; i < 10 && !body.m_6117_(); i++) {
            host.tick(1);
        }
        return body.m_6117_() ? body.m_21120_(InteractionHand.MAIN_HAND).m_41720_() : null;
    }

    /**
     * Foods go into slots 1 onward, the owner's food level is set to 0 and the body's health to
     * the given fraction; after the eating window of 40 ticks the inventory is cleared and 60 more
     * ticks pass so the next round starts from a settled state.
     */
    Item pick(float health, Item... food) {
        for (int i = 0; i < food.length; i++) {
            p.m_150109_().m_6836_(i + 1, new ItemStack(food[i]));
        }
        p.m_36324_().m_38705_(0);
        body.m_21153_(body.m_21233_() * health);
        Item eaten = eats();
        host.tick(40);
        p.m_150109_().m_6211_();
        host.tick(60);
        return eaten;
    }

    @Test
    void hungryOwnersFoodIsEatenByTheBodyAndAbsorbingFillsHunger() {
        instinct("Eat10");
        p.m_36324_().m_38705_(14);
        p.m_150109_().m_6836_(5, new ItemStack(BREAD, 3));
        assertEquals(BREAD, eats());
        // The body takes one bread into its hand; after 40 ticks the owner's stack of 3 in slot 5
        // is down to 2.
        assertEquals(1, body.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        host.tick(40);
        assertEquals(2, p.m_150109_().m_8020_(5).m_41613_());
        p.m_36324_().m_150378_(3.0F);
        MinecraftForge.EVENT_BUS.post(new TransfurEvents.AbsorbedEntityEvent(IAbstractChangedEntity.forEntity(body)));
        // Absorbing fills the owner's food and saturation to 20 and clears exhaustion.
        assertEquals(20, p.m_36324_().m_38702_());
        assertEquals(20.0F, p.m_36324_().getSaturationLevel());
        assertEquals(0.0F, p.m_36324_().getExhaustionLevel());
    }

    @Test
    void foodChoiceSkipsBadFoodAndKeepsGoldenApplesForLowHealth() {
        instinct("Eat10b");
        // At full health none of these three is eaten.
        assertNull(pick(1.0F, f_42730_, f_42718_, ROTTEN_FLESH));
        assertEquals(APPLE, pick(0.6F, f_42436_, f_42437_, APPLE));
        // Choice is not by slot order: at 60% health APPLE wins over f_42436_ and f_42437_, at 50%
        // f_42436_ wins though f_42437_ sits in the first slot, and at 30% f_42437_ wins over
        // APPLE.
        assertEquals(f_42436_, pick(0.5F, f_42437_, f_42436_, APPLE));
        assertEquals(f_42437_, pick(0.3F, APPLE, f_42437_));
    }

    @Test
    void instinctUsesOnlyFoodAndThrowablesAndTossesFromTheBodysEyes() {
        for (Item i : new Item[] {BREAD, SNOWBALL, EGG, SPLASH_POTION, EXPERIENCE_BOTTLE, ENDER_PEARL}) {
            assertTrue(InstinctItemUse.canUse(new ItemStack(i)));
        }
        // A non-food, non-throwable item and an empty stack are both refused.
        assertFalse(InstinctItemUse.canUse(new ItemStack(DIAMOND)) || InstinctItemUse.canUse(ItemStack.f_41583_));
        instinct("Eat11");
        body.m_6034_(body.m_20185_() + 4, body.m_20186_(), body.m_20189_());
        body.m_146922_(90.0F);
        p.m_150109_().m_6836_(p.m_150109_().selected, new ItemStack(DIAMOND, 2));
        host.dropSelected(p);
        ItemEntity item = body.m_9236_().m_6443_(ItemEntity.class, body.m_20191_().m_82400_(2), e -> true).get(0);
        Vec3 look = body.m_20154_();
        // The drop starts 0.35 blocks along the body's look vector from its eyes and 0.2 lower,
        // moves at 0.3 times the look vector plus 0.1 upward, and has a pickup delay of 10.
        Vec3 at = body.m_146892_().m_82549_(look.m_82490_(0.35D));
        assertEquals(new Vec3(at.f_82479_, at.f_82480_ - 0.2D, at.f_82481_), item.m_20182_());
        assertEquals(look.m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D), item.m_20184_());
        assertEquals(10, item.getPickUpDelay());
    }
}
