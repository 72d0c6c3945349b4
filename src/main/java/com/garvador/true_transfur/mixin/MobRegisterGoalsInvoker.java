package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link Mob#registerGoals()}, which is {@code protected} and therefore
 * not callable from other classes by default.
 */
@Mixin(Mob.class)
public interface MobRegisterGoalsInvoker {
    @Invoker("registerGoals")
    void trueTransfur$registerGoals();
}
