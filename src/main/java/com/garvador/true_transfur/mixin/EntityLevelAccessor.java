package com.garvador.true_transfur.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@code Entity.level} as settable so an entity can be re-bound to
 * another {@link Level}.
 */
@Mixin(Entity.class)
public interface EntityLevelAccessor {
    @Accessor("level")
    void trueTransfur$setLevel(Level level);
}
