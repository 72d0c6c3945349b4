// Stand-in for Changed's transfur variants (a latex form and its entity type).
package net.ltxprogrammer.changed.entity.variant;

import java.util.function.Supplier;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.EntityType;

public class TransfurVariant<T extends ChangedEntity> {
    private final Supplier<EntityType<T>> entityType;

    public TransfurVariant(Supplier<EntityType<T>> entityType) {
        this.entityType = entityType;
    }

    public EntityType<T> getEntityType() {
        return entityType.get();
    }
}
