/*
 * Hides an instinct-controlled ServerPlayer from other players by making broadcastToPlayer return
 * false at its head, so the server does not broadcast that player to any viewer but itself. The
 * hook runs on every Entity, so the type and control checks come first and leave all other
 * entities to the vanilla answer.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;
import com.garvador.true_transfur.transfur.TransfurController;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class InstinctEntityTrackingMixin {
    @Inject(method = "broadcastToPlayer", at = @At("HEAD"), cancellable = true)
    private void trueTransfur$hideInstinctPlayerShell(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        // The shell == player case keeps the controlled player broadcast to its own connection.
        if (!(self instanceof ServerPlayer shell) || shell == player || !TransfurController.isInstinctControlled(shell)) {
            return;
        }
        cir.setReturnValue(false);
    }

    private void trueTransfur$allowOwnerTracking(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof ChangedEntity changedEntity) || !InstinctRuntime.isControlledEntity(changedEntity)) {
            return;
        }
        if (InstinctRuntime.isControlledOwner(changedEntity, player)) {
            cir.setReturnValue(true);
        }
    }
}
