/*
 * An entity that holds a dead player's items and returns them only to the owner whose UUID it
 * stores. The owner and the white flag are synced entity data that clients can see. The loot list
 * is a plain field, kept only through the save and load overrides at the end. On each server tick
 * the orb is held still; if the owner is online, alive and in the same level, it emits particles
 * for that owner and tries collection within one block. Touching or interacting with the orb also
 * calls tryCollect, which gives back what the inventory accepts and discards the orb once nothing
 * is left.
 */
package com.garvador.true_transfur.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class TransfurLootOrbEntity extends Entity {
    /**
     * Stored as an Optional because synced data carries no null; getOwnerUUID turns an empty value
     * back into null.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(TransfurLootOrbEntity.class, EntityDataSerializers.f_135041_);

    private static final EntityDataAccessor<Boolean> WHITE =
            SynchedEntityData.m_135353_(TransfurLootOrbEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Compared against a squared distance, so 1.0 means within one block of the owner.
     */
    private static final double COLLECT_DISTANCE_SQR = 1.0D;

    /**
     * Not part of the synced data, so a client-side instance always has an empty list.
     */
    private final List<ItemStack> loot = new ArrayList<>();

    public TransfurLootOrbEntity(EntityType<? extends TransfurLootOrbEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Registers both synced values with their defaults, no owner and not white, before any getter
     * or setter can use them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(WHITE, false);
    }

    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(ownerUUID));
    }

    public boolean isWhite() {
        return this.f_19804_.m_135370_(WHITE);
    }

    public void setWhite(boolean white) {
        this.f_19804_.m_135381_(WHITE, white);
    }

    /**
     * Replaces the previous contents instead of appending, and skips empty stacks, so the list
     * holds only non-empty stacks.
     */
    public void setLoot(List<ItemStack> stacks) {
        this.loot.clear();

        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                this.loot.add(stack.m_41777_());
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.m_20256_(Vec3.f_82478_);

        // Collection and particles are decided only on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer player = getOnlineOwner(level);

        // An offline owner, an owner in another level, or a dead owner leaves the orb idle but
        // intact until a later tick.
        if (player == null || player.m_9236_() != level || !player.m_6084_() || player.m_21224_()) {
            return;
        }

        // Particles appear on every even value of f_19797_, which halves how often they are sent.
        if ((this.f_19797_ % 2) == 0) {
            spawnOwnerParticles(level, player);
        }

        if (this.m_20280_(player) <= COLLECT_DISTANCE_SQR) {
            tryCollect(player);
        }
    }

    private ServerPlayer getOnlineOwner(ServerLevel level) {
        UUID ownerUUID = getOwnerUUID();

        if (ownerUUID == null) {
            return null;
        }

        return level.m_7654_().m_6846_().m_11259_(ownerUUID);
    }

    private void spawnOwnerParticles(ServerLevel level, ServerPlayer player) {
        DustParticleOptions dust = this.isWhite()
                ? new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 0.7F)
                : DustParticleOptions.f_123656_;

        int particleCount = 5;
        // The base angle grows by 0.18 for each step of f_19797_, so the ring of five particles
        // turns. They sit 2π/5 apart on a radius of 0.30. For example, at f_19797_ 10 the first
        // particle is at angle 1.8. Each particle's height bobs by up to 0.10 around 0.15 above
        // the orb.
        double baseAngle = this.f_19797_ * 0.18D;

        for (int i = 0; i < particleCount; i++) {
            double angle = baseAngle + (Math.PI * 2.0D * i / particleCount);
            double radius = 0.30D;

            double x = this.m_20185_() + Math.cos(angle) * radius;
            double y = this.m_20186_() + 0.15D + Math.sin(this.f_19797_ * 0.15D + i) * 0.10D;
            double z = this.m_20189_() + Math.sin(angle) * radius;

            level.m_8624_(
                    player,
                    dust,
                    true,
                    x,
                    y,
                    z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }

        // An extra particle at the orb's centre is sent only when f_19797_ is a multiple of 6.
        if ((this.f_19797_ % 6) == 0) {
            level.m_8624_(
                    player,
                    ParticleTypes.f_123810_,
                    true,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.05D,
                    0.05D,
                    0.05D,
                    0.0D
            );
        }
    }

    /**
     * Returns true when the orb was discarded or at least one item moved. Each stored stack is
     * offered to the inventory as a separate candidate, and whatever count remains on the
     * candidate stays in the orb. For example, with 64 stored and room for 40, the candidate ends
     * with 24: movedAny becomes true and the orb keeps 24.
     */
    private boolean tryCollect(ServerPlayer player) {
        UUID ownerUUID = getOwnerUUID();

        if (!player.m_6084_() || player.m_21224_()) {
            return false;
        }

        if (ownerUUID == null || !ownerUUID.equals(player.m_20148_())) {
            return false;
        }

        // An orb with nothing left is discarded on contact, with no sound.
        if (this.loot.isEmpty()) {
            this.m_146870_();
            return true;
        }

        boolean movedAny = false;
        List<ItemStack> remainingLoot = new ArrayList<>();

        for (ItemStack stack : this.loot) {
            if (stack.m_41619_()) {
                continue;
            }

            int amountBefore = stack.m_41613_();
            ItemStack candidate = stack.m_41777_();

            player.m_150109_().m_36054_(candidate);

            if (candidate.m_41613_() < amountBefore) {
                movedAny = true;
            }

            if (!candidate.m_41619_()) {
                remainingLoot.add(candidate);
            }
        }

        // The remainders replace the old list only after the loop, so the list is never changed
        // while it is being iterated.
        this.loot.clear();
        this.loot.addAll(remainingLoot);

        // The pickup sound plays only when some count actually went into the inventory.
        if (movedAny) {
            TransfurLootOrbSound.playPickup(player);
        }

        if (this.loot.isEmpty()) {
            this.m_146870_();
            return true;
        }

        return movedAny;
    }

    @Override
    public void m_6123_(Player player) {
        // Contact is handled only on the server; client-side contact does nothing.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            tryCollect(serverPlayer);
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        UUID ownerUUID = getOwnerUUID();

        // Non-owners get PASS, so their interaction falls through to other handling.
        if (ownerUUID == null || !ownerUUID.equals(player.m_20148_())) {
            return InteractionResult.PASS;
        }

        // On the client the owner's interaction reports SUCCESS without collecting; the server
        // side does the actual transfer.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // CONSUME only when tryCollect moved something or discarded the orb; a full inventory
        // returns PASS.
        if (player instanceof ServerPlayer serverPlayer && tryCollect(serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    public boolean m_20177_(Player player) {
        UUID ownerUUID = getOwnerUUID();

        // Returns true for every player except the owner, and for all players when no owner is
        // set.
        return ownerUUID == null || !ownerUUID.equals(player.m_20148_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_20147_() {
        return true;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    /**
     * Left empty, so the inherited behaviour of m_6074_ does not run for this entity.
     */
    @Override
    public void m_6074_() {
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_271807_() {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks spawning packet is used for this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Writes Owner only when set and skips empty stacks, so a reloaded orb rebuilds exactly the
     * non-empty loot it had.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        UUID ownerUUID = getOwnerUUID();

        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }

        tag.m_128379_("White", isWhite());

        ListTag lootTag = new ListTag();

        for (ItemStack stack : this.loot) {
            if (stack.m_41619_()) {
                continue;
            }

            lootTag.add(stack.m_41777_().m_41739_(new CompoundTag()));
        }

        tag.m_128365_("Loot", lootTag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Owner key clears any owner on this instance instead of keeping the previous
        // one.
        if (tag.m_128403_("Owner")) {
            setOwnerUUID(tag.m_128342_("Owner"));
        } else {
            setOwnerUUID(null);
        }

        setWhite(tag.m_128471_("White"));

        // Cleared before the list check, so an orb loaded without a Loot entry ends up with no
        // loot.
        this.loot.clear();

        // 9 = list tag, 10 = compound tag
        if (!tag.m_128425_("Loot", 9)) {
            return;
        }

        ListTag lootTag = tag.m_128437_("Loot", 10);

        for (int i = 0; i < lootTag.size(); i++) {
            // Entries that parse to an empty stack are dropped, which keeps the same non-empty
            // rule that setLoot follows.
            ItemStack stack = ItemStack.m_41712_(lootTag.m_128728_(i));

            if (!stack.m_41619_()) {
                this.loot.add(stack);
            }
        }
    }
}
