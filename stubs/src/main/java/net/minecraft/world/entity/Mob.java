// Stand-in for Minecraft's Mob: attack target (with LivingChangeTargetEvent), body rotation control, loot and
// persistence flags; no AI goals. Implements the mod's accessor as Mixin makes the real class do.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.garvador.true_transfur.mixin.MobBodyRotationControlAccessor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity implements MobBodyRotationControlAccessor {
    private final BodyRotationControl bodyRotationControl = new BodyRotationControl(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        this.target = event.getNewTarget();
    }

    @Override
    public BodyRotationControl trueTransfur$getBodyRotationControl() {
        return bodyRotationControl;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public float getDropChance(EquipmentSlot slot) {
        return dropChances.getOrDefault(slot, 0.085F);
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    @Override
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
        if (m_9236_() instanceof ServerLevel level) {
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81460_, m_20182_())
                    .m_287286_(LootContextParams.f_81455_, this)
                    .m_287286_(LootContextParams.f_81457_, source)
                    .m_287235_(LootContextParamSets.f_81415_);
            for (ItemStack stack : level.m_7654_().m_278653_().m_278676_(m_5743_()).m_287195_(params)) {
                drops.add(dropAt(stack));
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // Rolls each slot's chance on its own. Minecraft also needs a recent player hit unless
            // the chance exceeds 1, and lets Looting raise the odds. It skips Curse of Vanishing
            // items and damages stacks that drop at a chance of 1 or less.
            if (!stack.m_41619_() && m_9236_().f_46441_.nextFloat() < getDropChance(slot)) {
                drops.add(dropAt(stack.m_41777_()));
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        CompoundTag chances = new CompoundTag();
        dropChances.forEach((slot, chance) -> chances.m_128350_(slot.name(), chance));
        tag.m_128365_("DropChances", chances);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        CompoundTag chances = tag.m_128469_("DropChances");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (chances.m_128441_(slot.name())) {
                dropChances.put(slot, chances.m_128457_(slot.name()));
            }
        }
    }
}
