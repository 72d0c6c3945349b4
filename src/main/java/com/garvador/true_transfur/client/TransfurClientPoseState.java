/*
 * Keeps a client-side map from entity id to a smoothed Pose built from server-sent rotation and
 * swing data, and writes those poses back onto players. receive() creates, refreshes or drops
 * entries. clientTick() advances every stored pose once per tick and copies swing state onto
 * players found in the current level. applyLocal, applyLocalCamera and applyRemote push rotations
 * onto the local player, the camera and remote players (and their changed entity), but only while
 * the pose is in instinct mode; the two local paths also require TransfurClientState's own flag.
 * All state lives in one static HashMap with no locking.
 */
package com.garvador.true_transfur.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ViewportEvent;

public final class TransfurClientPoseState {
    /**
     * Holds an entry only while the latest receive() reported hasVariant true; it is removed by a
     * false report or by clear(), and isActive() reports its presence.
     */
    private static final Map<Integer, Pose> POSES = new HashMap<>();

    private TransfurClientPoseState() {}

    /**
     * Entries are rebuilt when missing or when the mode changes. Otherwise only the targets and
     * swing state change here, and the current angles move later in clientTick().
     */
    public static void receive(int entityId, boolean hasVariant, boolean instinct,
                               double x, double y, double z, float yaw, float pitch, float headYaw,
                               float bodyYaw, boolean isSwinging, int swingTime) {
        if (!hasVariant) {
            POSES.remove(entityId);
            return;
        }

        // A change of control mode restarts the pose instead of easing from the old one
        Pose pose = POSES.get(entityId);
        if (pose == null || pose.instinct != instinct) {
            // A fresh Pose starts with previous, current and target angles all equal to the
            // received values, so the first frame shows the sent angles with no easing.
            POSES.put(entityId, new Pose(instinct, yaw, pitch, headYaw, bodyYaw, isSwinging, swingTime));
            return;
        }

        // Only the targets change; tick() moves the current angles toward them. Swing state, by
        // contrast, is replaced at once.
        pose.updateTarget(yaw, pitch, headYaw, bodyYaw);
        pose.updateSwing(isSwinging, swingTime);
    }

    /**
     * Every pose is ticked even when no level is loaded. Entries whose id no longer resolves to an
     * entity stay in the map. Only swing state is written here; rotations are applied by the apply
     * methods.
     */
    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        Iterator<Map.Entry<Integer, Pose>> iterator = POSES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Pose> entry = iterator.next();
            Pose pose = entry.getValue();
            // Ticking comes before the level check so easing keeps running while f_91073_ is null.
            pose.tick();
            if (mc.f_91073_ == null)
                continue;

            Entity entity = mc.f_91073_.m_6815_(entry.getKey());
            if (entity instanceof Player player)
                applySwing(player, pose);
        }
    }

    /**
     * Unknown ids report false, the same as a pose in the other mode.
     */
    public static boolean isInstinct(int entityId) {
        Pose pose = POSES.get(entityId);
        return pose != null && pose.instinct;
    }

    /**
     * Writes nothing unless both the server-side pose and the local TransfurClientState flag say
     * instinct.
     */
    public static void applyLocal(LocalPlayer player) {
        Pose pose = POSES.get(player.m_19879_());
        if (pose != null && pose.instinct && TransfurClientState.isInstinct()) {
            applyRotations(player, pose);
            applySwing(player, pose);
        }
    }

    /**
     * Blends the previous and current head yaw and pitch by the frame's partial tick, so the
     * camera moves smoothly between ticks. The camera yaw comes from headYaw, not yaw.
     */
    public static void applyLocalCamera(LocalPlayer player, ViewportEvent.ComputeCameraAngles event) {
        Pose pose = POSES.get(player.m_19879_());
        if (pose != null && pose.instinct && TransfurClientState.isInstinct()) {
            float partialTick = (float) event.getPartialTick();
            float headYaw = Mth.m_14189_(partialTick, pose.previousHeadYaw, pose.headYaw);
            float pitch = Mth.m_14189_(partialTick, pose.previousPitch, pose.pitch);
            event.setYaw(headYaw);
            event.setPitch(pitch);
        }
    }

    /**
     * Unlike the local paths, this does not consult TransfurClientState. If the player has a
     * variant, the same previous and current angles are copied onto its changed entity; an empty
     * optional leaves only the player updated.
     */
    public static void applyRemote(Player player) {
        Pose pose = POSES.get(player.m_19879_());
        if (pose != null && pose.instinct) {
            applyRotations(player, pose);
            applySwing(player, pose);
            ProcessTransfur.getPlayerTransfurVariantSafe(player).map(TransfurVariantInstance::getChangedEntity).ifPresent(entity -> {
                entity.f_19859_ = pose.previousYaw;
                entity.f_19860_ = pose.previousPitch;
                entity.f_20886_ = pose.previousHeadYaw;
                entity.f_20884_ = pose.previousBodyYaw;
                entity.m_146922_(pose.yaw);
                entity.m_146926_(pose.pitch);
                entity.f_20885_ = pose.headYaw;
                entity.f_20883_ = pose.bodyYaw;
            });
        }
    }

    /**
     * True for any tracked entity in either mode, unlike isInstinct().
     */
    public static boolean isActive(int entityId) {
        return POSES.containsKey(entityId);
    }

    public static void clear() {
        POSES.clear();
    }

    /**
     * Copies the pose's swing flag and swing time onto the player's f_20911_ and f_20913_.
     */
    private static void applySwing(Player player, Pose pose) {
        player.f_20911_ = pose.swinging;
        player.f_20913_ = pose.swingTime;
    }

    /**
     * Writes both the previous-tick and the current angle fields from the pose, so anything
     * reading the pair sees smoothed values and not a mix of sources. Yaw and pitch go through
     * m_146922_ and m_146926_; the rest are assigned directly.
     */
    private static void applyRotations(Player player, Pose pose) {
        player.f_19859_ = pose.previousYaw;
        player.f_19860_ = pose.previousPitch;
        player.f_20886_ = pose.previousHeadYaw;
        player.f_20884_ = pose.previousBodyYaw;
        player.m_146922_(pose.yaw);
        player.m_146926_(pose.pitch);
        player.f_20885_ = pose.headYaw;
        player.f_20883_ = pose.bodyYaw;
    }

    /**
     * Three angle sets: target (last received), current, and previous (current before the last
     * tick). instinct is final, which is why receive() replaces the Pose when the mode changes.
     */
    private static final class Pose {
        private final boolean instinct;
        private float targetYaw;
        private float targetPitch;
        private float targetHeadYaw;
        private float targetBodyYaw;
        private float yaw;
        private float pitch;
        private float headYaw;
        private float bodyYaw;
        private float previousYaw;
        private float previousPitch;
        private float previousHeadYaw;
        private float previousBodyYaw;
        private boolean swinging;
        private int swingTime;

        private Pose(boolean instinct, float yaw, float pitch, float headYaw, float bodyYaw,
                     boolean swinging, int swingTime) {
            this.instinct = instinct;
            this.targetYaw = yaw;
            this.targetPitch = pitch;
            this.targetHeadYaw = headYaw;
            this.targetBodyYaw = bodyYaw;
            this.yaw = yaw;
            this.pitch = pitch;
            this.headYaw = headYaw;
            this.bodyYaw = bodyYaw;
            this.previousYaw = yaw;
            this.previousPitch = pitch;
            this.previousHeadYaw = headYaw;
            this.previousBodyYaw = bodyYaw;
            this.swinging = swinging;
            this.swingTime = swingTime;
        }

        private void updateTarget(float yaw, float pitch, float headYaw, float bodyYaw) {
            targetYaw = yaw;
            targetPitch = pitch;
            targetHeadYaw = headYaw;
            targetBodyYaw = bodyYaw;
        }

        private void updateSwing(boolean swinging, int swingTime) {
            this.swinging = swinging;
            this.swingTime = swingTime;
        }

        private void tick() {
            // Previous is saved before easing, so previous and current always bracket exactly one
            // tick for the interpolation in applyLocalCamera.
            previousYaw = yaw;
            previousPitch = pitch;
            previousHeadYaw = headYaw;
            previousBodyYaw = bodyYaw;
            // Ease the current rotations toward the last received targets
            float alpha = 0.65F;
            yaw = Mth.m_14189_(alpha, yaw, targetYaw);
            pitch = Mth.m_14189_(alpha, pitch, targetPitch);
            headYaw = Mth.m_14189_(alpha, headYaw, targetHeadYaw);
            bodyYaw = Mth.m_14189_(alpha, bodyYaw, targetBodyYaw);
        }
    }
}
