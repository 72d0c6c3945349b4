// Stand-in for Changed's latex creature: a Monster that may stand for a transfurred player (its underlying player)
// and carries player appearance info in its synced data.
package net.ltxprogrammer.changed.entity;

import net.ltxprogrammer.changed.ability.IAbstractChangedEntity;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ChangedEntity extends Monster {
    private static final EntityDataAccessor<BasicPlayerInfo> DATA_LOCAL_VARIANT_INFO =
            SynchedEntityData.m_135353_(ChangedEntity.class, EntityDataSerializer.simple());

    private final BasicPlayerInfo basicPlayerInfo = new BasicPlayerInfo();
    private Player underlyingPlayer;

    public ChangedEntity(EntityType<? extends ChangedEntity> type, Level level) {
        super(type, level);
        setMaxHealth(24.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_LOCAL_VARIANT_INFO, new BasicPlayerInfo());
    }

    public Player getUnderlyingPlayer() {
        return underlyingPlayer;
    }

    public void setUnderlyingPlayer(Player player) {
        this.underlyingPlayer = player;
    }

    public BasicPlayerInfo getBasicPlayerInfo() {
        return basicPlayerInfo;
    }

    public void copyTraitsFrom(IAbstractChangedEntity source) {
        if (source.getEntity() instanceof ChangedEntity changed) {
            basicPlayerInfo.copyFrom(changed.getBasicPlayerInfo());
        }
    }
}
