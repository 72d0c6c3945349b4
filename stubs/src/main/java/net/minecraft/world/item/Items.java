// Stand-in for Minecraft's built-in items (those the mod names, plus a few plain ones for runs).
package net.minecraft.world.item;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few vanilla items under minecraft ids; unlike the game, the ender pearl is a plain
 * Item, suspicious stew is a BowlFoodItem, and both golden apples give regeneration only, where
 * the game adds absorption to both and further effects to the enchanted one.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BOWL = register("bowl", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", food(5, 0.6F, false, List.of()));
    public static final Item APPLE = register("apple", food(4, 0.3F, false, List.of()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh",
            food(4, 0.1F, false, List.of(Pair.of(new MobEffectInstance(MobEffects.HUNGER), 0.8F))));
    public static final Item f_42436_ = register("golden_apple",
            food(4, 1.2F, true, List.of(Pair.of(new MobEffectInstance(MobEffects.REGENERATION), 1.0F))));
    public static final Item f_42437_ = register("enchanted_golden_apple",
            food(4, 1.2F, true, List.of(Pair.of(new MobEffectInstance(MobEffects.REGENERATION), 1.0F))));
    public static final Item f_42730_ = register("chorus_fruit", food(4, 0.3F, true, List.of()));
    public static final Item f_42718_ = register("suspicious_stew",
            new BowlFoodItem(new Item.Properties().stacksTo(1).food(new FoodProperties(6, 0.6F, true, false, List.of()))));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SNOWBALL = register("snowball", new SnowballItem(new Item.Properties().stacksTo(16)));
    public static final Item EGG = register("egg", new EggItem(new Item.Properties().stacksTo(16)));
    public static final Item SPLASH_POTION = register("splash_potion", new ThrowablePotionItem(new Item.Properties().stacksTo(1)));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new ExperienceBottleItem(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));

    private Items() {
    }

    private static Item food(int nutrition, float saturation, boolean alwaysEat,
                             List<Pair<MobEffectInstance, Float>> effects) {
        return new Item(new Item.Properties().food(new FoodProperties(nutrition, saturation, alwaysEat, false, effects)));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
