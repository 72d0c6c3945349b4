package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.config.TrueTransfurConfig;

import java.util.List;
import java.util.UUID;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Combat glue while a player's body is instinct-controlled:
// - a totem used by the body is taken from the owner's stack,
// - mobs targeting the body are handled per the neutrality setting,
// - nearby idle hostile mobs are pointed at the body,
// - the owner's healing is mirrored to the body,
// - whoever hits the body becomes the owner's retaliation target.
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InstinctCombatEvents {
    private InstinctCombatEvents() {
    }

    private static ServerPlayer ownerOf(ChangedEntity body) {
        if (!InstinctRuntime.isControlledEntity(body)) {
            return null;
        }
        UUID ownerUUID = InstinctRuntime.getOwnerUUID(body);
        if (ownerUUID == null || body.m_20194_() == null) {
            return null;
        }
        return body.m_20194_().m_6846_().m_11259_(ownerUUID);
    }

    @SubscribeEvent
    public static void onUseTotem(LivingUseTotemEvent event) {
        if (!(event.getEntity() instanceof ChangedEntity body)) {
            return;
        }
        // The body's totem is drawn from the owner's stack in the same hand.
        ServerPlayer owner = ownerOf(body);
        if (owner == null) {
            return;
        }
        ItemStack stack = owner.m_21120_(event.getHandHolding());
        if (stack.m_150930_(Items.f_42747_)) {
            stack.m_41774_(1);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMobTargetsBody(LivingChangeTargetEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Mob mob) || mob instanceof ChangedEntity) {
            return;
        }
        if (!(event.getNewTarget() instanceof ChangedEntity body)) {
            return;
        }
        ServerPlayer owner = ownerOf(body);
        if (owner == null) {
            return;
        }
        if (TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.get()) {
            // Neutral mode: mobs only go after the body if it hurt them last.
            if (mob.m_21188_() != body) {
                event.setCanceled(true);
            }
            return;
        }
        InstinctRuntime.setRetaliationTarget(owner, mob);
    }

    @SubscribeEvent
    public static void onOwnerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.f_19797_ % 10 != 0) {
            return; // only every 10 ticks
        }
        if (TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.get()) {
            return; // neutral mode: hostile mobs are not drawn to the body
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!TransfurController.isInstinctControlled(player)) {
            return;
        }
        ChangedEntity body = InstinctRuntime.getControlledEntity(player).orElse(null);
        if (body == null || body.m_213877_() || !body.m_6084_()) {
            return;
        }
        AABB area = body.m_20191_().m_82400_(16.0);
        List<Mob> mobs = body.m_9236_().m_6443_(Mob.class, area,
            mob -> mob instanceof Enemy && !(mob instanceof ChangedEntity) && mob.m_6084_() && mob.m_5448_() == null);
        for (Mob mob : mobs) {
            // Idle hostile mobs that can see the body are set to target it.
            if (mob.m_142582_(body)) {
                mob.m_6710_(body);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onShellHeal(LivingHealEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!TransfurController.isInstinctControlled(player)) {
            return;
        }
        ChangedEntity body = InstinctRuntime.getControlledEntity(player).orElse(null);
        if (body == null || body.m_213877_() || !body.m_6084_()) {
            return;
        }
        float playerMax = player.m_21233_();
        if (playerMax <= 0.0F) {
            return;
        }
        // Heal the body by the same fraction of its max health as the player.
        body.m_5634_(event.getAmount() * body.m_21233_() / playerMax);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBodyAttacked(LivingAttackEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ChangedEntity body)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)
            || attacker instanceof ChangedEntity) {
            return;
        }
        ServerPlayer owner = ownerOf(body);
        if (owner == null || attacker == owner) {
            return;
        }
        // Whoever hits the body becomes the owner's retaliation target.
        InstinctRuntime.setRetaliationTarget(owner, attacker);
    }
}
