// Stand-in for Minecraft's ExperienceBottleItem (a throwable item class).
package net.minecraft.world.item;

public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Properties properties) {
        super(properties);
    }
}
