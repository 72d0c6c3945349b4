// Stand-in for Mojang's rotation axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = angle -> new Quaternionf().rotationX(angle);
    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);

    /**
     * Takes radians; this stub has no degrees helper, unlike Minecraft's Axis.
     */
    Quaternionf m_252961_(float angle);
}
