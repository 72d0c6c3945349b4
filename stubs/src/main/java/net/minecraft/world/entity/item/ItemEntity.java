// Stand-in for Minecraft's dropped item entity.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Only the pickup delay counts down here; Minecraft's item entity also ages, moves, merges
        // with nearby stacks and despawns.
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
    }

    public ItemStack getItem() {
        return item;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public int getPickUpDelay() {
        return pickupDelay;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("PickupDelay", pickupDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        pickupDelay = tag.m_128451_("PickupDelay");
    }
}
