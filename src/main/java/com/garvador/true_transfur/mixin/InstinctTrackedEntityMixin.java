/*
 * Once the tracked-entity player update ends for a controlled ChangedEntity, hands the entity's
 * owner to the shadowed m_140497_ when the update list did not include that owner. The owner is
 * looked up by the UUID InstinctRuntime stores, and each lookup or state check that fails ends the
 * hook with no change.
 */
package com.garvador.true_transfur.mixin;

import com.garvador.true_transfur.transfur.InstinctRuntime;

import java.util.List;
import java.util.UUID;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public abstract class InstinctTrackedEntityMixin {
    @Shadow @Final private Entity f_140472_;

    @Shadow abstract void m_140497_(ServerPlayer player);

    @Inject(method = "updatePlayers(Ljava/util/List;)V", at = @At("TAIL"))
    private void trueTransfur$forceOwnerTracking(List<ServerPlayer> players, CallbackInfo ci) {
        if (!(f_140472_ instanceof ChangedEntity changedEntity) || !InstinctRuntime.isControlledEntity(changedEntity)) {
            return;
        }
        // The level must be a ServerLevel to reach the server's player list below.
        if (!(f_140472_.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        UUID ownerUUID = InstinctRuntime.getOwnerUUID(changedEntity);
        if (ownerUUID == null) {
            return;
        }

        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        // The level test is by reference, so an owner in any other level instance is skipped.
        if (owner == null || owner.m_213877_() || !owner.m_6084_() || owner.m_9236_() != level) {
            return;
        }

        // An owner already in the list is left alone, so m_140497_ runs at most once per update.
        if (!players.contains(owner)) {
            m_140497_(owner);
        }
    }
}
