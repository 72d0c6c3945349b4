// Stand-in for Minecraft's camera (only a mixin target here).
package net.minecraft.client;

public class Camera {
}
