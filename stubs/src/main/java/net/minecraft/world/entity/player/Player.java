// Stand-in for Minecraft's Player: profile, inventory, food, display name (Forge NameFormat), item toss and the
// player tick events around each tick.
package net.minecraft.world.entity.player;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private Component displayname;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_() && !m_5833_()) {
            List<Entity> touched = m_9236_().m_6443_(Entity.class, m_20191_().m_82400_(1.0D),
                    entity -> entity != this && !entity.m_213877_());
            touched.forEach(entity -> entity.m_6123_(this));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public float m_36336_() {
        return 0.0F;
    }

    public abstract boolean m_7500_();

    public boolean m_36391_(boolean canAlwaysEat) {
        return m_7500_() || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack food) {
        FoodProperties properties = food.getFoodProperties(this);
        if (properties != null) {
            foodData.eat(properties);
        }
        if (!m_7500_()) {
            food.m_41774_(1);
        }
        return food;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Minecraft also exempts players from drowning, fall, fire and freeze damage when the
        // matching game rules are off.
        return super.m_6673_(source) || m_7500_() && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public Component m_5446_() {
        if (displayname == null) {
            refreshDisplayName();
        }
        return displayname;
    }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        displayname = event.getDisplayname();
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    /** Throws the stack as the game does when a player drops an item: ItemTossEvent decides whether it spawns. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // includeThrowerName is ignored and the throw has no random spread. Minecraft records the
        // thrower when that flag is set and jitters the velocity.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20256_(look.m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) {
            return null;
        }
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) {
                // Every stack drops as it is. Minecraft destroys Curse of Vanishing items first
                // and scatters a dead player's drops randomly.
                drops.add(dropAt(stack));
            }
        }
        inventory.m_6211_();
    }

    @Override
    protected void afterDeath(DamageSource source) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        tag.m_128405_("foodLevel", foodData.m_38702_());
        tag.m_128350_("foodSaturationLevel", foodData.getSaturationLevel());
        ProcessTransfur.save(this, tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128437_("Inventory", 10));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        foodData.m_38705_(tag.m_128451_("foodLevel"));
        foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
        ProcessTransfur.load(this, tag);
    }
}
