// Stand-in for Minecraft's EggItem (a throwable item class).
package net.minecraft.world.item;

public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }
}
