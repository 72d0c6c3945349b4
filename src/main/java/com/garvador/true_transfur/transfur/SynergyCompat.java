/*
 * Asks an optional companion mod, through reflection, whether a player is allowed. It answers true
 * when that mod is not loaded, when its policy class or method cannot be found, or when the call
 * throws. The lookup is attempted once and cached in static fields.
 */
package com.garvador.true_transfur.transfur;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public final class SynergyCompat {
    private static boolean resolved = false;
    private static Method allowsMethod = null;

    private SynergyCompat() {
    }

    public static boolean isNativeAllowed(Player player) {
        try {
            if (!ModList.get().isLoaded("changed_synergy")) {
                return true;
            }

            // Resolve the policy method once; any failure falls back to allowing.
            if (!resolved) {
                // Set before the lookup so a failed lookup is not retried.
                resolved = true;
                Class<?> policyClass = Class.forName("net.parkabird.changedsynergy.origin.NativeOriginPolicy");
                allowsMethod = policyClass.getMethod("allows", Player.class);
            }

            if (allowsMethod == null) {
                return true;
            }

            return (boolean) allowsMethod.invoke(null, player);
        } catch (Throwable ignored) {
            return true;
        }
    }
}
