// Stand-in for Minecraft's damage source factory.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    /**
     * Types are fixed objects here, not entries read from the game's damage type registry.
     */
    public static final DamageType GENERIC = new DamageType("generic", Set.of());
    public static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.f_268738_));
    public static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    public static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());

    public DamageSource m_269264_() {
        return new DamageSource(GENERIC, null, null);
    }

    public DamageSource m_287172_() {
        return new DamageSource(GENERIC_KILL, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }
}
