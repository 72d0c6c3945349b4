// Stand-in for Changed's exoskeleton robot (a mob that is not a latex creature).
package net.ltxprogrammer.changed.entity.robot;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Exoskeleton extends PathfinderMob {
    public Exoskeleton(EntityType<? extends Exoskeleton> type, Level level) {
        super(type, level);
    }
}
