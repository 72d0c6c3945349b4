// Stand-in for Minecraft's camera perspectives.
package net.minecraft.client;

public enum CameraType { FIRST_PERSON }
