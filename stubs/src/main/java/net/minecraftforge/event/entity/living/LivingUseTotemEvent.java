// Stand-in for Forge's LivingUseTotemEvent (canceled: the totem does not save the entity).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public class LivingUseTotemEvent extends LivingEvent {
    private final InteractionHand hand;

    public LivingUseTotemEvent(LivingEntity entity, InteractionHand hand) {
        super(entity);
        this.hand = hand;
    }

    public InteractionHand getHandHolding() {
        return hand;
    }
}
