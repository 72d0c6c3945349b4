// Stand-in for Forge's viewport events (camera angles of a frame).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps yaw and pitch only; the roll argument is dropped, unlike in Forge.
 */
public class ViewportEvent extends Event {
    private final double partialTick;

    public ViewportEvent(double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() {
        return partialTick;
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;

        public ComputeCameraAngles(double partialTick, float yaw, float pitch, float roll) {
            super(partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }
    }
}
