// Stand-in for Forge's LivingChangeTargetEvent (canceled: the old target is kept).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingChangeTargetEvent extends LivingEvent {
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        super(entity);
        this.newTarget = originalTarget;
    }

    /**
     * Forge's event also has setNewTarget; this stub has none.
     */
    public LivingEntity getNewTarget() {
        return newTarget;
    }
}
