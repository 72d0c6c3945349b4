/*
 * Runs a per-owner eating state machine at the end of each server player tick. When no session is
 * open and the player's body is instinct-controlled, every tenth tick it checks the body's health
 * and the owner's hunger, picks the best food slot and makes the body start using a one-item copy.
 * While a session is open, maintain ends it once onBodyFinished has marked it finished, or aborts
 * it on timeout or interruption, and then sets a cooldown. SESSIONS and NEXT_ALLOWED are keyed by
 * owner UUID and cleared on logout; an exception during a tick aborts the session.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.TrueTransfur;
import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Lets an instinct-controlled body eat food from its owner's inventory when
// the owner is hungry or the body is hurt. The body holds a one-item copy;
// the real stack is only consumed when the body finishes eating.
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InstinctAutoEat {
    /**
     * Compared with the owner's food level: at 14 or below the owner counts as hungry.
     */
    private static final int HUNGER_THRESHOLD = 14;
    /**
     * Body health fraction at or below which the body counts as hurt, e.g. 12 of 20 gives 0.6 and
     * qualifies.
     */
    private static final float HURT_RATIO = 0.6F;
    /**
     * A body with a target only stops to eat at or below this fraction, and only then is the
     * enchanted golden apple allowed; e.g. 7 of 20 gives exactly 0.35 and passes both checks.
     */
    private static final float FIGHT_EAT_RATIO = 0.35F;
    /**
     * Ticks to wait after a session ends or aborts before a new one may start.
     */
    private static final int COOLDOWN_TICKS = 60;
    /**
     * A session older than this is aborted even if the body is still using the item.
     */
    private static final int MAX_SESSION_TICKS = 120;

    /**
     * One eating attempt: the source slot, a one-item snapshot used to check that the slot still
     * holds the same item, and the start tick. finished is set by onBodyFinished and read on the
     * next maintain.
     */
    private static final class Session {
        private final int slot;
        private final ItemStack snapshot;
        private final long startedAt;
        private boolean finished;

        private Session(int slot, ItemStack snapshot, long startedAt) {
            this.slot = slot;
            this.snapshot = snapshot;
            this.startedAt = startedAt;
        }
    }

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Earliest tick at which each owner may start a new session.
     */
    private static final Map<UUID, Long> NEXT_ALLOWED = new HashMap<>();

    private InstinctAutoEat() {
    }

    // Whether an eating session currently occupies the body's main hand.
    public static boolean holdsMainHand(ServerPlayer player) {
        return SESSIONS.containsKey(player.m_20148_());
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        try {
            tick(player);
        } catch (Throwable throwable) {
            TrueTransfur.LOGGER.error("INSTINCT auto-eat failed", throwable);
            abort(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both maps are static, so entries for players who left would otherwise stay forever.
        if (event.getEntity() instanceof ServerPlayer player) {
            SESSIONS.remove(player.m_20148_());
            NEXT_ALLOWED.remove(player.m_20148_());
        }
    }

    // The body finished eating: consume the real stack and give back any
    // returned item.
    @SubscribeEvent
    public static void onBodyFinished(LivingEntityUseItemEvent.Finish event) {
        // Returns unless the body is controlled, its owner has an open session that is not yet
        // finished, and the owner resolves to a ServerPlayer.
        if (!(event.getEntity() instanceof ChangedEntity body)
            || !InstinctRuntime.isControlledEntity(body)
            || body.m_20194_() == null) {
            return;
        }
        UUID ownerUUID = InstinctRuntime.getOwnerUUID(body);
        if (ownerUUID == null) {
            return;
        }
        Session session = SESSIONS.get(ownerUUID);
        if (session == null || session.finished) {
            return;
        }
        ServerPlayer owner = body.m_20194_().m_6846_().m_11259_(ownerUUID);
        if (owner == null) {
            return;
        }
        // Marked before the slot checks, so the session still closes on the next tick even when
        // nothing is consumed below.
        session.finished = true;

        Inventory inventory = owner.m_150109_();
        ItemStack real = inventory.m_8020_(session.slot);
        // If the slot was emptied or now holds another item, nothing real is consumed.
        if (real.m_41619_() || !real.m_150930_(session.snapshot.m_41720_())) {
            return;
        }
        // Runs the real stack's finishing step with the owner as user; real may shrink, and result
        // may be a different stack.
        ItemStack result = real.m_41671_(owner.m_9236_(), owner);
        if (real.m_41619_()) {
            inventory.m_6836_(session.slot, ItemStack.f_41583_);
        }
        // A result that is the same object as real is just the shrunk stack and needs no
        // placement.
        if (result != real && !result.m_41619_()) {
            // Bowl-style returns: put the result back in the same slot
            // (or add it) so no item is lost to this automation.
            if (inventory.m_8020_(session.slot).m_41619_()) {
                inventory.m_6836_(session.slot, result);
            } else if (!inventory.m_36054_(result)) {
                owner.m_36176_(result, false);
            }
        }
    }

    /**
     * An open session is only maintained, never replaced; otherwise a new one starts only when
     * every gate below passes.
     */
    private static void tick(ServerPlayer player) {
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Session session = SESSIONS.get(id);

        ChangedEntity body = null;
        if (TransfurController.isInstinctControlled(player)) {
            body = InstinctRuntime.getControlledEntity(player).orElse(null);
        }

        if (session != null) {
            maintain(player, body, session, now);
            return;
        }

        if (body == null || body.m_213877_() || !body.m_6084_()) {
            return;
        }
        // Start checks, including the inventory scan, run only on ticks divisible by 10.
        if (now % 10L != 0L) {
            return;
        }
        Long next = NEXT_ALLOWED.get(id);
        if (next != null && now < next) {
            return;
        }
        if (player.m_7500_() || player.m_5833_() || player.m_6117_()
            || body.m_6117_() || RebornHandler.getPhase(player) != RebornPhase.NONE) {
            return;
        }

        // A non-positive maximum counts as full health, which avoids dividing by zero. E.g. 9 of
        // 20 gives 0.45: hurt, but above 0.35, so a body with a target keeps fighting.
        float ratio = body.m_21233_() <= 0.0F ? 1.0F : body.m_21223_() / body.m_21233_();
        if (body.m_5448_() != null && ratio > FIGHT_EAT_RATIO) {
            return; // mid-fight at working health: keep fighting
        }
        // Hunger comes from the owner's food data, not from the body.
        boolean hungry = player.m_36324_().m_38702_() <= HUNGER_THRESHOLD;
        boolean hurt = ratio <= HURT_RATIO;
        if (!hungry && !hurt) {
            return;
        }

        int slot = pickFood(player, ratio);
        if (slot < 0) {
            return;
        }
        start(player, body, slot, now);
    }

    /**
     * Returns the slot of the highest-scoring allowed food, or -1 if none qualifies. Only a
     * strictly higher score replaces the best, so on a tie the earlier slot wins.
     */
    private static int pickFood(ServerPlayer player, float ratio) {
        Inventory inventory = player.m_150109_();
        int bestSlot = -1;
        float bestScore = -1.0F;

        for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
            ItemStack stack = inventory.f_35974_.get(slot);
            if (stack.m_41619_()
                || !stack.m_41614_()
                || stack.m_150930_(Items.f_42730_)
                || stack.m_150930_(Items.f_42718_)) {
                continue;
            }
            FoodProperties props = stack.getFoodProperties(player);
            // Skips food the owner cannot eat right now and any food that lists a harmful effect,
            // whatever its chance.
            if (props == null || !player.m_36391_(props.m_38747_()) || isHarmful(props)) {
                continue;
            }
            if (stack.m_150930_(Items.f_42436_) && ratio > 0.5F) {
                continue; // golden apple only below half health
            }
            if (stack.m_150930_(Items.f_42437_) && ratio > FIGHT_EAT_RATIO) {
                continue; // enchanted golden apple only when badly hurt
            }
            // Score is the first value times 10 plus the product of both values; e.g. 8 and 0.8
            // give 86.4, while 6 and 0.6 give 63.6.
            float score = props.m_38744_() * 10.0F + props.m_38745_() * props.m_38744_();
            if (score > bestScore) {
                bestScore = score;
                bestSlot = slot;
            }
        }
        return bestSlot;
    }

    /**
     * True if any listed effect is in the harmful category, regardless of its probability.
     */
    private static boolean isHarmful(FoodProperties props) {
        for (Pair<MobEffectInstance, Float> pair : props.m_38749_()) {
            MobEffectInstance effect = pair.getFirst();
            if (effect != null && effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                return true;
            }
        }
        return false;
    }

    private static void start(ServerPlayer player, ChangedEntity body, int slot, long now) {
        ItemStack real = player.m_150109_().m_8020_(slot);
        // The snapshot stored in the session is a further copy, so changes to the stack the body
        // holds do not alter the value compared in onBodyFinished.
        ItemStack single = real.m_41777_();
        single.m_41764_(1);
        SESSIONS.put(player.m_20148_(), new Session(slot, single.m_41777_(), now));
        body.m_8061_(EquipmentSlot.MAINHAND, single);
        // The body eats the single copy; the real stack is consumed in onBodyFinished.
        body.m_6672_(InteractionHand.MAIN_HAND);
    }

    /**
     * Both the normal end and the abort set the cooldown, so a failed attempt is not retried on
     * the next check.
     */
    private static void maintain(ServerPlayer player, ChangedEntity body, Session session, long now) {
        if (session.finished) {
            end(player, body);
            NEXT_ALLOWED.put(player.m_20148_(), now + COOLDOWN_TICKS);
            return;
        }
        // The 5-tick grace gives the body time to begin using the item after start; after that, a
        // body that is not using an item means the attempt was interrupted.
        boolean lost = body == null
            || body.m_213877_()
            || !body.m_6084_()
            || player.m_6117_()
            || now - session.startedAt > MAX_SESSION_TICKS
            || (now - session.startedAt > 5L && !body.m_6117_());
        if (lost) {
            abort(player, body);
            NEXT_ALLOWED.put(player.m_20148_(), now + COOLDOWN_TICKS);
        }
    }

    /**
     * Replaces the eaten copy in the body's hand with a copy of the player's main-hand item.
     */
    private static void end(ServerPlayer player, ChangedEntity body) {
        SESSIONS.remove(player.m_20148_());
        if (body != null && !body.m_213877_()) {
            body.m_8061_(EquipmentSlot.MAINHAND, player.m_6844_(EquipmentSlot.MAINHAND).m_41777_());
        }
    }

    /**
     * Resolves the controlled body itself, for the exception path that only has the player.
     */
    private static void abort(ServerPlayer player) {
        ChangedEntity body = null;
        if (TransfurController.isInstinctControlled(player)) {
            body = InstinctRuntime.getControlledEntity(player).orElse(null);
        }
        abort(player, body);
    }

    private static void abort(ServerPlayer player, ChangedEntity body) {
        // Does nothing when no session was open, so calling abort again has no effect.
        if (SESSIONS.remove(player.m_20148_()) == null) {
            return;
        }
        if (body != null && !body.m_213877_()) {
            body.m_5810_();
            body.m_8061_(EquipmentSlot.MAINHAND, player.m_6844_(EquipmentSlot.MAINHAND).m_41777_());
        }
    }
}
