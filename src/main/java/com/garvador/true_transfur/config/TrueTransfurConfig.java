/*
 * Builds a Forge common config spec with a single "gameplay" section holding three boolean
 * switches, each defaulting to true: mob neutrality toward transfurred players, hiding the real
 * player name while transfurred, and killing a player who tries to revert. The static initializer
 * defines every value on one builder and only then builds the spec, so the public fields are
 * assigned once, when the class loads. The spec has to be registered with Forge before the values
 * can be loaded from the config file.
 */
package com.garvador.true_transfur.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TrueTransfurConfig {
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final ForgeConfigSpec.BooleanValue TRANSFURRED_PLAYER_NEUTRALITY;
    public static final ForgeConfigSpec.BooleanValue HIDE_TRANSFURRED_PLAYER_NAME;
    public static final ForgeConfigSpec.BooleanValue ENABLE_REVERSE_TRANSFUR_DEATH;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every key defined between this push and the matching pop ends up under the "gameplay"
        // section. The pop has to come before build so that the section is closed.
        builder.push("gameplay");

        TRANSFURRED_PLAYER_NEUTRALITY = builder
                .comment(
                        "Whether transfurred players are neutral to mobs.",
                        "true: mobs do not attack transfurred players first, but may retaliate if attacked.",
                        "false: vanilla mob hostility toward players is preserved."
                )
                .define("transfurredPlayerNeutrality", true);

        HIDE_TRANSFURRED_PLAYER_NAME = builder
                .comment(
                        "Whether the real player name is hidden while transfurred.",
                        "true: the player name is replaced by the localized Changed form name.",
                        "false: the normal player name is preserved and shown."
                )
                .define("hideTransfurredPlayerName", true);

        ENABLE_REVERSE_TRANSFUR_DEATH = builder
                .comment(
                        "Whether trying to use a cure/reverse transfur item kills the player with a special message.",
                        "true: player dies when attempting to revert.",
                        "false: reversion is simply cancelled or handled normally."
                )
                .define("enableReverseTransfurDeath", true);

        builder.pop();

        // Built last, after all three defines, because values defined after build would not be
        // part of the spec.
        COMMON_SPEC = builder.build();
    }

    private TrueTransfurConfig() {
    }
}
