/*
 * Exposes LivingEntity's lastHurtByPlayer field through a generated getter, for code that needs
 * the player recorded there.
 */
package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityLastHurtByPlayerAccessor {
    @Accessor("lastHurtByPlayer")
    Player trueTransfur$getLastHurtByPlayer();
}
