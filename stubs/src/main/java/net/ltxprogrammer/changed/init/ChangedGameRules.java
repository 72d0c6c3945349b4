// Stand-in for Changed's game rules.
package net.ltxprogrammer.changed.init;

import net.minecraft.world.level.GameRules;

public final class ChangedGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> RULE_KEEP_FORM =
            GameRules.register("changed:keepForm", GameRules.BooleanValue.create(false));

    private ChangedGameRules() {
    }
}
