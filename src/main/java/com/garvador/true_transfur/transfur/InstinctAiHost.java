package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.mixin.LivingEntityJumpingAccessor;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The "AI host" wraps a ChangedEntity whose state is copied from the host
 * player before a tick and whose resulting rotation, state and movement
 * input are applied back to the player afterwards.
 */
public final class InstinctAiHost {
    private final ChangedEntity entity;
    /**
     * {@code true} while {@link #applyToPlayer} runs the player's travel with
     * the host's movement input.
     */
    public static boolean isAiDrivingPhysics = false;

    /**
     * The host entity is fixed for the life of this object.
     */
    public InstinctAiHost(ChangedEntity entity) {
        this.entity = entity;
    }

    public ChangedEntity getEntity() {
        return entity;
    }

    /**
     * Copies the player's position, rotation, collision, movement state and
     * fall distance into the host entity.
     */
    public void prepareForTick(ServerPlayer player) {
        // Previous-tick position.
        entity.f_19854_ = player.f_19854_;
        entity.f_19855_ = player.f_19855_;
        entity.f_19856_ = player.f_19856_;

        // Old position and previous rotations.
        entity.f_19790_ = player.f_19790_;
        entity.f_19791_ = player.f_19791_;
        entity.f_19792_ = player.f_19792_;
        entity.f_19859_ = player.f_19859_;
        entity.f_19860_ = player.f_19860_;
        entity.f_20886_ = player.f_20886_;
        entity.f_20884_ = player.f_20884_;

        // Position.
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());

        // Rotation.
        entity.m_146922_(player.m_146908_());
        entity.m_146926_(player.m_146909_());
        entity.f_20885_ = player.f_20885_;
        entity.f_20883_ = player.f_20883_;

        entity.m_6853_(player.m_20096_());
        entity.f_19862_ = player.f_19862_;
        entity.f_19863_ = player.f_19863_;

        // Swimming, crouching and sprinting state.
        entity.m_20282_(player.m_6069_());
        entity.m_20260_(player.m_6047_());
        entity.m_6858_(player.m_20142_());

        // Fall distance.
        entity.f_19789_ = player.f_19789_;
    }

    /**
     * Copies the host's rotation and state back to the player, moves the
     * player with the host's movement input and sends the resulting position
     * and rotation to the client.
     */
    public void applyToPlayer(ServerPlayer player) {
        player.f_20885_ = entity.f_20885_;
        player.f_20886_ = entity.f_20886_;
        player.f_20883_ = entity.f_20883_;
        player.f_20884_ = entity.f_20884_;
        // From here on the player's ground flag is the host's, so the jump check below tests the
        // host's value rather than the player's own.
        player.m_6853_(entity.m_20096_());
        player.f_19862_ = entity.f_19862_;
        player.f_19863_ = entity.f_19863_;
        player.m_20282_(entity.m_6069_());
        player.m_20260_(entity.m_6047_());
        player.m_6858_(entity.m_20142_());
        player.f_19789_ = entity.f_19789_;

        // Arm swing state.
        player.f_20911_ = entity.f_20911_;
        player.f_20913_ = entity.f_20913_;

        // Jump only when the host wants to jump and the player is on the ground.
        if (((LivingEntityJumpingAccessor) entity).trueTransfur$isJumping()
                && player.m_20096_()) {
            player.m_6135_();
        }

        // Horizontal input is quantized to a -1/0/+1 direction per axis;
        // vertical input is passed through unchanged. The flag is raised only
        // for the duration of the player's travel call.
        float forward = entity.f_20902_ > 0.001f ? 1.0f : entity.f_20902_ < -0.001f ? -1.0f : 0.0f;
        float strafe = entity.f_20900_ > 0.001f ? 1.0f : entity.f_20900_ < -0.001f ? -1.0f : 0.0f;
        // Argument order matters: strafe goes in x, the host's vertical input in y and forward in
        // z. For example, a forward input of 0.3 becomes 1.0 and -0.0005 becomes 0.0.
        Vec3 aiMovementInput = new Vec3(
                strafe,
                entity.f_20901_,
                forward
        );
        try {
            // The flag is static and shared by every host; the finally block clears it even if
            // travel throws, so later code never sees it left true.
            isAiDrivingPhysics = true;
            player.m_7023_(aiMovementInput);
        } finally {
            isAiDrivingPhysics = false;
        }

        // Face the player along the host's head yaw and pitch.
        player.m_146922_(entity.f_20885_);
        player.m_146926_(entity.m_146909_());

        // Set again after travel, so whatever travel left in these fields is replaced by the
        // host's values.
        player.f_20885_ = entity.f_20885_;
        player.f_20883_ = entity.f_20883_;

        // Sync the resulting position and rotation to the client.
        player.f_8906_.m_9774_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                entity.f_20885_, entity.m_146909_()
        );
    }
}
