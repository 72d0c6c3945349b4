// Stand-in for Minecraft's ThrowablePotionItem (a throwable item class).
package net.minecraft.world.item;

public class ThrowablePotionItem extends Item {
    public ThrowablePotionItem(Properties properties) {
        super(properties);
    }
}
