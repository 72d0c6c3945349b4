// Stand-in for Blaze3D's matrix stack (JOML matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(poses.peek().m_252922_())));
    }

    public void m_85849_() {
        poses.pop();
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().m_252922_().translate((float) x, (float) y, (float) z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().m_252922_().rotate(rotation);
    }

    /**
     * Holds only the pose matrix in this stub; Minecraft's Pose also keeps a normal matrix that
     * rotations update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
