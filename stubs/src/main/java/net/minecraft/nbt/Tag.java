// Stand-in for the Minecraft NBT library (net.minecraft.nbt): base type of every tag.
package net.minecraft.nbt;

public interface Tag {
    /** Deep copy of this tag. */
    Tag m_6426_();

    /** NBT type id (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    byte getId();
}
