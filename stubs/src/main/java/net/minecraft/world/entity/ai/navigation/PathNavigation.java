// Stand-in for Minecraft's path navigation (only named by the mod's accessors).
package net.minecraft.world.entity.ai.navigation;

public abstract class PathNavigation {
}
