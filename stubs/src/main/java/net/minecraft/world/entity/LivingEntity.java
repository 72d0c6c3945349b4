// Stand-in for Minecraft's LivingEntity: health, hurt/heal/death with their Forge events, equipment, item use and
// arm swing. Mixin gives the real class the mod's accessor interfaces at load time; this stand-in implements them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.garvador.true_transfur.mixin.LivingEntityJumpingAccessor;
import com.garvador.true_transfur.mixin.LivingEntityLastHurtByPlayerAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

public abstract class LivingEntity extends Entity implements LivingEntityLastHurtByPlayerAccessor, LivingEntityJumpingAccessor {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private float absorption;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    protected Player lastHurtByPlayer;
    protected boolean jumping;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public boolean f_20911_;
    public int f_20913_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    protected void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        updatingUsingItem();
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20913_ = 0;
            f_20911_ = false;
        }
    }

    // Health

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_6103_() {
        return absorption;
    }

    public void m_7911_(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (health > 0.0F) {
            m_21153_(health + event.getAmount());
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) {
            return false;
        }
        if (m_6673_(source) || m_21224_()) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
            }
        }
        // Damage comes straight off health. Unlike Minecraft, armour and effects reduce nothing,
        // absorption is not spent and there is no invulnerability window after a hit.
        // LivingHurtEvent and LivingDamageEvent are never posted.
        m_21153_(health - amount);
        if (m_21224_() && !checkTotemDeathProtection()) {
            m_6667_(source);
        }
        return true;
    }

    private boolean checkTotemDeathProtection() {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (stack.m_150930_(Items.f_42747_)) {
                if (MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, hand))) {
                    return false;
                }
                // Unlike Minecraft, no damage type bypasses the totem here. Using it only shrinks
                // the stack and sets health to 1, with no effects cleared or granted.
                stack.m_41774_(1);
                m_21153_(1.0F);
                return true;
            }
        }
        return false;
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        if (!m_9236_().f_46443_) {
            List<ItemEntity> drops = new ArrayList<>();
            collectDrops(source, drops);
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops))) {
                drops.forEach(m_9236_()::m_7967_);
            }
        }
        afterDeath(source);
    }

    public boolean isDead() {
        return dead;
    }

    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
    }

    protected void afterDeath(DamageSource source) {
        // Removes the entity at once, whereas Minecraft keeps a dead entity for a twenty-tick
        // death animation before removing it.
        setRemoved(RemovalReason.KILLED);
    }

    protected final ItemEntity dropAt(ItemStack stack) {
        return new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
    }

    public ResourceLocation m_5743_() {
        return m_6095_().getDefaultLootTable();
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }

    @Override
    public Player trueTransfur$getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    @Override
    public boolean trueTransfur$isJumping() {
        return jumping;
    }

    public void m_6135_() {
        Vec3 motion = m_20184_();
        // Jump speed is fixed at 0.42. Minecraft scales it by the block's jump factor, adds Jump
        // Boost and a sprint push, and posts LivingJumpEvent.
        m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
        f_19812_ = true;
    }

    public void m_7023_(Vec3 input) {
        double yaw = Math.toRadians(m_146908_());
        double speed = 0.1D;
        double dx = (input.f_82479_ * Math.cos(yaw) - input.f_82481_ * Math.sin(yaw)) * speed;
        double dz = (input.f_82481_ * Math.cos(yaw) + input.f_82479_ * Math.sin(yaw)) * speed;
        m_6034_(m_20185_() + dx, m_20186_() + input.f_82480_ * speed, m_20189_() + dz);
    }

    public boolean m_142582_(Entity target) {
        if (target.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = target.m_146892_();
        double distance = Math.sqrt(from.distanceToSqr(to));
        // Samples four points per block and fails on any non-air block. Minecraft ray-traces
        // collision shapes instead, so plants that have none block sight here but not there.
        // Minecraft also gives false beyond 128 blocks.
        int steps = (int) Math.ceil(distance * 4.0D);
        for (int step = 1; step < steps; step++) {
            double t = step / (double) steps;
            BlockPos pos = BlockPos.m_274561_(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t);
            if (!m_9236_().m_8055_(pos).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    // Equipment

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void m_6674_(InteractionHand hand) {
        if (!f_20911_ || f_20913_ < 0 || f_20913_ >= 3) {
            f_20913_ = -1;
            f_20911_ = true;
        }
    }

    // Item use

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_() || stack.getUseDuration() <= 0) {
            return;
        }
        // No LivingEntityUseItemEvent.Start or Tick is posted here, unlike Forge, so listeners
        // cannot change or cancel the use.
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration();
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public ItemStack eat(Level level, ItemStack food) {
        // Only shrinks the stack. Minecraft also plays the eating sound and applies the food's
        // effects.
        food.m_41774_(1);
        return food;
    }

    private void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        ItemStack held = m_21120_(usedHand);
        if (held.m_41619_() || held.m_41720_() != useItem.m_41720_()) {
            m_5810_();
            return;
        }
        useItem = held;
        if (--useItemRemaining == 0 && !m_9236_().f_46443_) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, result);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.getResultStack() != useItem) {
                setItemInHand(usedHand, event.getResultStack());
            }
            m_5810_();
        }
    }

    // Saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        CompoundTag items = new CompoundTag();
        equipment.forEach((slot, stack) -> items.m_128365_(slot.name(), stack.m_41739_(new CompoundTag())));
        tag.m_128365_("Equipment", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128457_("Health");
        CompoundTag items = tag.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (items.m_128441_(slot.name())) {
                equipment.put(slot, ItemStack.m_41712_(items.m_128469_(slot.name())));
            }
        }
    }
}
