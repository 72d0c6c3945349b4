// Stand-in for Changed's transfur events.
package net.ltxprogrammer.changed.process;

import net.ltxprogrammer.changed.ability.IAbstractChangedEntity;
import net.minecraftforge.eventbus.api.Event;

public final class TransfurEvents {
    private TransfurEvents() {
    }

    /** Posted when a latex entity absorbs another entity. */
    public static class AbsorbedEntityEvent extends Event {
        public final IAbstractChangedEntity entity;

        public AbsorbedEntityEvent(IAbstractChangedEntity entity) {
            this.entity = entity;
        }
    }
}
