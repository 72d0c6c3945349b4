// Stand-in for Minecraft's registry type (net.minecraft.core.Registry): only used as a type marker for keys.
package net.minecraft.core;

public interface Registry<T> {
}
