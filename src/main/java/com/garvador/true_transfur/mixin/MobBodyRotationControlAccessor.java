/*
 * Exposes the bodyRotationControl field of Mob through a generated getter, so other code can reach
 * a mob's BodyRotationControl instance.
 */
package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobBodyRotationControlAccessor {
    @Accessor("bodyRotationControl")
    BodyRotationControl trueTransfur$getBodyRotationControl();
}
