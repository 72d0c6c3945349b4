// Stand-in for Forge's event bus: listener priorities, run from HIGHEST to LOWEST.
package net.minecraftforge.eventbus.api;

/**
 * No HIGH or LOW, unlike Forge.
 */
public enum EventPriority { HIGHEST, NORMAL, LOWEST }
