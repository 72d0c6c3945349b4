/*
 * Maps each player UUID to a RuntimeState for the ChangedEntity body that player steers in
 * INSTINCT mode, and runs that body's life cycle on the server. enter creates or reattaches the
 * body, tick and onChangedDimension keep player and body aligned, and exit, failPossession and
 * onLoggedOut tear the link down. A body is recognised by two persistent-data entries, a flag
 * under CONTROLLED_MARKER and an owner UUID under OWNER_MARKER, which applyEntityControlState
 * writes and isControlledEntity and getOwnerUUID read. The TransfurData capability keeps the
 * body's UUID, coordinates and dimension, so onLoggedIn and handleControlledEntityJoin can rebind
 * after a reload. A region chunk ticket keyed by the owner UUID follows the body's chunk, and
 * every ticket added by updateChunkTicket is released through removeChunkTicket.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.TrueTransfur;
import com.garvador.true_transfur.network.TrueTransfurNetwork;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.ltxprogrammer.changed.ability.IAbstractChangedEntity;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class InstinctRuntime {
    /**
     * Persistent-data key for the flag that marks an entity as a possessed body;
     * isControlledEntity needs it together with OWNER_MARKER.
     */
    private static final String CONTROLLED_MARKER = "TrueTransfurControlled";
    /**
     * Persistent-data key holding the owning player's UUID; getOwnerUUID returns it and every
     * ownership check compares against it.
     */
    private static final String OWNER_MARKER = "TrueTransfurOwner";

    /**
     * Ticket type whose values are owner UUIDs compared with UUID::compareTo, so tickets of
     * different players at the same chunk stay separate.
     */
    private static final TicketType<UUID> INSTINCT_TICKET = TicketType.m_9462_("true_transfur_instinct", UUID::compareTo);
    /**
     * The add and remove calls both pass this distance; the two must match for removeRegionTicket
     * to find the ticket that was added.
     */
    private static final int INSTINCT_TICKET_DISTANCE = 2;
    /**
     * Keyed by player UUID. An entry whose entity is null is a placeholder from onLoggedIn: the
     * body's chunk is loading, tick tolerates it, and handleControlledEntityJoin fills it in.
     */
    private static final Map<UUID, RuntimeState> STATES = new HashMap<>();
    /**
     * Set by onServerStopping and cleared by onServerStarted; while true, onLoggedOut keeps the
     * body and the capability data so the next login can restore them.
     */
    private static boolean serverStopping;

    private InstinctRuntime() {
    }

    /**
     * Null, or an entity missing either persistent-data entry, counts as not controlled. Every
     * other ownership helper starts from this check.
     */
    public static boolean isControlledEntity(ChangedEntity entity) {
        if (entity == null) {
            return false;
        }
        if (!entity.getPersistentData().m_128471_(CONTROLLED_MARKER)) {
            return false;
        }
        if (!entity.getPersistentData().m_128403_(OWNER_MARKER)) {
            return false;
        }
        return true;
    }

    /**
     * getOwnerUUID yields null for an uncontrolled entity, and no null key is ever put into
     * STATES, so such an entity gives false. The identity test means a copy with the same UUID
     * only counts once state.entity has been pointed at it.
     */
    public static boolean isExecuting(ChangedEntity entity) {
        RuntimeState state = STATES.get(getOwnerUUID(entity));
        return state != null && state.entity == entity;
    }

    /**
     * Clears all leftover states and the stopping flag, so nothing from an earlier run of the
     * server survives into this one.
     */
    public static void onServerStarted() {
        serverStopping = false;
        STATES.clear();
    }
    /**
     * Re-applies the shell, position, saved reference and chunk ticket for every live possession.
     * Placeholder states with a null entity, and owners who are offline or fail m_6084_, are
     * skipped. An owner in another level is first moved to the body's level, and processing goes
     * on with the returned player.
     */
    public static void syncAllPlayerShells() {
        if (STATES.isEmpty()) {
            return;
        }

        for (RuntimeState state : STATES.values()) {
            ChangedEntity entity = state.entity;
            if (entity == null || entity.m_213877_()) {
                continue;
            }

            UUID ownerUUID = getOwnerUUID(entity);
            if (ownerUUID == null || !(entity.m_9236_() instanceof ServerLevel level)) {
                continue;
            }

            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
            if (player == null || player.m_213877_() || !player.m_6084_()) {
                continue;
            }

            if (player.m_284548_() != level) {
                ServerPlayer moved = movePlayerToEntityDimension(player, entity);
                if (moved == null || moved.m_213877_()) {
                    continue;
                }
                player = moved;
            }

            applyPlayerShell(player);
            syncPlayerToEntity(player, entity);
            saveEntityReference(player, entity);
            updateChunkTicket(player, state);
        }
    }

    /**
     * The flag is set before the loop so that logouts during shutdown keep their bodies. For each
     * owner still online, equipment is copied onto the body and its UUID and position are written
     * to the capability, which is what onLoggedIn reads on the next start.
     */
    public static void onServerStopping() {
        serverStopping = true;

        for (RuntimeState state : STATES.values()) {
            ChangedEntity entity = state.entity;
            if (entity == null || entity.m_213877_()) {
                continue;
            }

            UUID ownerUUID = getOwnerUUID(entity);
            if (ownerUUID == null) {
                continue;
            }

            ServerPlayer player = entity.m_9236_() instanceof ServerLevel serverLevel
                    ? serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID)
                    : null;
            if (player == null) {
                continue;
            }

            synchronizeInventoryFromPlayer(player, entity);
            saveEntityReference(player, entity);
        }
    }
    /**
     * Runs when a player logs in and decides between dropping, deferring or restoring a
     * possession. If INSTINCT is not active, any body named in the capability gets m_146870_ and
     * the reference is cleared. If it is active but no body is stored, the mode falls back to
     * PLAYER. Otherwise the stored body is looked up, checked and rebound.
     */
    public static void onLoggedIn(ServerPlayer player) {
        TransfurData data = player.getCapability(TransfurCapabilities.TRANSFUR_DATA).orElse(null);
        if (data == null) {
            return;
        }

        UUID entityUUID = data.getInstinctEntityUUID();
        ControlMode mode = TransfurController.getControlMode(player);
        // Requires both a true transfur and INSTINCT mode; either one alone is treated as not
        // possessing.
        boolean active = TransfurController.isTrueTransfurActive(player) && mode == ControlMode.INSTINCT;

        if (!active) {
            if (entityUUID != null) {
                ChangedEntity stale = findEntity(player.m_20194_(), entityUUID);
                if (stale != null && !stale.m_213877_()) {
                    stale.m_146870_();
                }
                data.clearInstinctEntity();
            }
            return;
        }

        if (entityUUID == null) {
            data.setControlMode(ControlMode.PLAYER);
            TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);
            return;
        }

        // Looks in the saved dimension at the saved coordinates first, then scans every level.
        ChangedEntity entity = findPersistedEntity(player, entityUUID, data);
        if (entity == null) {
            // A chunk's entities load after the chunk itself: the body's join finishes the restore
            STATES.put(player.m_20148_(), new RuntimeState(null, false, false, false, false));
            TrueTransfurNetwork.syncMode(player, ControlMode.INSTINCT);
            return;
        }
        // A found entity is rejected if m_213877_ is true, if it lost its markers, or if it
        // belongs to another player. If m_213877_ is false it gets m_146870_, so no unowned body
        // is left in the world.
        if (entity.m_213877_()
                || !isControlledEntity(entity)
                || !player.m_20148_().equals(getOwnerUUID(entity))) {
            if (!entity.m_213877_()) {
                entity.m_146870_();
            }

            data.clearInstinctEntity();
            data.setControlMode(ControlMode.PLAYER);
            TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);
            TrueTransfur.LOGGER.warn("Could not restore INSTINCT possession for {}", player.m_36316_().getName());
            return;
        }

        // The four false flags are what restorePlayerShell writes back on exit, because the
        // player's flags from before the possession are not kept across a logout.
        RuntimeState state = new RuntimeState(
                entity,
                false,
                false,
                false,
                false
        );

        initializeEquipmentSnapshot(player, state);
        STATES.put(player.m_20148_(), state);

        // If the move fails, the state is removed before the data is cleared, so a later tick
        // cannot mistake it for a loading placeholder.
        if (entity.m_9236_() != player.m_284548_()) {
            if (movePlayerToEntityDimension(player, entity) == null) {
                STATES.remove(player.m_20148_());
                data.clearInstinctEntity();
                data.setControlMode(ControlMode.PLAYER);
                TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);
                TrueTransfur.LOGGER.warn("Could not move restored ServerPlayer to INSTINCT entity dimension for {}",
                        player.m_36316_().getName());
                return;
            }
        }
        // Reads the body from the state again, because handleControlledEntityJoin may have
        // replaced state.entity while the player was being moved.
        entity = state.entity;
        // Order matters here: markers and saved reference first, then equipment from player to
        // body, then health from body to player, then the shell, position and ticket, and only
        // then the camera and client mode.
        applyEntityControlState(entity, player.m_20148_());
        saveEntityReference(player, entity);
        synchronizeInventoryFromPlayer(player, entity);
        syncPlayerHealthFromEntity(player, entity);
        applyPlayerShell(player);
        syncPlayerToEntity(player, entity);
        updateChunkTicket(player, state);
        InstinctCamera.setCamera(player, entity);
        TrueTransfurNetwork.clearPose(player);
        TrueTransfurNetwork.syncMode(player, ControlMode.INSTINCT);

        TrueTransfur.LOGGER.info(
                "INSTINCT possession restored for {} using {}",
                player.m_36316_().getName(),
                entity.m_6095_().m_20676_().getString()
        );
    }

    /**
     * Returns null if the server, UUID or data is missing. When the saved dimension string
     * resolves to a loaded level, m_6325_ is called with the chunk holding the saved block before
     * the UUID lookup. A ChunkPos is the block coordinate shifted right by 4, so block x = -18
     * falls in chunk x = -2. A null parse, a missing level or a lookup that finds nothing falls
     * through to the findEntity scan.
     */
    private static ChangedEntity findPersistedEntity(ServerPlayer player, UUID uuid, TransfurData data) {
        MinecraftServer server = player.m_20194_();
        if (server == null || uuid == null || data == null) {
            return null;
        }

        String dimension = data.getInstinctEntityDimension();
        if (dimension != null && !dimension.isEmpty()) {
            ResourceLocation id = ResourceLocation.m_135820_(dimension);
            if (id != null) {
                ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, id);
                ServerLevel level = server.m_129880_(dimensionKey);
                if (level != null) {
                    BlockPos pos = BlockPos.m_274561_(
                            data.getInstinctEntityX(),
                            data.getInstinctEntityY(),
                            data.getInstinctEntityZ()
                    );
                    ChunkPos chunkPos = new ChunkPos(pos);
                    level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);

                    Entity entity = level.m_8791_(uuid);
                    if (entity instanceof ChangedEntity changedEntity) {
                        return changedEntity;
                    }
                }
            }
        }

        return findEntity(server, uuid);
    }
    private static void initializeEquipmentSnapshot(ServerPlayer player, RuntimeState state) {
    }

    /**
     * Null for any entity that isControlledEntity rejects, including null itself; otherwise the
     * UUID stored under OWNER_MARKER.
     */
    public static UUID getOwnerUUID(ChangedEntity entity) {
        if (!isControlledEntity(entity)) {
            return null;
        }

        return entity.getPersistentData().m_128342_(OWNER_MARKER);
    }

    /**
     * Copies one way only, from player to body, slot by slot. A slot is written only when m_41728_
     * reports the two stacks as different, and the body receives m_41777_ of the player's stack.
     * The main hand is left alone while InstinctAutoEat.holdsMainHand reports true, so whatever
     * the body holds there is kept during that time.
     */
    private static void synchronizeInventoryFromPlayer(ServerPlayer player, ChangedEntity entity) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot == EquipmentSlot.MAINHAND && InstinctAutoEat.holdsMainHand(player)) {
                continue;
            }
            ItemStack playerStack = player.m_6844_(slot);
            ItemStack entityStack = entity.m_6844_(slot);

            if (!ItemStack.m_41728_(playerStack, entityStack)) {
                entity.m_8061_(slot, playerStack.m_41777_());
            }
        }
    }

    /**
     * True only when both arguments are non-null and the target's UUID equals the body's stored
     * owner.
     */
    public static boolean isControlledOwner(ChangedEntity entity, LivingEntity target) {
        if (entity == null || target == null) {
            return false;
        }

        UUID ownerUUID = getOwnerUUID(entity);
        return ownerUUID != null && ownerUUID.equals(target.m_20148_());
    }

    /**
     * Looks the body up through the UUID in the capability and a scan of all levels, not through
     * STATES. It gives empty while the body is unloaded, when m_213877_ is true, when the markers
     * are missing, or when another player owns it.
     */
    public static Optional<ChangedEntity> getControlledEntity(ServerPlayer player) {
        if (player == null) {
            return Optional.empty();
        }

        UUID uuid = player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .resolve()
                .map(TransfurData::getInstinctEntityUUID)
                .orElse(null);

        if (uuid == null) {
            return Optional.empty();
        }

        ChangedEntity entity = findEntity(player.m_20194_(), uuid);
        if (entity == null || entity.m_213877_()) {
            return Optional.empty();
        }

        if (!isControlledEntity(entity)) {
            return Optional.empty();
        }

        UUID ownerUUID = getOwnerUUID(entity);
        if (!player.m_20148_().equals(ownerUUID)) {
            return Optional.empty();
        }

        return Optional.of(entity);
    }

    /**
     * Passes a body's death on to its owner. It does nothing unless the body is controlled, sits
     * in a ServerLevel and its owner is online. With a state present, deathForwarded lets this run
     * once per state, and equipment is copied before the player is killed. Without a state there
     * is no such guard. A player for whom m_21224_ is already true is not hit a second time.
     */
    public static void handleControlledEntityDeath(ChangedEntity entity, DamageSource source) {
        if (!isControlledEntity(entity)) {
            return;
        }

        UUID ownerUUID = getOwnerUUID(entity);
        if (ownerUUID == null) {
            return;
        }

        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        if (player == null || player.m_213877_()) {
            return;
        }

        RuntimeState state = STATES.get(ownerUUID);
        if (state != null) {
            if (state.deathForwarded) {
                return;
            }

            state.deathForwarded = true;
            synchronizeInventoryFromPlayer(player, entity);
        }

        if (player.m_21224_()) {
            return;
        }

        // Health is set to 0 first, then m_6667_ is called with the body's own damage source.
        player.m_21153_(0.0F);
        player.m_6667_(source);
    }

    /**
     * Returns the first ChangedEntity with this UUID across all levels. A non-ChangedEntity with
     * the same UUID does not end the search, and an exception in one level is swallowed so the
     * remaining levels are still checked.
     */
    private static ChangedEntity findEntity(MinecraftServer server, UUID uuid) {
        if (server == null || uuid == null) {
            return null;
        }

        for (ServerLevel level : server.m_129785_()) {
            try {
                Entity entity = level.m_8791_(uuid);
                if (!(entity instanceof ChangedEntity changedEntity)) {
                    continue;
                }

                return changedEntity;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Starts or resumes a possession; it returns false without changes unless the player is
     * INSTINCT-controlled. There are two paths. If the capability already names a valid owned body
     * in the player's level, that body is reused. Otherwise a fresh body is built from the
     * player's current transfur variant and added to the player's level.
     */
    public static boolean enter(ServerPlayer player) {
        if (!TransfurController.isInstinctControlled(player)) {
            return false;
        }

        UUID existingUUID = player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .resolve()
                .map(TransfurData::getInstinctEntityUUID)
                .orElse(null);

        if (existingUUID != null) {
            ChangedEntity existing = findEntity(player.m_20194_(), existingUUID);
            if (existing != null && !existing.m_213877_() && isControlledEntity(existing)
                    && player.m_20148_().equals(getOwnerUUID(existing))) {

                // Reusing a body across levels is refused here. Moving across levels is handled by
                // the login and tick paths.
                if (existing.m_9236_() != player.m_284548_()) {
                    return false;
                }

                // The player's current flags are captured only when no state exists yet. An
                // existing state keeps the flags it took at its first capture.
                RuntimeState state = STATES.computeIfAbsent(player.m_20148_(), uuid -> {
                    RuntimeState newState = new RuntimeState(
                            existing,
                            player.m_20145_(),
                            player.m_20147_(),
                            player.m_20068_(),
                            player.f_19794_
                    );
                    initializeEquipmentSnapshot(player, newState);
                    return newState;
                });

                state.entity = existing;
                updateChunkTicket(player, state);

                synchronizeInventoryFromPlayer(player, existing);
                applyPlayerShell(player);
                syncPlayerToEntity(player, existing);
                InstinctCamera.setCamera(player, existing);
                return true;
            }

            return false;
        }

        Optional<TransfurVariantInstance<?>> optional = ProcessTransfur.getPlayerTransfurVariantSafe(player);
        if (optional.isEmpty()) {
            return false;
        }

        ChangedEntity source = optional.get().getChangedEntity();
        if (source == null) {
            return false;
        }

        ServerLevel level = player.m_284548_();

        ChangedEntity entity;
        try {
            // Builds a new entity from the variant entity's type. A result that is not a
            // ChangedEntity gets m_146870_ so it is not left half-made.
            Entity createdEntity = source.m_6095_().m_20615_(level);
            if (!(createdEntity instanceof ChangedEntity changedEntity)) {
                if (createdEntity != null) {
                    createdEntity.m_146870_();
                }
                return false;
            }

            entity = changedEntity;
        } catch (Exception exception) {
            TrueTransfur.LOGGER.error("Failed to create INSTINCT entity for {}", player.m_36316_().getName(), exception);
            return false;
        }

        if (entity == null) {
            return false;
        }

        RuntimeState state = new RuntimeState(
                entity,
                player.m_20145_(),
                player.m_20147_(),
                player.m_20068_(),
                player.f_19794_
        );

        try {
            // Prepares the body before placing it: no underlying player, m_21530_, traits copied
            // from the variant's entity, then InstinctAppearance.
            entity.setUnderlyingPlayer(null);
            entity.m_21530_();
            entity.copyTraitsFrom(
                    IAbstractChangedEntity.forEntity(source)
            );
            InstinctAppearance.apply(entity);

            entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            entity.m_146922_(player.m_146908_());
            entity.m_146926_(player.m_146909_());
            entity.f_20885_ = player.f_20885_;
            entity.f_20883_ = player.f_20883_;

            // Mirrors the position and angles just set into the f_ companion fields, so both sets
            // hold the same values when the body appears.
            entity.f_19854_ = entity.m_20185_();
            entity.f_19855_ = entity.m_20186_();
            entity.f_19856_ = entity.m_20189_();
            entity.f_19859_ = entity.m_146908_();
            entity.f_19860_ = entity.m_146909_();
            entity.f_20886_ = entity.f_20885_;
            entity.f_20884_ = entity.f_20883_;

            // Keeps the player's health fraction. For example, 15 of 20 gives 0.75, and a body
            // with 30 max then gets 22.5. A non-positive player maximum counts as 1.0, and the
            // result is clamped to the range 0 to the body's max.
            float playerHealthRatio =
                    player.m_21233_() <= 0.0F
                            ? 1.0F
                            : player.m_21223_() / player.m_21233_();

            float newHealth = entity.m_21233_() * playerHealthRatio;

            entity.m_21153_(Math.max(0.0F, Math.min(entity.m_21233_(), newHealth)));
            entity.m_20301_(player.m_20146_());
            entity.m_6858_(player.m_20142_());
            entity.m_20260_(player.m_6047_());
            entity.m_20282_(player.m_6069_());
            synchronizeInventoryFromPlayer(player, entity);

            // Markers are written before m_7967_, so the body already carries its owner when it
            // enters the level. If m_7967_ returns false, the body gets m_146870_ and nothing is
            // recorded.
            applyEntityControlState(entity, player.m_20148_());
            if (!level.m_7967_(entity)) {
                entity.m_146870_();
                return false;
            }
            initializeEquipmentSnapshot(player, state);

            // The capability is written after the level add. So a join seen during m_7967_ finds
            // no stored UUID yet, and handleControlledEntityJoin leaves it alone unless
            // loadedFromDisk is set.
            player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                    .ifPresent(capability -> {
                        capability.setInstinctEntityUUID(entity.m_20148_());
                        capability.setInstinctEntityPosition(
                                entity.m_20185_(),
                                entity.m_20186_(),
                                entity.m_20189_(),
                                entity.m_9236_().m_46472_().m_135782_().toString()
                        );
                    });

            // The state is registered before the ticket is placed, because updateChunkTicket
            // stores ticket level and chunk on the state.
            STATES.put(player.m_20148_(), state);
            updateChunkTicket(player, state);

            synchronizeInventoryFromPlayer(player, entity);
            applyPlayerShell(player);
            InstinctCamera.setCamera(player, entity);
            TrueTransfurNetwork.clearPose(player);

            TrueTransfur.LOGGER.info(
                    "INSTINCT possession started for {} using {}",
                    player.m_36316_().getName(),
                    entity.m_6095_().m_20676_().getString()
            );

            return true;
        } catch (Exception exception) {
            entity.m_146870_();
            player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                    .ifPresent(capability -> capability.clearInstinctEntity());
            restorePlayerShell(player, state);
            TrueTransfur.LOGGER.error("Failed to initialize INSTINCT possession for {}", player.m_36316_().getName(), exception);
            return false;
        }
    }

    /**
     * Ends a possession and always returns true. The state is removed first; without one, the body
     * is looked up through getControlledEntity. Equipment copying and ticket release happen only
     * when a state existed. When body and player share a level, health, position, angles and the
     * client position are taken from the body before it gets m_146870_. The control mode itself is
     * not changed here; failPossession and onLoggedOut do that.
     */
    public static boolean exit(ServerPlayer player) {
        RuntimeState state = STATES.remove(player.m_20148_());
        ChangedEntity entity = state != null ? state.entity : getControlledEntity(player).orElse(null);
        if (state != null && entity != null) {
            synchronizeInventoryFromPlayer(player, entity);
            removeChunkTicket(player, state);
        }

        if (entity != null && !entity.m_213877_()) {
            if (entity.m_9236_() == player.m_9236_()) {
                syncPlayerHealthFromEntity(player, entity);
                player.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                player.m_146922_(entity.m_146908_());
                player.m_146926_(entity.m_146909_());
                // The connection can be null, so the teleport packet goes out only when one
                // exists.
                if (player.f_8906_ != null) {
                    player.f_8906_.m_9774_(
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            entity.m_146908_(),
                            entity.m_146909_()
                    );
                }
                InstinctCamera.reset(player);
                player.f_20885_ = entity.f_20885_;
                player.f_20883_ = entity.f_20883_;
            }

            entity.m_146870_();
        }

        // The shell flags come back from the state captured at enter, or from plain false values
        // when no state was found.
        InstinctCamera.reset(player);
        if (state != null) {
            restorePlayerShell(player, state);
        } else {
            restorePlayerShellDefaults(player);
        }

        player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .ifPresent(TransfurData::clearInstinctEntity);

        TrueTransfurNetwork.clearPose(player);
        return true;
    }

    /**
     * Per-tick step for an INSTINCT-controlled player. A missing body is tolerated only while a
     * loading placeholder exists; any other mismatch calls failPossession. Each tick the body's
     * m_5448_ is cleared if it is the owner, and the ticket follows the body. The player follows
     * the body across levels, and then equipment, health, shell and position are synchronised in
     * that order.
     */
    public static void tick(ServerPlayer player) {
        if (!TransfurController.isInstinctControlled(player)) {
            return;
        }

        Optional<ChangedEntity> optional = getControlledEntity(player);
        if (optional.isEmpty()) {
            RuntimeState loading = STATES.get(player.m_20148_());
            if (loading != null && loading.entity == null) {
                return;
            }
            failPossession(player, "управляемая ChangedEntity исчезла или рассинхронизировалась.");
            return;
        }

        ChangedEntity entity = optional.get();
        if (isControlledOwner(entity, entity.m_5448_())) {
            entity.m_6710_(null);
        }

        // The body found through the capability must be the same instance the state holds; a
        // different instance ends the possession.
        RuntimeState state = STATES.get(player.m_20148_());
        if (state == null || state.entity != entity) {
            failPossession(player, "runtime-состояние INSTINCT отсутствует или указывает на другую сущность.");
            return;
        }
        updateChunkTicket(player, state);

        if (entity.m_9236_() != player.m_284548_()) {
            if (movePlayerToEntityDimension(player, entity) == null) {
                failPossession(player, "не удалось переместить ServerPlayer в измерение управляемой ChangedEntity.");
                return;
            }
        }

        // Checked again after the move, because the body's markers are read fresh on each call.
        UUID ownerUUID = getOwnerUUID(entity);
        if (!player.m_20148_().equals(ownerUUID)) {
            failPossession(player, "обнаружена неверная владелецкая связь сущности.");
            return;
        }

        saveEntityReference(player, entity);
        synchronizeInventoryFromPlayer(player, entity);
        syncPlayerHealthFromEntity(player, entity);
        applyPlayerShell(player);
        syncPlayerToEntity(player, entity);

        // The camera is set again only when m_5833_ is false and InstinctCamera reports it is not
        // already on the body.
        if (!player.m_5833_() && !InstinctCamera.isCamera(player, entity)) {
            InstinctCamera.setCamera(player, entity);
        }
    }

    /**
     * Copies the body's health fraction onto the player's maximum. For example, a body at 12 of 30
     * gives 0.4, and a 20-max player gets 8. It returns early if either maximum is non-finite or
     * at most 0. The ratio is clamped to 0..1, and health is written only when it differs by more
     * than 0.01. m_6103_ and m_20146_ are copied on every call.
     */
    private static void syncPlayerHealthFromEntity(ServerPlayer player, ChangedEntity entity) {
        float entityMaxHealth = entity.m_21233_();
        float playerMaxHealth = player.m_21233_();

        if (!Float.isFinite(entityMaxHealth) || entityMaxHealth <= 0.0F) {
            return;
        }

        if (!Float.isFinite(playerMaxHealth) || playerMaxHealth <= 0.0F) {
            return;
        }

        float ratio = entity.m_21223_() / entityMaxHealth;
        ratio = Math.max(0.0F, Math.min(1.0F, ratio));

        float targetHealth = playerMaxHealth * ratio;
        if (!Float.isFinite(targetHealth)) {
            return;
        }

        if (Math.abs(player.m_21223_() - targetHealth) > 0.01F) {
            player.m_21153_(targetHealth);
        }

        player.m_7911_(entity.m_6103_());
        player.m_20301_(entity.m_20146_());
    }

    /**
     * Same as exit; any code that runs on exit also runs here.
     */
    public static void clear(ServerPlayer player) {
        exit(player);
    }

    /**
     * Cleans up for a player who is no longer INSTINCT-controlled: it drops any state and its
     * ticket, then clears m_20242_ and m_20331_. The test reads as m_20068_ or m_20147_ or
     * (f_19794_ and not m_5833_). So a player with only f_19794_ set and m_5833_ true is left
     * untouched, and f_19794_ is never cleared while m_5833_ is true. m_6842_ is not reset here.
     */
    public static void releaseStaleShell(ServerPlayer player) {
        if (TransfurController.isInstinctControlled(player)) {
            return;
        }

        RuntimeState stale = STATES.remove(player.m_20148_());
        if (stale != null) {
            removeChunkTicket(player, stale);
        }

        if (player.m_20068_() || player.m_20147_() || player.f_19794_ && !player.m_5833_()) {
            player.m_20242_(false);
            player.m_20331_(false);
            if (!player.m_5833_()) {
                player.f_19794_ = false;
            }
        }
    }
    /**
     * Calls exit if any trace of a possession exists: the controller flag, a STATES entry or a
     * stored body UUID. Otherwise it does nothing.
     */
    public static void forget(ServerPlayer player) {
        UUID entityUUID = player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .resolve()
                .map(TransfurData::getInstinctEntityUUID)
                .orElse(null);

        boolean active = TransfurController.isInstinctControlled(player)
                || STATES.containsKey(player.m_20148_())
                || entityUUID != null;

        if (!active) {
            return;
        }

        exit(player);
    }

    /**
     * Runs after a dimension change. The player is brought back to the body's level, and the
     * body's markers, saved reference, equipment, ticket, shell, position, camera and client mode
     * are re-applied in that order. A missing state or body ends the possession.
     */
    public static void onChangedDimension(ServerPlayer player) {
        if (!TransfurController.isInstinctControlled(player)) {
            return;
        }

        RuntimeState state = STATES.get(player.m_20148_());
        if (state == null) {
            failPossession(player, "runtime-состояние INSTINCT отсутствует во время смены измерения.");
            return;
        }

        ChangedEntity entity = state.entity;
        if (entity == null || entity.m_213877_()) {
            failPossession(player, "управляемая ChangedEntity исчезла во время смены измерения.");
            return;
        }

        if (entity.m_9236_() != player.m_284548_()) {
            // The ticket in the old level is released before the move. If the move fails,
            // failPossession and exit find no ticket left to release.
            removeChunkTicket(player, state);
            if (movePlayerToEntityDimension(player, entity) == null) {
                failPossession(player, "не удалось переместить ServerPlayer в измерение управляемой ChangedEntity.");
                return;
            }
        }

        applyEntityControlState(entity, player.m_20148_());
        saveEntityReference(player, entity);
        synchronizeInventoryFromPlayer(player, entity);
        updateChunkTicket(player, state);
        applyPlayerShell(player);
        syncPlayerToEntity(player, entity);
        if (!player.m_5833_()) {
            InstinctCamera.setCamera(player, entity);
        }
        TrueTransfurNetwork.clearPose(player);
        TrueTransfurNetwork.syncMode(player, ControlMode.INSTINCT);
    }

    /**
     * Called on logout. Equipment and the body reference are saved and the ticket is released
     * while a live state exists. During server shutdown it returns there, keeping the body and
     * capability for onLoggedIn. Otherwise the body gets m_146870_ and the capability is reset to
     * PLAYER with no body.
     */
    public static void onLoggedOut(ServerPlayer player) {
        RuntimeState state = STATES.remove(player.m_20148_());
        ChangedEntity entity = state != null ? state.entity : getControlledEntity(player).orElse(null);
        if (state != null && entity != null && !entity.m_213877_()) {
            synchronizeInventoryFromPlayer(player, entity);
            saveEntityReference(player, entity);
            removeChunkTicket(player, state);
        }

        if (serverStopping) {
            return;
        }

        if (entity != null && !entity.m_213877_()) {
            entity.m_146870_();
        }

        player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .ifPresent(capability -> {
                    capability.clearInstinctEntity();
                    capability.setControlMode(ControlMode.PLAYER);
                });
    }
    /**
     * Calls m_146870_ on every controlled body in all levels owned by this player, except the one
     * whose UUID the capability stores. With no stored UUID, equals(null) is false for every body,
     * so all of them are removed. The calls are made in a second loop, after walking m_8583_ has
     * finished.
     */
    public static void discardOrphans(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        UUID keep = player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .resolve()
                .map(TransfurData::getInstinctEntityUUID)
                .orElse(null);
        for (ServerLevel level : server.m_129785_()) {
            List<ChangedEntity> orphans = new ArrayList<>();
            for (Entity e : level.m_8583_()) {
                if (!(e instanceof ChangedEntity ce)) {
                    continue;
                }
                if (ce.m_213877_()) {
                    continue;
                }
                if (!isControlledEntity(ce)) {
                    continue;
                }
                if (!player.m_20148_().equals(getOwnerUUID(ce))) {
                    continue;
                }
                if (ce.m_20148_().equals(keep)) {
                    continue;
                }
                orphans.add(ce);
            }
            for (ChangedEntity ce : orphans) {
                ce.m_146870_();
            }
        }
    }

    /**
     * Same as a join with loadedFromDisk set to false, which never removes a body just for being
     * unknown.
     */
    public static void handleControlledEntityJoin(ChangedEntity entity) {
        handleControlledEntityJoin(entity, false);
    }

    /**
     * Decides what happens to a controlled body entering a level. A body without an owner, or
     * outside a ServerLevel, gets m_146870_. If the owner is offline the body is kept, which is
     * what lets a shutdown-saved body wait for its owner. A body matching the stored UUID is
     * rebound to the state when the owner is INSTINCT-controlled. Any other body gets m_146870_
     * only when it came from disk.
     */
    public static void handleControlledEntityJoin(ChangedEntity entity, boolean loadedFromDisk) {
        if (!isControlledEntity(entity)) {
            return;
        }

        UUID ownerUUID = getOwnerUUID(entity);
        if (ownerUUID == null) {
            entity.m_146870_();
            return;
        }

        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            entity.m_146870_();
            return;
        }

        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        if (player == null) {
            return;
        }

        UUID storedUUID = player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .resolve()
                .map(TransfurData::getInstinctEntityUUID)
                .orElse(null);

        if (storedUUID != null && storedUUID.equals(entity.m_20148_())) {
            if (!TransfurController.isInstinctControlled(player)) {
                return;
            }
            RuntimeState state = STATES.get(ownerUUID);
            // A placeholder state left by onLoggedIn gets its body here, and the saved reference,
            // ticket and player position follow only when such a state exists.
            if (state != null) {
                state.entity = entity;
            }

            applyEntityControlState(entity, ownerUUID);

            if (state != null) {
                saveEntityReference(player, entity);
                updateChunkTicket(player, state);
                syncPlayerToEntity(player, entity);
            }

            return;
        }

        if (loadedFromDisk) {
            entity.m_146870_();
        }
    }
    /**
     * Returns at once if the entity or owner UUID is null. Otherwise it clears the underlying
     * player, calls m_21530_ and m_21553_(false), and sets m_21409_ to 0 for every slot. It then
     * writes both markers. Running it again on the same body writes the same values.
     */
    private static void applyEntityControlState(ChangedEntity entity, UUID ownerUUID) {
        if (entity == null || ownerUUID == null) {
            return;
        }

        entity.setUnderlyingPlayer(null);
        entity.m_21530_();
        entity.m_21553_(false);

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            entity.m_21409_(slot, 0.0F);
        }

        entity.getPersistentData().m_128379_(CONTROLLED_MARKER, true);
        entity.getPersistentData().m_128362_(OWNER_MARKER, ownerUUID);
    }

    /**
     * Returns the same player object, or null on failure. Within one level it only snaps the
     * player to the body. Otherwise it calls m_8999_ with the body's level, coordinates and
     * angles, and it treats an exception, or m_213877_ being true afterwards, as failure.
     */
    private static ServerPlayer movePlayerToEntityDimension(ServerPlayer player, ChangedEntity entity) {
        if (player == null || entity == null || entity.m_213877_()) {
            return null;
        }

        if (player.m_284548_() == entity.m_9236_()) {
            syncPlayerToEntity(player, entity);
            return player;
        }

        if (!(entity.m_9236_() instanceof ServerLevel destination)) {
            return null;
        }

        try {
            player.m_8999_(
                    destination,
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    entity.m_146908_(),
                    entity.m_146909_()
            );

            if (player.m_213877_()) {
                return null;
            }

            syncPlayerToEntity(player, entity);
            return player;
        } catch (Exception exception) {
            TrueTransfur.LOGGER.error("Failed to move ServerPlayer to INSTINCT entity dimension for {}", player.m_36316_().getName(), exception);
            return null;
        }
    }

    /**
     * The dimension is stored as the level key's location string, which findPersistedEntity parses
     * back with m_135820_.
     */
    private static void saveEntityReference(ServerPlayer player, ChangedEntity entity) {
        if (player == null || entity == null || entity.m_213877_()) {
            return;
        }

        player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .ifPresent(capability -> {
                    capability.setInstinctEntityUUID(entity.m_20148_());
                    capability.setInstinctEntityPosition(
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            entity.m_9236_().m_46472_().m_135782_().toString()
                    );
                });
    }

    /**
     * Pins the player onto the body: position and the f_ position fields are set, velocity and
     * movement inputs are zeroed, and a position packet is sent. Nothing happens when the two are
     * in different levels. The packet marks Y_ROT and X_ROT as relative.
     */
    private static void syncPlayerToEntity(ServerPlayer player, ChangedEntity entity) {
        if (player == null || entity == null || entity.m_213877_()) {
            return;
        }

        if (player.m_284548_() != entity.m_9236_()) {
            return;
        }

        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        player.m_6034_(x, y, z);

        player.f_19854_ = x;
        player.f_19855_ = y;
        player.f_19856_ = z;

        player.m_20256_(Vec3.f_82478_);
        player.f_19812_ = false;

        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;

        if (player.f_8906_ != null) {
            player.f_8906_.m_9780_(
                    x,
                    y,
                    z,
                    player.m_146908_(),
                    player.m_146909_(),
                    EnumSet.of(
                            RelativeMovement.Y_ROT,
                            RelativeMovement.X_ROT
                    )
            );
        }
    }
    /**
     * Puts the player into the shell state for the length of the possession: m_6842_, m_20331_ and
     * m_20242_ set to true, f_19794_ set, and inputs and velocity zeroed. tick calls this on every
     * tick, so changes made elsewhere are overwritten.
     */
    private static void applyPlayerShell(ServerPlayer player) {
        player.m_6842_(true);
        player.m_20331_(true);
        player.m_20242_(true);
        player.f_19794_ = true;
        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
    }

    /**
     * Writes back the four flags captured in the state and zeroes inputs and velocity, mirroring
     * applyPlayerShell.
     */
    private static void restorePlayerShell(ServerPlayer player, RuntimeState state) {
        player.m_6842_(state.invisible);
        player.m_20331_(state.invulnerable);
        player.m_20242_(state.noGravity);
        player.f_19794_ = state.noPhysics;
        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
    }

    /**
     * Used by exit when no state exists: all four shell flags are set to false.
     */
    private static void restorePlayerShellDefaults(ServerPlayer player) {
        player.m_6842_(false);
        player.m_20331_(false);
        player.m_20242_(false);
        player.f_19794_ = false;
        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
    }

    /**
     * exit runs before the mode switch, so the body and ticket are gone before the client is told
     * it is in PLAYER mode. The reason text is logged and also sent to the player as a message.
     */
    private static void failPossession(ServerPlayer player, String reason) {
        TrueTransfur.LOGGER.error("True Transfur INSTINCT possession failed for {}: {}", player.m_36316_().getName(), reason);

        exit(player);
        player.getCapability(TransfurCapabilities.TRANSFUR_DATA)
                .ifPresent(capability -> capability.setControlMode(ControlMode.PLAYER));

        TrueTransfurNetwork.syncMode(player, ControlMode.PLAYER);

        player.m_213846_(Component.m_237113_(
                "True Transfur: INSTINCT отключён. " + reason));
    }

    /**
     * Target filter for a controlled body. A null target is accepted, so clearing a target always
     * passes. The body itself, its owner, targets in another level, targets for which m_20147_ is
     * true, and other ChangedEntities are refused. A target passes the liveness check only when
     * m_6084_ is true and m_213877_ is false. Players with m_7500_ or m_5833_ are refused, and
     * transfurred players pass only as the current retaliation target.
     */
    public static boolean canAcceptTarget(ChangedEntity entity, LivingEntity target) {
        if (entity == null || !isControlledEntity(entity)) {
            return false;
        }

        if (target == null) {
            return true;
        }

        if (target == entity) {
            return false;
        }

        UUID ownerUUID = getOwnerUUID(entity);
        if (target.m_20148_().equals(ownerUUID)) {
            return false;
        }

        if (!target.m_6084_() || target.m_213877_()) {
            return false;
        }

        if (target.m_9236_() != entity.m_9236_()) {
            return false;
        }

        if (target.m_20147_()) {
            return false;
        }

        if (target instanceof ChangedEntity) {
            return false;
        }

        if (target instanceof Player player) {
            if (player.m_7500_() || player.m_5833_()) {
                return false;
            }

            if (ProcessTransfur.getPlayerTransfurVariantSafe(player).isPresent()
                    && !isRetaliationTarget(entity, player)) {
                return false;
            }
        }

        return true;
    }
    /**
     * True only while target is the exact object stored as retaliationTarget, still live in the
     * body's level, and within its time window. Every failed check after the identity test also
     * clears the stored target. For example, a window set at owner tick 500 runs until 600, and at
     * owner tick 601 it has expired.
     */
    public static boolean isRetaliationTarget(ChangedEntity entity, LivingEntity target) {
        if (!isControlledEntity(entity) || target == null) {
            return false;
        }

        UUID ownerUUID = getOwnerUUID(entity);
        if (ownerUUID == null) {
            return false;
        }

        RuntimeState state = STATES.get(ownerUUID);
        if (state == null || state.retaliationTarget != target) {
            return false;
        }

        if (target.m_213877_() || !target.m_6084_() || target.m_9236_() != entity.m_9236_()) {
            state.retaliationTarget = null;
            state.retaliationUntil = 0L;
            return false;
        }

        // playerTickTime gives Long.MAX_VALUE when no owner or state exists, which always counts
        // as expired.
        if (playerTickTime(entity) > state.retaliationUntil) {
            state.retaliationTarget = null;
            state.retaliationUntil = 0L;
            return false;
        }

        if (target instanceof Player player
                && (player.m_7500_() || player.m_5833_() || player.m_20147_())) {
            state.retaliationTarget = null;
            state.retaliationUntil = 0L;
            return false;
        }

        return true;
    }

    /**
     * Lets the body strike back at whoever hurt its owner. It returns early if the owner is not
     * INSTINCT-controlled, if the attacker is null, the owner or a ChangedEntity, or if there is
     * no live body or state. The window is 100 ticks from the player's f_19797_.
     */
    public static void setRetaliationTarget(ServerPlayer player, LivingEntity attacker) {
        if (!TransfurController.isInstinctControlled(player)) {
            return;
        }

        if (attacker == null || attacker == player || attacker instanceof ChangedEntity) {
            return;
        }

        ChangedEntity entity = getControlledEntity(player).orElse(null);
        if (entity == null || entity.m_213877_()) {
            return;
        }

        RuntimeState state = STATES.get(player.m_20148_());
        if (state == null) {
            return;
        }
        // canAcceptTarget consults the retaliation state, so set it tentatively and roll back on rejection.
        LivingEntity previousTarget = state.retaliationTarget;
        long previousUntil = state.retaliationUntil;
        state.retaliationTarget = attacker;
        state.retaliationUntil = player.f_19797_ + 100L;

        // On acceptance, the attacker is handed to both m_6703_ and m_6710_ on the body.
        if (!canAcceptTarget(entity, attacker) && !isControlledOwner(entity, attacker)) {
            state.retaliationTarget = previousTarget;
            state.retaliationUntil = previousUntil;
            return;
        }

        entity.m_6703_(attacker);
        entity.m_6710_(attacker);
    }

    /**
     * Uses the owner tick recorded in the state, so retaliation windows are measured in the
     * owner's ticks and not the body's.
     */
    private static long playerTickTime(ChangedEntity entity) {
        UUID ownerUUID = getOwnerUUID(entity);
        if (ownerUUID == null) {
            return Long.MAX_VALUE;
        }

        RuntimeState state = STATES.get(ownerUUID);
        if (state == null) {
            return Long.MAX_VALUE;
        }

        return state.ownerTick;
    }

    /**
     * Falls back to the player's own f_19797_ when no possession state exists.
     */
    public static long getOwnerTick(ServerPlayer player) {
        RuntimeState state = STATES.get(player.m_20148_());
        if (state == null) {
            return player.f_19797_;
        }

        return state.ownerTick;
    }

    /**
     * Must be called every owner tick for retaliation windows to advance. Without a state nothing
     * is recorded.
     */
    public static void onOwnerTick(ServerPlayer player) {
        RuntimeState state = STATES.get(player.m_20148_());
        if (state != null) {
            state.ownerTick = player.f_19797_;
        }
    }

    /**
     * Moves the ticket only when the body's level or chunk has changed since the last call. The
     * old ticket is removed before the new one is added, so each owner holds at most one ticket
     * placed through here. A null or m_213877_ body leaves any existing ticket in place.
     */
    private static void updateChunkTicket(ServerPlayer player, RuntimeState state) {
        if (player == null || state == null || state.entity == null || state.entity.m_213877_()) {
            return;
        }

        ChangedEntity entity = state.entity;
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ChunkPos currentPosition = entity.m_146902_();
        if (state.ticketLevel == level && currentPosition.equals(state.ticketPosition)) {
            return;
        }

        removeChunkTicket(player, state);
        level.m_7726_().addRegionTicket(
                INSTINCT_TICKET,
                currentPosition,
                INSTINCT_TICKET_DISTANCE,
                player.m_20148_(),
                true
        );
        state.ticketLevel = level;
        state.ticketPosition = currentPosition;
    }

    /**
     * Needs both a recorded level and a chunk, and clears them after removal, so calling it twice
     * is harmless.
     */
    private static void removeChunkTicket(ServerPlayer player, RuntimeState state) {
        if (player == null || state == null || state.ticketLevel == null || state.ticketPosition == null) {
            return;
        }

        state.ticketLevel.m_7726_().removeRegionTicket(
                INSTINCT_TICKET,
                state.ticketPosition,
                INSTINCT_TICKET_DISTANCE,
                player.m_20148_(),
                true
        );
        state.ticketLevel = null;
        state.ticketPosition = null;
    }

    /**
     * Per-owner possession record. A null entity marks a body still loading. The four final flags
     * are the player's shell values to restore on exit. The ticket fields record where the chunk
     * ticket sits, and deathForwarded allows one forwarded death. ownerTick is the clock that
     * retaliationUntil is compared against.
     */
    private static final class RuntimeState {
        private ChangedEntity entity;
        private final boolean invisible;
        private final boolean invulnerable;
        private final boolean noGravity;
        private final boolean noPhysics;
        private ServerLevel ticketLevel;
        private ChunkPos ticketPosition;
        private LivingEntity retaliationTarget;
        private long retaliationUntil;
        private boolean deathForwarded;
        private long ownerTick;

        private RuntimeState(ChangedEntity entity, boolean invisible, boolean invulnerable, boolean noGravity, boolean noPhysics) {
            this.entity = entity;
            this.invisible = invisible;
            this.invulnerable = invulnerable;
            this.noGravity = noGravity;
            this.noPhysics = noPhysics;
        }
    }
}
