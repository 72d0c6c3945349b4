// Stand-in for Minecraft's block face directions (the side argument of capabilities).
package net.minecraft.core;

public enum Direction {
}
