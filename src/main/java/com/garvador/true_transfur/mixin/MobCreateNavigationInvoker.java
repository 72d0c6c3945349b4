package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the protected {@code Mob.createNavigation(Level)} so a navigation
 * can be built for a given level from outside the class.
 */
@Mixin(Mob.class)
public interface MobCreateNavigationInvoker {
    @Invoker("createNavigation")
    PathNavigation trueTransfur$createNavigation(Level level);
}
