// Stand-in for Minecraft's relative teleport components.
package net.minecraft.world.entity;

public enum RelativeMovement { Y_ROT, X_ROT }
