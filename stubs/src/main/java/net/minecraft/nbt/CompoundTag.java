// Stand-in for the Minecraft NBT library (net.minecraft.nbt): keyed map of tags.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
    private static final int ANY_NUMERIC = 99;

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    // ---- plain map access ----

    public Set<String> getAllKeys() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    // ---- writers ----

    /** put: stores any tag, returns the previous one. */
    public Tag m_128365_(String key, Tag tag) {
        Objects.requireNonNull(tag, "Null value for key " + key);
        return tags.put(key, tag);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new FloatTag(value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, new DoubleTag(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /** putBoolean: stored as a byte 1/0. */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new ByteTag(value ? (byte) 1 : (byte) 0));
    }

    /** putUUID: stored as an int array of 4 ints, most significant first. */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {
            (int) (most >> 32), (int) most, (int) (least >> 32), (int) least
        }));
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    // ---- queries ----

    /** contains(key): true if the key exists at all. */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): true if the key holds a tag of that type id (99 = any number). */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        int id = tag.getId();
        if (id == type) {
            return true;
        }
        return type == ANY_NUMERIC && id >= 1 && id <= 6;
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.size() == 4;
    }

    // ---- readers ----

    private Number number(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof ByteTag t) {
            return t.getAsByte();
        } else if (tag instanceof IntTag t) {
            return t.getAsInt();
        } else if (tag instanceof LongTag t) {
            return t.getAsLong();
        } else if (tag instanceof FloatTag t) {
            return t.getAsFloat();
        } else if (tag instanceof DoubleTag t) {
            return t.getAsDouble();
        }
        return 0;
    }

    /** getInt: 0 if absent or not a number. */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getFloat: 0 if absent or not a number. */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble: 0 if absent or not a number. */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean: false if absent. */
    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    /** getString: "" if absent or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    /** getCompound: a new empty compound if absent or not a compound. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list if its elements have that type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** getUUID: the UUID stored under the key; throws IllegalArgumentException if there is none. */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag array) || array.size() != 4) {
            throw new IllegalArgumentException("No UUID stored under key '" + key + "'");
        }
        int[] v = array.getAsIntArray();
        long most = ((long) v[0] << 32) | (v[1] & 0xFFFFFFFFL);
        long least = ((long) v[2] << 32) | (v[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    // ---- Tag ----

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            copy.tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return copy;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
