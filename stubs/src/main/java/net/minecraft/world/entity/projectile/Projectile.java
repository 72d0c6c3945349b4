// Stand-in for Minecraft's projectiles (only their owner is read).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * This stub never sets an owner, so this always returns null.
     */
    public Entity m_19749_() {
        return owner;
    }
}
