package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@code Mob.navigation} as settable so a different
 * {@code PathNavigation} can be installed on a mob.
 */
@Mixin(Mob.class)
public interface MobNavigationAccessor {
    @Accessor("navigation")
    void trueTransfur$setNavigation(PathNavigation navigation);
}
