/*
 * Classifies stacks for the instinct-controlled body. canUse accepts any non-empty edible stack or
 * a throwable one. Throwables are snowball, egg, throwable-potion and experience-bottle items,
 * including their subclasses, plus anything in the true_transfur:instinct_throwable item tag.
 */
package com.garvador.true_transfur.transfur;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.ExperienceBottleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;

// Which items the instinct-controlled body may use: food and throwables.
public final class InstinctItemUse {
    /**
     * Membership is checked against the tag each time, so data can add throwables without code
     * changes.
     */
    public static final TagKey<Item> EXTRA_THROWABLES = TagKey.m_203882_(
        Registries.f_256913_, new ResourceLocation("true_transfur", "instinct_throwable"));

    private InstinctItemUse() {
    }

    public static boolean isFood(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41614_();
    }

    public static boolean isThrowable(ItemStack stack) {
        // Empty stacks are rejected before the item class and tag checks.
        if (stack.m_41619_()) {
            return false;
        }
        Item item = stack.m_41720_();
        return item instanceof SnowballItem
            || item instanceof EggItem
            || item instanceof ThrowablePotionItem
            || item instanceof ExperienceBottleItem
            || stack.m_204117_(EXTRA_THROWABLES);
    }

    public static boolean canUse(ItemStack stack) {
        return isFood(stack) || isThrowable(stack);
    }
}
