/*
 * Listens for Changed's absorption event. When the absorber is an instinct-controlled body on a
 * server level, it finds the owner by UUID and overwrites the owner's food data. A body with no
 * owner UUID, or whose owner is not found, is ignored.
 */
package com.garvador.true_transfur.transfur;

import java.util.UUID;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// When an instinct-controlled body absorbs an entity, its owner's hunger
// and saturation are filled.
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InstinctHungerEvents {
    private InstinctHungerEvents() {
    }

    @SubscribeEvent
    public static void onAbsorbed(net.ltxprogrammer.changed.process.TransfurEvents.AbsorbedEntityEvent event) {
        LivingEntity absorber = event.entity.getEntity();
        if (!(absorber instanceof ChangedEntity changed)
            || !InstinctRuntime.isControlledEntity(changed)) {
            return;
        }
        UUID ownerUUID = InstinctRuntime.getOwnerUUID(changed);
        if (ownerUUID == null || !(changed.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUUID);
        if (owner == null) {
            return;
        }
        // The owner's food data is what counts for the controlled body.
        FoodData food = owner.m_36324_();
        // Values are set outright, not added, so the result is the same however hungry the owner
        // was; the third value is reset to 0.
        food.m_38705_(20);
        food.m_38717_(20.0F);
        food.m_150378_(0.0F);
    }
}
