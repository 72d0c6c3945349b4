// Stand-in for Minecraft's player inventory: 36 main slots, 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    public int selected;

    private List<NonNullList<ItemStack>> compartments() {
        return List.of(f_35974_, armor, offhand);
    }

    public int m_6643_() {
        return f_35974_.size() + armor.size() + offhand.size();
    }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments()) {
            if (slot < list.size()) {
                return list.get(slot);
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments()) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public ItemStack getSelected() {
        return f_35974_.get(selected);
    }

    public void m_6211_() {
        compartments().forEach(NonNullList::clear);
    }

    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
            ItemStack present = f_35974_.get(slot);
            // Merges by item alone and scans the main slots from the first. Minecraft also
            // requires equal tags and tries the selected slot and the off hand first.
            if (!present.m_41619_() && present.m_41720_() == stack.m_41720_()) {
                int moved = Math.min(stack.m_41613_(), present.getMaxStackSize() - present.m_41613_());
                if (moved > 0) {
                    present.grow(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(moved);
                f_35974_.set(slot, placed);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41613_() < before;
    }

    public ListTag save(ListTag tag) {
        for (int slot = 0; slot < m_6643_(); slot++) {
            ItemStack stack = m_8020_(slot);
            if (!stack.m_41619_()) {
                CompoundTag item = stack.m_41739_(new CompoundTag());
                // Slots are saved as flat indices 0 to 40. Minecraft writes armour as 100 to 103
                // and the off hand as 150.
                item.m_128405_("Slot", slot);
                tag.add(item);
            }
        }
        return tag;
    }

    public void load(ListTag tag) {
        m_6211_();
        for (int index = 0; index < tag.size(); index++) {
            CompoundTag item = tag.m_128728_(index);
            m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item));
        }
    }
}
