// Stand-in for the Minecraft NBT library (net.minecraft.nbt): list tag holding tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    /** Type id of the elements, 0 while the list is empty. */
    public byte getElementType() {
        return type;
    }

    private void checkType(Tag tag, boolean replacingOnlyElement) {
        Objects.requireNonNull(tag, "tag");
        if (tag.getId() == 0) {
            throw new UnsupportedOperationException("Cannot add an end tag to a list");
        }
        if (type != 0 && type != tag.getId() && !replacingOnlyElement) {
            throw new UnsupportedOperationException(
                    "Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag, false);
        list.add(index, tag);
        type = tag.getId();
    }

    @Override
    public Tag set(int index, Tag tag) {
        Objects.checkIndex(index, list.size());
        checkType(tag, list.size() == 1);
        Tag old = list.set(index, tag);
        type = tag.getId();
        return old;
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = 0;
        }
        return old;
    }

    /** Element at the index as a compound, or a new empty compound if it is not one (or out of range). */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.list.add(tag.m_6426_());
        }
        copy.type = type;
        return copy;
    }

    @Override
    public byte getId() {
        return 9;
    }
}
