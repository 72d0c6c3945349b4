// Stand-in for Minecraft's combat tracker: gives the chat death message of its entity.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final LivingEntity f_19277_;

    public CombatTracker(LivingEntity mob) {
        this.f_19277_ = mob;
    }

    public Component m_19293_() {
        return Component.m_237113_(f_19277_.m_5446_().getString() + " died");
    }
}
