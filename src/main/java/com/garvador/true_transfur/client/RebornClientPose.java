/*
 * Keeps the entity ids marked as lying in one static set. Marking an id twice or unmarking an
 * absent id changes nothing, and clear drops every mark at once.
 */
package com.garvador.true_transfur.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.player.Player;

// Players shown lying during the Re-Born fight, by entity id.
public final class RebornClientPose {
    private static final Set<Integer> LYING = new HashSet<>();

    private RebornClientPose() {}

    public static void set(int entityId, boolean lying) {
        if (lying)
            LYING.add(entityId);
        else
            LYING.remove(entityId);
    }

    public static boolean isLying(Player player) { return LYING.contains(player.m_19879_()); }
    public static void clear() { LYING.clear(); }
}
