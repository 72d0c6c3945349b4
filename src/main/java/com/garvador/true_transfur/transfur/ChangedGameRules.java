/*
 * Finds a game rule by its string id by visiting each registered rule key, then reads that key's
 * value from the given level's rules and reports it only if it is a boolean.
 */
package com.garvador.true_transfur.transfur;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

// Reads Changed's "changed:keepForm" rule (registered by the Changed mod).
// If that rule does not exist this harmlessly returns false.
public final class ChangedGameRules {
    private static final String KEEP_FORM = "changed:keepForm";

    private ChangedGameRules() {
    }

    public static boolean isKeepFormEnabled(ServerLevel level) {
        GameRules gameRules = level.m_46469_();
        // Single-element array so the anonymous visitor can set the result, since captured locals
        // must be effectively final.
        boolean[] result = new boolean[] { false };
        GameRules.m_46164_(new GameRules.GameRuleTypeVisitor() {
            @Override
            public <T extends GameRules.Value<T>> void m_6889_(GameRules.Key<T> key, GameRules.Type<T> type) {
                if (!KEEP_FORM.equals(key.m_46328_())) {
                    return;
                }
                T value = gameRules.m_46170_(key);
                if (value instanceof GameRules.BooleanValue booleanValue) {
                    result[0] = booleanValue.m_46223_();
                }
            }
        });
        return result[0];
    }
}
