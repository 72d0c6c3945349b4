// Stand-in for Minecraft's SnowballItem (a throwable item class).
package net.minecraft.world.item;

public class SnowballItem extends Item {
    public SnowballItem(Properties properties) {
        super(properties);
    }
}
