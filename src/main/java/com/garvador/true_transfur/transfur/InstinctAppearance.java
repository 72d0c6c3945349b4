/*
 * Looks up a non-public synced-data key on ChangedEntity by reflection the first time it is needed
 * and caches it. apply then stores a fresh BasicPlayerInfo, filled from the entity's own info,
 * under that key. A failed lookup is remembered and logged once, and every later apply call then
 * does nothing.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.TrueTransfur;

import java.lang.reflect.Field;

import net.ltxprogrammer.changed.entity.BasicPlayerInfo;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.network.syncher.EntityDataAccessor;

// Copies a Changed entity's player appearance info into its synced local
// variant data, looked up by reflection, so clients show that appearance.
public final class InstinctAppearance {
    private static EntityDataAccessor<BasicPlayerInfo> accessor;
    /**
     * Set on the first failed lookup so reflection is never retried; accessor then stays null for
     * the rest of the run.
     */
    private static boolean lookupFailed;

    private InstinctAppearance() {
    }

    private static EntityDataAccessor<BasicPlayerInfo> getAccessor() {
        if (accessor != null || lookupFailed) {
            return accessor;
        }
        try {
            Field field = ChangedEntity.class.getDeclaredField("DATA_LOCAL_VARIANT_INFO");
            field.setAccessible(true);
            accessor = (EntityDataAccessor<BasicPlayerInfo>) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            lookupFailed = true;
            TrueTransfur.LOGGER.error("Could not find Changed appearance data field", exception);
        }
        return accessor;
    }

    public static void apply(ChangedEntity entity) {
        EntityDataAccessor<BasicPlayerInfo> dataAccessor = getAccessor();
        if (dataAccessor == null) {
            return;
        }
        // A new instance filled through copyFrom is stored, not the entity's own info object, so
        // the synced value and the entity's field are never the same reference.
        BasicPlayerInfo copy = new BasicPlayerInfo();
        copy.copyFrom(entity.getBasicPlayerInfo());
        entity.m_20088_().m_135381_(dataAccessor, copy);
    }
}
