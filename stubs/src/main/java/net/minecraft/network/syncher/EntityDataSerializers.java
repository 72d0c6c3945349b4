// Stand-in for Minecraft's built-in synced-data codecs.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    /**
     * Encode nothing, unlike Minecraft's real codecs.
     */
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.simple();

    private EntityDataSerializers() {
    }
}
