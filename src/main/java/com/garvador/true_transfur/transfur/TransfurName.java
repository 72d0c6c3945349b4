/*
 * Looks up a display component for an entity through its m_6095_() result; the class cannot be
 * instantiated.
 */
package com.garvador.true_transfur.transfur;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class TransfurName {
    private TransfurName() {
    }

    public static Component get(final Entity entity) {
        return entity.m_6095_().m_20676_();
    }
}
