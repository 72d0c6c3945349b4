/*
 * Bridges Forge server events to the mod's transfur state: it attaches a per-player data
 * capability and keeps its transfurred flag and control mode in step with TransfurController's
 * view of the player. Player ticks, logins, deaths, respawns, clones and dimension changes drive
 * InstinctRuntime, RebornHandler and TrueTransfurNetwork in a fixed order. Target, attack and
 * item-toss events are filtered or redirected while a player is instinct-controlled. A debug
 * command and the setMode entry point let a player inspect and switch control modes.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.TrueTransfur;
import com.garvador.true_transfur.config.TrueTransfurConfig;
import com.garvador.true_transfur.loot.TransfurLootEvents;
import com.garvador.true_transfur.mixin.LivingEntityLastHurtByPlayerAccessor;
import com.garvador.true_transfur.network.TrueTransfurNetwork;
import com.mojang.brigadier.CommandDispatcher;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.robot.Exoskeleton;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TransfurEvents {
    /**
     * Key under which the capability is attached; the same id must stay stable for saved player
     * data to be found again.
     */
    private static final ResourceLocation TRANSFUR_DATA_ID =
            ResourceLocation.fromNamespaceAndPath("true_transfur", "transfur_data");

    private TransfurEvents() {
    }

    @SubscribeEvent
    public static void attachCapabilities(final AttachCapabilitiesEvent<Entity> event) {
        // Only players receive the capability; every TRANSFUR_DATA lookup on any other entity
        // finds nothing.
        if (event.getObject() instanceof Player) {
            event.addCapability(TRANSFUR_DATA_ID, new TransfurProvider());
        }
    }

    /**
     * Runs at HIGHEST so any mob retargeting onto an instinct-controlled player is cancelled
     * before lower-priority listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockInstinctPlayerTarget(final LivingChangeTargetEvent event) {
        if (event.getNewTarget() instanceof ServerPlayer player && TransfurController.isInstinctControlled(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventPhysicalChangedPlayerBodies(final EntityJoinLevelEvent event) {
        // Returns at once when the level's m_5776_ is true, so the rest only runs for the other
        // kind of level.
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (event.getEntity() instanceof ChangedEntity changedEntity) {
            if (InstinctRuntime.isControlledEntity(changedEntity)) {
                // Join handling for a controlled body is delegated entirely; the join is cancelled
                // only if that handling left the entity reporting m_213877_.
                InstinctRuntime.handleControlledEntityJoin(changedEntity, event.loadedFromDisk());
                if (changedEntity.m_213877_()) {
                    event.setCanceled(true);
                }
                return;
            }

            // A player's form entity must never exist as a separate body in the world
            if (changedEntity.getUnderlyingPlayer() instanceof ServerPlayer) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void serverStarted(final ServerStartedEvent event) {
        InstinctRuntime.onServerStarted();
    }

    @SubscribeEvent
    public static void serverStopping(final ServerStoppingEvent event) {
        InstinctRuntime.onServerStopping();
    }

    @SubscribeEvent
    public static void playerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            InstinctRuntime.onLoggedIn(player);
            InstinctRuntime.discardOrphans(player);
            RebornHandler.onLogin(player);
        }
    }

    @SubscribeEvent
    public static void playerTick(final TickEvent.PlayerTickEvent event) {
        // Every step below needs a ServerPlayer, so other players are ignored for both phases.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // START reconciles the capability flag with TransfurController; END runs the per-tick
        // runtimes in the order owner tick, instinct tick, rotation, reborn.
        if (event.phase == TickEvent.Phase.START) {
            player.getCapability(TransfurCapabilities.TRANSFUR_DATA).ifPresent(data -> {
                boolean changedTransfurred = TransfurController.isChangedTransfurred(player);
                if (!changedTransfurred) {
                    boolean wasTransfurred = data.isTransfurred();
                    // Runtime state and the flag are cleared on every untransfurred tick, but mode
                    // reset, name refresh and pose clearing happen only on the true-to-false
                    // transition, so they are not repeated each tick.
                    InstinctRuntime.forget(player);
                    data.setTransfurred(false);
                    if (wasTransfurred) {
                        TransfurController.setControlMode(player, ControlMode.PLAYER);
                        player.refreshDisplayName();
                        TrueTransfurNetwork.clearPose(player);
                    }
                    return;
                }

                // Initialisation runs once per transition: the first tick a player is seen
                // transfurred sets the flag, forces PLAYER mode and logs; later ticks skip this
                // block.
                if (!data.isTransfurred()) {
                    data.setTransfurred(true);
                    TransfurController.setControlMode(player, ControlMode.PLAYER);
                    player.refreshDisplayName();
                    TrueTransfur.LOGGER.info("True Transfur initialized for {}", player.m_36316_().getName());
                }
                // Runs on every transfurred tick, after initialisation, so the name check and
                // stale-shell release see the updated flag.
                refreshTransfurDisplayName(player);
                InstinctRuntime.releaseStaleShell(player);
            });
            return;
        }

        if (event.phase == TickEvent.Phase.END) {
            InstinctRuntime.onOwnerTick(player);
            InstinctRuntime.tick(player);
            TransfurRotationController.tick(player);
            RebornHandler.tick(player);
        }
    }

    @SubscribeEvent
    public static void serverTickSyncInstinctShells(final TickEvent.ServerTickEvent event) {
        // Only the END phase syncs shells, after the tick's other updates have run.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        InstinctRuntime.syncAllPlayerShells();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void instinctItemToss(final ItemTossEvent event) {
        // Tosses by players not under instinct control keep their normal behaviour.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !TransfurController.isInstinctControlled(player)) {
            return;
        }

        ChangedEntity entity = InstinctRuntime.getControlledEntity(player).orElse(null);
        ItemEntity item = event.getEntity();
        // Leaves the toss untouched when there is no controlled body, when either entity reports
        // m_213877_, or when their m_9236_ values differ, since the item is only moved if both are
        // in the same level.
        if (entity == null || entity.m_213877_() || item.m_213877_() || item.m_9236_() != entity.m_9236_()) {
            return;
        }

        // Throw the item from the controlled body's eyes instead of the player's position
        Vec3 look = entity.m_20154_();
        // A near-zero direction has no usable heading, so a fixed (0, 0, 1) direction replaces it;
        // otherwise the direction is normalised before the offsets 0.35, 0.2, 0.3 and 0.1 are
        // applied.
        if (look.m_82556_() < 1.0E-6D) {
            look = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            look = look.m_82541_();
        }
        Vec3 origin = entity.m_146892_().m_82549_(look.m_82490_(0.35D));
        item.m_6034_(origin.f_82479_, origin.f_82480_ - 0.2D, origin.f_82481_);
        item.m_20256_(look.m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
        item.m_32010_(10);
    }

    @SubscribeEvent
    public static void playerClone(final PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer original) {
            // Runtime state is tied to the old player object, so it is cleared before the clone
            // replaces it.
            InstinctRuntime.clear(original);
        }

        // Capabilities of the old player are invalidated on death; revive them to copy the data
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(TransfurCapabilities.TRANSFUR_DATA).ifPresent(oldData ->
                event.getEntity().getCapability(TransfurCapabilities.TRANSFUR_DATA).ifPresent(newData -> {
                    // Defaults to keeping the form, so non-death clones, and deaths outside a
                    // ServerLevel, always copy the old data.
                    boolean keepForm = true;
                    if (event.isWasDeath()) {
                        if (event.getOriginal().m_9236_() instanceof ServerLevel level) {
                            keepForm = ChangedGameRules.isKeepFormEnabled(level);
                        }
                    }

                    // Example: a death while the keep-form rule is off gives a new player with
                    // transfurred false and PLAYER mode; with the rule on, or for any non-death
                    // clone, every field is copied.
                    if (event.isWasDeath() && !keepForm) {
                        newData.setTransfurred(false);
                        newData.setControlMode(ControlMode.PLAYER);
                    } else {
                        newData.copyFrom(oldData);
                    }
                }));
        // Invalidated again after copying so the revived capabilities of the old player are not
        // left live.
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void instinctTargetGuard(final LivingChangeTargetEvent event) {
        // Guards only bodies currently controlled through InstinctRuntime; all other Changed
        // entities target freely.
        if (!(event.getEntity() instanceof ChangedEntity entity) || !InstinctRuntime.isControlledEntity(entity)) {
            return;
        }

        LivingEntity target = event.getNewTarget();
        if (!InstinctRuntime.canAcceptTarget(entity, target)) {
            event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority lets the HIGHEST guards run first; an event they cancelled is left as is.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void transfurredPlayerNeutrality(final LivingChangeTargetEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (!TrueTransfurConfig.TRANSFURRED_PLAYER_NEUTRALITY.get()) {
            return;
        }
        // Only ordinary mobs are made neutral: Changed entities and exoskeletons keep their own
        // targeting.
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (mob instanceof ChangedEntity) {
            return;
        }
        if (mob instanceof Exoskeleton) {
            return;
        }
        if (!(event.getNewTarget() instanceof ServerPlayer targetPlayer)) {
            return;
        }
        if (!TransfurController.isChangedTransfurred(targetPlayer)) {
            return;
        }
        // Mobs stay neutral unless the transfurred player has hurt them
        if (mob.m_21188_() == targetPlayer) {
            return;
        }
        if (((LivingEntityLastHurtByPlayerAccessor) mob).trueTransfur$getLastHurtByPlayer() == targetPlayer) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void instinctRetaliation(final LivingAttackEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)
                || !TransfurController.isInstinctControlled(player)) {
            return;
        }

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // The player hurting itself, or a Changed entity attacking, never becomes a
            // retaliation target.
            if (attacker == player || attacker instanceof ChangedEntity) {
                return;
            }
            InstinctRuntime.setRetaliationTarget(player, attacker);
        }
    }

    @SubscribeEvent
    public static void playerChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // After the runtime handles the move, the pose is cleared and the current mode is
            // resent to the client for the new dimension.
            InstinctRuntime.onChangedDimension(player);
            TrueTransfurNetwork.clearPose(player);
            TrueTransfurNetwork.syncMode(player, TransfurController.getControlMode(player));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void controlledEntityDeath(final LivingDeathEvent event) {
        if (event.getEntity() instanceof ChangedEntity entity && InstinctRuntime.isControlledEntity(entity)) {
            InstinctRuntime.handleControlledEntityDeath(entity, event.getSource());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void livingDeath(final LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (RebornHandler.interceptDeath(event, player)) {
            return;
        }

        // Loot is spawned before the mode checks, so it runs for every death not intercepted,
        // transfurred or not.
        TransfurLootEvents.spawnInstinctLoot(event, player);

        boolean trueTransfur = TransfurController.isTrueTransfurActive(player);
        boolean instinct = TransfurController.isInstinctControlled(player);
        // Without an active true transfur the runtime is forgotten and no cleanup follows; a true
        // transfur that is not instinct-controlled is also reset to PLAYER mode, while an
        // instinct-controlled one keeps its runtime.
        if (!trueTransfur) {
            InstinctRuntime.forget(player);
            return;
        }

        if (!instinct) {
            InstinctRuntime.forget(player);
            TransfurController.setControlMode(player, ControlMode.PLAYER);
        }

        // Remove any form entities still bound to the dead player nearby
        if (player.m_9236_() instanceof ServerLevel level) {
            // The 4.0 margin sets the search range; only entities whose underlying player is this
            // exact player are matched.
            level.m_6443_(ChangedEntity.class, player.m_20191_().m_82400_(4.0D),
                            entity -> entity.getUnderlyingPlayer() == player)
                    .forEach(Entity::m_146870_);
        }
    }

    @SubscribeEvent
    public static void playerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Runtime and pose are cleared first; both branches then force PLAYER mode and sync
            // it, differing only in the transfurred flag they store.
            InstinctRuntime.clear(player);
            TrueTransfurNetwork.clearPose(player);
            player.getCapability(TransfurCapabilities.TRANSFUR_DATA).ifPresent(data -> {
                boolean changedTransfurred = TransfurController.isChangedTransfurred(player);
                if (!changedTransfurred) {
                    data.setTransfurred(false);
                    data.setControlMode(ControlMode.PLAYER);
                    TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);
                    return;
                }

                data.setTransfurred(true);
                data.setControlMode(ControlMode.PLAYER);
                TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);
            });
            // Reverse-transfur state is cleared after the capability update, whether or not the
            // player is still transfurred.
            ReverseTransfurHandler.clear(player);
        }
    }

    @SubscribeEvent
    public static void playerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            InstinctRuntime.onLoggedOut(player);
        }
    }

    @SubscribeEvent
    public static void registerCommands(final RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Builds tt_debug, tt_debug reset, tt_debug mode player and tt_debug mode instinct; each
        // branch gets its player from the source's m_81375_ and returns the helper's result as the
        // command result.
        dispatcher.register(Commands.m_82127_("tt_debug")
                .executes(ctx -> showDebug(ctx.getSource().m_81375_()))
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> reset(ctx.getSource().m_81375_())))
                .then(Commands.m_82127_("mode")
                        .then(Commands.m_82127_("player")
                                .executes(ctx -> setMode(ctx.getSource().m_81375_(), ControlMode.PLAYER)))
                        .then(Commands.m_82127_("instinct")
                                .executes(ctx -> setMode(ctx.getSource().m_81375_(), ControlMode.INSTINCT)))));
    }

    private static int showDebug(final ServerPlayer player) {
        // Prints nothing when the capability is absent, yet still returns 1.
        player.getCapability(TransfurCapabilities.TRANSFUR_DATA).ifPresent(data -> {
            player.m_213846_(Component.m_237113_("=== True Transfur Debug ==="));
            player.m_213846_(Component.m_237113_("Transfurred: " + data.isTransfurred()));
            player.m_213846_(Component.m_237113_("Control Mode: " + data.getControlMode().name()));
            TransfurController.getVariant(player).ifPresentOrElse(instance -> player.m_213846_(
                            Component.m_237113_("Changed Entity: " + instance.getChangedEntity().m_6095_().m_20676_().getString())),
                    () -> player.m_213846_(Component.m_237113_("Changed Form: none")));
        });
        return 1;
    }

    private static int reset(final ServerPlayer player) {
        InstinctRuntime.clear(player);
        TransfurController.setControlMode(player, ControlMode.PLAYER);
        TrueTransfurNetwork.clearPose(player);
        player.m_213846_(Component.m_237113_("True Transfur instinct AI reset."));
        // Ends by showing the debug output, so the command returns showDebug's result.
        return showDebug(player);
    }

    private static void refreshTransfurDisplayName(final ServerPlayer player) {
        // Only acts when hiding names is enabled; the check must match nameFormat, which supplies
        // the replacement name.
        if (!TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.get()) {
            return;
        }

        ProcessTransfur.getPlayerTransfurVariantSafe(player)
                .map(TransfurVariantInstance::getChangedEntity)
                .filter(entity -> entity != null)
                .ifPresent(entity -> {
                    Component desiredName = TransfurName.get(entity);
                    // Refreshes only when the current m_5446_ differs from TransfurName's value,
                    // which avoids a refresh on every tick; the refresh fires the NameFormat event
                    // that nameFormat answers.
                    if (!player.m_5446_().equals(desiredName)) {
                        player.refreshDisplayName();
                    }
                });
    }

    public static int setMode(final ServerPlayer player, final ControlMode mode) {
        // Checks run in order native permission, transfurred state, then the switch; the first
        // failure sends a message and returns 0.
        if (!SynergyCompat.isNativeAllowed(player)) {
            player.m_213846_(Component.m_237113_("True Transfur: available only to native latex creatures."));
            return 0;
        }
        if (!TransfurController.isChangedTransfurred(player)) {
            player.m_213846_(Component.m_237113_("True Transfur: player is not transfurred."));
            return 0;
        }
        boolean success = TransfurController.switchControlMode(player, mode);
        if (!success) {
            player.m_213846_(Component.m_237113_("True Transfur: не удалось переключить режим управления."));
            return 0;
        }
        player.m_213846_(Component.m_237113_("True Transfur control mode: " + mode.name()));
        return 1;
    }

    @SubscribeEvent
    public static void serverTick(final TickEvent.ServerTickEvent event) {
        // Like serverTickSyncInstinctShells, syncs all player shells only at the END phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        InstinctRuntime.syncAllPlayerShells();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void nameFormat(final PlayerEvent.NameFormat event) {
        if (!TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.get()) {
            return;
        }

        Player player = event.getEntity();
        ProcessTransfur.getPlayerTransfurVariantSafe(player)
                .map(TransfurVariantInstance::getChangedEntity)
                .filter(entity -> entity != null)
                .ifPresent(entity -> event.setDisplayname(TransfurName.get(entity)));
    }
}
