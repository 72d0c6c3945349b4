// Stand-in for Minecraft's chat formatting codes (net.minecraft.ChatFormatting).
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only six codes exist in this stub; Minecraft's enum has all sixteen colours and six styles.
     */
    DARK_PURPLE('5', true),
    GRAY('7', true),
    BLUE('9', true),
    BOLD('l', false),
    UNDERLINE('n', false),
    RESET('r', false);

    private final char code;
    private final boolean color;

    ChatFormatting(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    /** True for the sixteen colour codes. */
    public boolean isColor() {
        return color;
    }

    /** The legacy section-sign code, e.g. "\u00a79" for BLUE. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
