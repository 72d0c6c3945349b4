/*
 * Filters the packets a player's server-side connection handles while TransfurController reports
 * that player as instinct controlled. Movement, block-use, command and input packets are dropped
 * outright. Interaction is dropped both from a controlled player and toward one. Action packets
 * pass only for a short allow-list. Item use is rerouted rather than dropped: the HEAD hook checks
 * the item, records the player's placement and moves the player onto the controlled entity, and
 * the RETURN hook of the same handler puts the player back. These two hooks share the unique
 * fields below, so the restore depends on the flag the HEAD hook sets.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctItemUse;
import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.TransfurController;

import java.util.Optional;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerMixin {
    /**
     * Player owning this connection; every hook tests it.
     */
    @Shadow
    public ServerPlayer f_9743_;

    /**
     * Set only after the item-use HEAD hook moves the player, and cleared by the RETURN hook, so
     * the restore runs at most once per swap and never for a use that was cancelled or not
     * swapped.
     */
    @Unique private boolean trueTransfur$itemUseSwapped;
    /**
     * This value and the four after it hold the player's placement from before the swap; they are
     * read only while the flag is set.
     */
    @Unique private double trueTransfur$savedX;
    @Unique private double trueTransfur$savedY;
    @Unique private double trueTransfur$savedZ;
    @Unique private float trueTransfur$savedYaw;
    @Unique private float trueTransfur$savedPitch;

    @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockMovement(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
        if (TransfurController.isInstinctControlled(this.f_9743_)) {
            // Cancelling at HEAD skips the whole vanilla handler, so the client's movement is
            // ignored.
            ci.cancel();
        }
    }

    @Inject(method = "handleInteract", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockInteraction(ServerboundInteractPacket packet, CallbackInfo ci) {
        if (TransfurController.isInstinctControlled(this.f_9743_)) {
            ci.cancel();
            // Returns so the target lookup below is skipped once the packet is already dropped.
            return;
        }

        // The handler first runs on the network thread, then again on the server thread: look up only there
        if (!this.f_9743_.m_20194_().m_18695_()) {
            return;
        }

        // Resolves the interaction's target in the player's own level.
        Entity target = packet.m_179603_(this.f_9743_.m_284548_());
        // Stops any player, controlled or not, from interacting with a controlled player; targets
        // that are not players pass.
        if (target instanceof ServerPlayer targetPlayer && TransfurController.isInstinctControlled(targetPlayer)) {
            ci.cancel();
        }
    }

    @Inject(method = "handleUseItemOn", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockBlockInteraction(ServerboundUseItemOnPacket packet, CallbackInfo ci) {
        if (TransfurController.isInstinctControlled(this.f_9743_)) {
            ci.cancel();
        }
    }

    @Inject(method = "handleUseItem", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$limitItemUse(ServerboundUseItemPacket packet, CallbackInfo ci) {
        // The handler first runs on the network thread, then again on the server thread: swap only there
        if (!TransfurController.isInstinctControlled(this.f_9743_) || !this.f_9743_.m_20194_().m_18695_()) {
            return;
        }

        // Stack held in the hand named by the packet.
        ItemStack stack = this.f_9743_.m_21120_(packet.m_134717_());
        // Items that InstinctItemUse rejects are not used at all.
        if (!InstinctItemUse.canUse(stack)) {
            ci.cancel();
            return;
        }

        Optional<ChangedEntity> controlled = InstinctRuntime.getControlledEntity(this.f_9743_);
        // Without a controlled entity there is nothing to align with, so the use is cancelled
        // rather than run from the player's own spot.
        if (controlled.isEmpty()) {
            ci.cancel();
            return;
        }

        ChangedEntity entity = controlled.get();
        // Captured before any move, for the RETURN hook to restore.
        this.trueTransfur$savedX = this.f_9743_.m_20185_();
        this.trueTransfur$savedY = this.f_9743_.m_20186_();
        this.trueTransfur$savedZ = this.f_9743_.m_20189_();
        this.trueTransfur$savedYaw = this.f_9743_.m_146908_();
        this.trueTransfur$savedPitch = this.f_9743_.m_146909_();
        this.trueTransfur$itemUseSwapped = true;

        // Moves the player onto the controlled entity and turns it to the entity's angles, so the
        // vanilla handler that runs next uses the item from the entity's place and facing.
        this.f_9743_.m_6034_(entity.m_20185_(), entity.m_20188_() - this.f_9743_.m_20192_(), entity.m_20189_());
        this.f_9743_.m_146922_(entity.m_5675_(1.0F));
        this.f_9743_.m_146926_(entity.m_5686_(1.0F));

        // For throwables, the packet's hand is also passed to the controlled entity.
        if (InstinctItemUse.isThrowable(stack)) {
            entity.m_6674_(packet.m_134717_());
        }
    }

    @Inject(method = "handleUseItem", at = @At("RETURN"))
    private void trueTransfur$restoreAfterItemUse(ServerboundUseItemPacket packet, CallbackInfo ci) {
        // Nothing to undo when the HEAD hook returned or cancelled before swapping.
        if (!this.trueTransfur$itemUseSwapped) {
            return;
        }

        // Cleared before restoring, so a later packet cannot reapply these saved values.
        this.trueTransfur$itemUseSwapped = false;
        this.f_9743_.m_6034_(this.trueTransfur$savedX, this.trueTransfur$savedY, this.trueTransfur$savedZ);
        this.f_9743_.m_146922_(this.trueTransfur$savedYaw);
        this.f_9743_.m_146926_(this.trueTransfur$savedPitch);
    }

    @Inject(method = "handlePlayerCommand", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockPlayerCommand(ServerboundPlayerCommandPacket packet, CallbackInfo ci) {
        if (TransfurController.isInstinctControlled(this.f_9743_)) {
            ci.cancel();
        }
    }

    @Inject(method = "handlePlayerInput", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockPlayerInput(ServerboundPlayerInputPacket packet, CallbackInfo ci) {
        if (TransfurController.isInstinctControlled(this.f_9743_)) {
            ci.cancel();
        }
    }

    @Inject(method = "handlePlayerAction", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$blockPlayerAction(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        if (!TransfurController.isInstinctControlled(this.f_9743_)) {
            return;
        }

        ServerboundPlayerActionPacket.Action action = packet.m_134285_();
        // Only the four listed actions reach the vanilla handler; for example, DROP_ITEM passes,
        // while any other action is cancelled.
        if (action != ServerboundPlayerActionPacket.Action.DROP_ITEM
                && action != ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS
                && action != ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND
                && action != ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM) {
            ci.cancel();
        }
    }
}
