// Stand-in for Minecraft's Entity: position, rotation, flags, synced data, capabilities and saving; no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity extends CapabilityProvider<Entity> {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean invisible;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean sprinting;
    private boolean swimming;
    private Pose pose = Pose.STANDING;
    private int airSupply = 300;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public float f_19789_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public boolean f_19794_;
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19862_;
    public boolean f_19863_;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        gatherCapabilities();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Does nothing, where Minecraft's tick runs the entity's base behaviour such as fire and fluid
     * checks.
     */
    public void m_8119_() {
    }

    /** What a level does before each tick of the entity: remember the old position and rotation. */
    public void setOldPosAndRot() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return level.damageSources();
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // Position and movement

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    /**
     * Always 0.85 of the type's height, ignoring pose, which Minecraft takes into account.
     */
    public float m_20192_() {
        return type.getHeight() * 0.85F;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float m_5675_(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.m_14189_(partialTick, f_19859_, yRot);
    }

    public float m_5686_(float partialTick) {
        return partialTick == 1.0F ? xRot : Mth.m_14189_(partialTick, f_19860_, xRot);
    }

    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Flags

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_20177_(Player player) {
        // Teams are not consulted, unlike Minecraft, where a teammate whose team can see friendly
        // invisibles still sees this entity.
        return !player.m_5833_() && m_20145_();
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * Ignored here, where Minecraft sets the sneak flag.
     */
    public void m_20260_(boolean shiftKeyDown) {
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean m_6069_() {
        return swimming;
    }

    public void m_20282_(boolean swimming) {
        this.swimming = swimming;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int airSupply) {
        this.airSupply = airSupply;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_5825_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_271807_() {
        return true;
    }

    // Life cycle

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            invalidateCaps();
        }
    }

    public void m_146870_() {
        setRemoved(RemovalReason.DISCARDED);
    }

    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_6074_() {
        // Deals the damage even at Entity level, where Minecraft's Entity.kill removes the entity
        // with reason KILLED; an entity whose m_6469_ is not overridden returns false here and is
        // never removed.
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void m_6123_(Player player) {
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Names and messages

    public Component m_7755_() {
        // No custom name is consulted, where Minecraft returns it when one is set.
        return type.m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_213846_(Component message) {
    }

    // Saving

    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", EntityType.getKey(type).toString());
        tag.m_128362_("UUID", uuid);
        // Position and rotation are stored under X, Y, Z, Yaw and Pitch, where Minecraft writes
        // Pos and Rotation lists, and motion is not saved, so these tags do not match Minecraft's.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("Air", airSupply);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        setOldPosAndRot();
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        airSupply = tag.m_128451_("Air");
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + ", id " + id + "]";
    }
}
