/*
 * Replaces a true-transfurred player's death drops with a loot orb, plus the loot of the Changed
 * mob form. spawnInstinctLoot takes the death event and the player and finds the ChangedEntity
 * tied to that player: the instinct-controlled one, or else the regular changed entity. Unless
 * keepInventory is on, it moves the inventory into an orb at that entity's position. It then rolls
 * the entity's loot table and scatters the result there. Two highest-priority LivingDropsEvent
 * handlers clear and cancel the normal drops, one for such players and one for instinct-controlled
 * entities, so items are not also spawned as loose ItemEntity drops.
 */
package com.garvador.true_transfur.loot;

import com.garvador.true_transfur.TrueTransfur;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.TransfurController;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TransfurLootEvents {
    private TransfurLootEvents() {
    }

    public static void spawnInstinctLoot(LivingDeathEvent event, ServerPlayer player) {
        // A cancelled death event means the player is not dying, so neither the orb nor the mob
        // loot is produced.
        if (event.isCanceled()) {
            return;
        }

        if (!TransfurController.isTrueTransfurActive(player)) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ChangedEntity changedEntity;

        // The source of the loot position and loot table depends on mode: the instinct runtime's
        // entity while instinct-controlled, otherwise the controller's changed entity. If neither
        // is present, nothing is spawned.
        if (TransfurController.isInstinctControlled(player)) {
            changedEntity = InstinctRuntime.getControlledEntity(player).orElse(null);
        } else {
            changedEntity = TransfurController.getChangedEntity(player).orElse(null);
        }

        if (changedEntity == null) {
            return;
        }

        double lootX = changedEntity.m_20185_();
        double lootY = changedEntity.m_20186_();
        double lootZ = changedEntity.m_20189_();

        // With keepInventory on, no orb is made and the inventory stays in place. The mob loot
        // below is still rolled in both cases.
        boolean keepInventory = level.m_46469_().m_46207_(GameRules.f_46133_);

        if (!keepInventory) {
            List<ItemStack> playerLoot = capturePlayerInventory(player);
            // Order matters here: the stacks are captured into playerLoot before the inventory is
            // emptied.
            player.m_150109_().m_6211_();

            TransfurLootOrbEntity orb = new TransfurLootOrbEntity(
                    TrueTransfurEntities.TRANSFUR_LOOT_ORB.get(),
                    level
            );

            // The orb is lifted 0.65 above the entity, the same value as the orb type's registered
            // dimensions.
            orb.m_6034_(lootX, lootY + 0.65D, lootZ);
            orb.setOwnerUUID(player.m_20148_());
            // Picks the rare white variant: the draw bounded by 1024 has to come up zero.
            orb.setWhite(level.f_46441_.m_188503_(1024) == 0);
            orb.setLoot(playerLoot);

            level.m_7967_(orb);
        }

        List<ItemStack> mobLoot = rollChangedMobLoot(level, player, changedEntity, event.getSource());
        spawnMobLoot(level, lootX, lootY, lootZ, mobLoot);
    }

    /**
     * Highest priority so this runs ahead of other drop listeners. It does not check
     * keepInventory; it clears the drop list for every true-transfur death in a server level.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void suppressAutomaticTransfurDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!TransfurController.isTrueTransfurActive(player)) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel)) {
            return;
        }

        /*
         * Loot orb path:
         * Do not let Forge/Minecraft spawn normal ItemEntity drops.
         * The items are stored inside the orb instead.
         */
        event.getDrops().clear();
        event.setCanceled(true);
    }

    /**
     * Walks every slot from 0 to the inventory's container size in order and keeps only non-empty
     * stacks. An empty inventory gives an empty list, and the orb then discards itself on first
     * collection.
     */
    private static List<ItemStack> capturePlayerInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<ItemStack> loot = new ArrayList<>();

        int size = inventory.m_6643_();

        for (int slot = 0; slot < size; slot++) {
            ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            loot.add(stack.m_41777_());
        }

        return loot;
    }

    /**
     * Rolls the changed entity's own loot table as if that entity had died. The entity's position,
     * the entity itself and the damage source are required; the killer and direct killer are
     * optional; luck comes from the dying player. Any failure is logged and yields an empty list,
     * so the rest of the death handling still runs.
     */
    private static List<ItemStack> rollChangedMobLoot(
            ServerLevel level,
            ServerPlayer player,
            ChangedEntity changedEntity,
            DamageSource source
    ) {
        // An entity without a loot table id drops nothing, and an empty mutable list is returned.
        ResourceLocation lootTableId = changedEntity.m_5743_();

        if (lootTableId == null) {
            return new ArrayList<>();
        }

        try {
            LootTable lootTable = level.m_7654_().m_278653_().m_278676_(lootTableId);

            LootParams.Builder builder = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81460_, changedEntity.m_20182_())
                    .m_287286_(LootContextParams.f_81455_, changedEntity)
                    .m_287286_(LootContextParams.f_81457_, source)
                    .m_287289_(LootContextParams.f_81458_, source.m_7639_())
                    .m_287289_(LootContextParams.f_81459_, source.m_7640_())
                    .m_287239_(player.m_36336_());

            // The last-damage-player parameter is set only when the killer is a player. Loot
            // conditions that need a player kill therefore fail for mob or environmental deaths.
            Entity killer = source.m_7639_();

            if (killer instanceof Player killerPlayer) {
                builder.m_287289_(LootContextParams.f_81456_, killerPlayer);
            }

            LootParams params = builder.m_287235_(LootContextParamSets.f_81415_);
            ObjectArrayList<ItemStack> stacks = lootTable.m_287195_(params);

            // Wrapped in a plain ArrayList so callers get the same list type as on the empty
            // paths.
            return new ArrayList<>(stacks);
        } catch (Exception exception) {
            TrueTransfur.LOGGER.error(
                    "Failed to generate Changed mob loot for {}",
                    changedEntity.m_6095_().m_20676_().getString(),
                    exception
            );

            return new ArrayList<>();
        }
    }

    /*
     * Fallback guard for the controlled ChangedEntity.
     * The normal orb path catches player drops via LivingDropsEvent.
     * This prevents Changed's custom mob from dropping loose vanilla items too.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void suppressControlledEntityDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ChangedEntity entity)) {
            return;
        }

        if (!InstinctRuntime.isControlledEntity(entity)) {
            return;
        }

        // Applies to every ChangedEntity that InstinctRuntime reports as controlled, whichever
        // death path led here. Its loot is produced only through rollChangedMobLoot.
        event.getDrops().clear();
        event.setCanceled(true);
    }

    /**
     * Spawns each non-empty stack as its own ItemEntity 0.30 above the given point and throws it
     * in a random horizontal direction.
     */
    private static void spawnMobLoot(
            ServerLevel level,
            double x,
            double y,
            double z,
            List<ItemStack> loot
    ) {
        for (ItemStack stack : loot) {
            if (stack.m_41619_()) {
                continue;
            }

            ItemEntity item = new ItemEntity(
                    level,
                    x,
                    y + 0.30D,
                    z,
                    stack.m_41777_()
            );

            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // Horizontal speed is 0.12 plus 0.08 times a random draw; a draw of 0.5 gives 0.16.
            // The upward component adds 0.20 and a further draw times 0.12 in the same way.
            double horizontalSpeed = 0.12D + level.f_46441_.m_188500_() * 0.08D;

            item.m_20334_(
                    Math.cos(angle) * horizontalSpeed,
                    0.20D + level.f_46441_.m_188500_() * 0.12D,
                    Math.sin(angle) * horizontalSpeed
            );

            item.m_32010_(10);
            level.m_7967_(item);
        }
    }
}
