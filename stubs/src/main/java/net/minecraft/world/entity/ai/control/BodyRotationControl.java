// Stand-in for Minecraft's body rotation control: turns a mob's body toward its head yaw.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private static final float MAX_HEAD_OFFSET = 50.0F;
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    public void m_8121_() {
        double dx = mob.m_20185_() - mob.f_19854_;
        double dz = mob.m_20189_() - mob.f_19856_;
        boolean moving = dx * dx + dz * dz > 2.5E-7D || mob.m_20184_().m_165925_() > 2.5E-7D;
        float offset = Mth.wrapDegrees(mob.f_20885_ - mob.f_20883_);
        if (moving) {
            mob.f_20883_ = mob.f_20885_;
        } else if (Math.abs(offset) > MAX_HEAD_OFFSET) {
            // Clamps to within 50 degrees at once. Minecraft's control waits some still ticks and
            // then turns the body gradually.
            mob.f_20883_ = mob.f_20885_ - Math.copySign(MAX_HEAD_OFFSET, offset);
        }
    }
}
