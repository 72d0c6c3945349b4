// Stand-in for Changed's view of a latex entity (a ChangedEntity or a transfurred player).
package net.ltxprogrammer.changed.ability;

import net.minecraft.world.entity.LivingEntity;

public interface IAbstractChangedEntity {
    LivingEntity getEntity();

    static IAbstractChangedEntity forEntity(LivingEntity entity) {
        return () -> entity;
    }
}
