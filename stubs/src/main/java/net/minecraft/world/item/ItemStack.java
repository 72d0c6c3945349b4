// Stand-in for Minecraft's item stacks.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(tag.m_128461_("id")));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }

    public static boolean m_41728_(ItemStack first, ItemStack second) {
        if (first.m_41619_() || second.m_41619_()) {
            return first.m_41619_() && second.m_41619_();
        }
        return first.item == second.item && first.count == second.count;
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        tag.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        tag.m_128405_("Count", count);
        return tag;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    public void grow(int amount) {
        m_41764_(count + amount);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return !m_41619_() && tag.contains(ForgeRegistries.ITEMS.getKey(item));
    }

    public boolean m_41614_() {
        return m_41720_().getFoodProperties() != null;
    }

    public FoodProperties getFoodProperties(LivingEntity entity) {
        // The entity is ignored here. Forge passes both the stack and the entity to the item.
        return m_41720_().getFoodProperties();
    }

    public int getUseDuration() {
        return m_41720_().getUseDuration(this);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().finishUsingItem(this, level, entity);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
