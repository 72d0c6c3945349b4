// Stand-in for Forge's item-use events.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityUseItemEvent extends LivingEvent {
    public LivingEntityUseItemEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Finish extends LivingEntityUseItemEvent {
        /**
         * Forge's Finish also lets listeners replace the result stack.
         */
        private ItemStack result;

        public Finish(LivingEntity entity, ItemStack result) {
            super(entity);
            this.result = result;
        }

        public ItemStack getResultStack() {
            return result;
        }
    }
}
