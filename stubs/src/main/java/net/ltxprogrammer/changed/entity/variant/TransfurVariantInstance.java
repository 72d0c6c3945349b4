// Stand-in for Changed's per-player form: the variant and the form entity standing for the player.
package net.ltxprogrammer.changed.entity.variant;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.player.Player;

public class TransfurVariantInstance<T extends ChangedEntity> {
    private final TransfurVariant<T> parent;
    private final T entity;
    private final boolean temporaryFromSuit;

    public TransfurVariantInstance(TransfurVariant<T> parent, Player host, boolean temporaryFromSuit) {
        this.parent = parent;
        this.temporaryFromSuit = temporaryFromSuit;
        this.entity = parent.getEntityType().m_20615_(host.m_9236_());
        this.entity.setUnderlyingPlayer(host);
        this.entity.m_6034_(host.m_20185_(), host.m_20186_(), host.m_20189_());
    }

    public TransfurVariant<T> getParent() {
        return parent;
    }

    public T getChangedEntity() {
        return entity;
    }

    public boolean isTemporaryFromSuit() {
        return temporaryFromSuit;
    }
}
