/*
 * Reads and writes ServerPlayer's camera field through two generated accessors, letting other code
 * get or replace the Entity that field holds.
 */
package com.garvador.true_transfur.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerPlayer.class)
public interface ServerPlayerCameraAccessor {
    @Accessor("camera")
    Entity trueTransfur$getCamera();

    @Accessor("camera")
    void trueTransfur$setCamera(Entity camera);
}
