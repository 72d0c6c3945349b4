/*
 * Runs a per-player Re-Born state machine whose state lives in a compound under KEY in the
 * player's persistent data, with the phase stored by name and each timed phase counted down in
 * Ticks. interceptDeath starts it from a death, and tick advances it: each call first runs a
 * pending delayed heal, then passes the compound to the handler for the current phase. handlePress
 * and giveUp act only while FIGHTING, and the Forge handlers onKill and onPlayerClone serve the
 * PUP phase. Beside the persistent data, four in-memory UUID collections hold lost-fight markers,
 * the tick of the last counted press, pending heals and the last lying pose sent. Phase changes
 * end in syncState or clear, which both send a RebornStatePacket to the player.
 */
package com.garvador.true_transfur.transfur;

import com.garvador.true_transfur.TrueTransfur;
import com.garvador.true_transfur.network.RebornPosePacket;
import com.garvador.true_transfur.network.RebornStatePacket;
import com.garvador.true_transfur.network.TrueTransfurNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.ltxprogrammer.changed.block.DarkLatexBlock;
import net.ltxprogrammer.changed.entity.TransfurContext;
import net.ltxprogrammer.changed.entity.variant.TransfurVariant;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.init.ChangedBlocks;
import net.ltxprogrammer.changed.init.ChangedGameRules;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Re-Born: when an adult Dark Latex Wolf player would die, he is kept at 1 HP and has to struggle
 * for {@link #FIGHT_TICKS} ticks. If he wins, he falls asleep for {@link #SLEEP_TICKS} ticks while
 * Dark Latex forms around him and wakes up as a Dark Latex Wolf Pup. After {@link #REQUIRED_KILLS}
 * kills of entities in {@link #HUMANOIDS} and standing near Dark Latex, he grows back into the adult
 * wolf of his former sex. Losing the fight kills him for good.
 */
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RebornHandler {

    /**
     * The compound under this key holds Phase, Ticks, Progress, Female, Kills, FX and FZ, plus
     * HasCrystal, CX, CY and CZ while a crystal placed by beginSleep is recorded.
     */
    public static final String KEY = "TrueTransfurReborn";

    /** Length of the fight (~10 seconds). */
    public static final int FIGHT_TICKS = 200;
    /** Progress at the start of the fight. */
    public static final float START_PROGRESS = 5f;
    /**
     * Added by each counted press, capped at 100. At most one press counts per tick, so a press on
     * every tick nets 4.5 - 0.9 = 3.6 per tick, taking progress from 5 to 85 in 23 ticks.
     */
    public static final float PRESS_GAIN = 4.5f;
    /**
     * Subtracted on every fighting tick, floored at 0; with no presses the starting 5 reaches 0
     * after 6 ticks (5 / 0.9 is about 5.6).
     */
    public static final float DECAY_PER_TICK = 0.9f;
    /** Progress needed when the time runs out to win the fight. */
    public static final int WIN_PROGRESS = 85;

    /**
     * Countdown for the pause between winning the fight and beginSleep; SLEEP_TICKS counts down to
     * wake, and WAKE_FADE_TICKS is sent to the client as both ticks and total of the wake fade.
     */
    public static final int FALL_ASLEEP_TICKS = 60;
    public static final int SLEEP_TICKS = 200;
    public static final int WAKE_FADE_TICKS = 40;

    /**
     * onKill caps Kills at this value, and tickPup needs it reached before the pup can grow back.
     */
    public static final int REQUIRED_KILLS = 30;
    /**
     * With a radius of 3, placeDarkLatex fills offsets whose squared distance is at most 3*3+1 =
     * 10.
     */
    public static final int BLOCK_RADIUS = 3;
    /**
     * isNearDarkLatex scans x and z from -2 to 2 and y from -2 to 1 around the player's block,
     * 5*4*5 = 100 positions.
     */
    public static final int NEAR_LATEX_RADIUS = 2;

    /** Entity types whose deaths count as kills for a pup. */
    public static final TagKey<EntityType<?>> HUMANOIDS = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("true_transfur", "reborn_humanoids"));

    /** Losers of the fight: no revive at the next death. Kept in memory only. */
    private static final Set<UUID> FAILED = new HashSet<>();
    /** Tick of the last counted struggle press per player. */
    private static final Map<UUID, Integer> LAST_PRESS = new HashMap<>();
    /** Delayed full heal: remaining ticks per player. */
    private static final Map<UUID, Integer> HEAL_LATER = new HashMap<>();
    /** Last lying state sent to clients. */
    private static final Set<UUID> LYING_SENT = new HashSet<>();

    private RebornHandler() {}

    /** Sends the lying pose to the player and everyone tracking him, if it changed. */
    private static void syncLying(ServerPlayer player, boolean lying) {
        // LYING_SENT holds the last value sent, so a packet goes out only on a change; syncState
        // runs every second fighting tick, but lying=true is sent only once.
        boolean was = LYING_SENT.contains(player.m_20148_());
        if (was == lying) {
            return;
        }
        if (lying) {
            LYING_SENT.add(player.m_20148_());
        } else {
            LYING_SENT.remove(player.m_20148_());
        }
        // Tracking clients receive the pose too, so others see it, not just the player himself.
        TrueTransfurNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new RebornPosePacket(player.m_19879_(), lying));
    }

    /** At the "Give up" button: only works during the fight and counts as a lost fight. */
    public static void giveUp(ServerPlayer player) {
        // FALLING_ASLEEP and SLEEPING ignore this; during FIGHTING, fail marks the player in
        // FAILED and deals the damage, so the resulting death is not intercepted.
        if (getPhase(player) != RebornPhase.FIGHTING) {
            return;
        }
        fail(player);
    }

    // -------------------------------------------------------------------------
    // Keeping it on respawn
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a clone caused by a real death between two ServerPlayer instances is handled;
        // returning from another dimension keeps the same persistent data anyway.
        if (!(event.getOriginal() instanceof ServerPlayer original)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.isWasDeath()) {
            return;
        }
        // With RULE_KEEP_FORM off, nothing is copied and the respawned player starts without any
        // Re-Born compound.
        if (!player.m_284548_().m_46469_().m_46207_(ChangedGameRules.RULE_KEEP_FORM)) {
            return;
        }

        CompoundTag data = peek(original);
        if (data == null) {
            return;
        }
        // Only PUP is carried over, together with its Kills and Female values; deaths during the
        // downed phases are cancelled or end the state through clear, so no downed phase is
        // expected here.
        if (!RebornPhase.PUP.name().equals(data.m_128461_("Phase"))) {
            return;
        }

        // Carry the pup state over to the respawned player.
        player.getPersistentData().m_128365_(KEY, data.m_6426_());
        // For PUP, syncState sends code 0 and lying=false, so the new client shows no overlay.
        syncState(player);
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private static CompoundTag peek(ServerPlayer player) {
        // Returns null when nothing is stored under KEY or the tag there is not a compound, and
        // never creates data; every caller treats null as "no Re-Born running".
        CompoundTag root = player.getPersistentData();
        // 10 = compound tag
        if (!root.m_128425_(KEY, 10)) {
            return null;
        }
        return root.m_128469_(KEY);
    }

    /**
     * Replaces any compound already under KEY, so Kills, crystal coordinates and all other earlier
     * values are gone after this call.
     */
    private static CompoundTag create(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        player.getPersistentData().m_128365_(KEY, tag);
        return tag;
    }

    /**
     * Missing data gives NONE, and so does a Phase string that names no constant, because valueOf
     * throws IllegalArgumentException; tick then deletes such a compound.
     */
    public static RebornPhase getPhase(ServerPlayer player) {
        CompoundTag data = peek(player);
        if (data == null) {
            return RebornPhase.NONE;
        }
        try {
            return RebornPhase.valueOf(data.m_128461_("Phase"));
        } catch (IllegalArgumentException e) {
            return RebornPhase.NONE;
        }
    }

    // -------------------------------------------------------------------------
    // Death
    // -------------------------------------------------------------------------

    private static Optional<TransfurVariantInstance<?>> variantOf(ServerPlayer player) {
        // Empty when the player currently has no transfur variant.
        return ProcessTransfur.getPlayerTransfurVariantSafe(player);
    }

    /**
     * Compares by identity against the two adult entries only, so a player who is already a pup
     * never starts a fight.
     */
    private static boolean isAdultDarkWolf(TransfurVariant<?> variant) {
        return variant == ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get()
                || variant == ChangedTransfurVariants.DARK_LATEX_WOLF_FEMALE.get();
    }

    /**
     * Intercepts the death of an adult Dark Latex Wolf and starts the fight instead.
     * Returns true if the death was handled (LivingDeathEvent has already been canceled).
     */
    public static boolean interceptDeath(LivingDeathEvent event, ServerPlayer player) {
        // remove both checks and consumes the marker: the damage from fail leads here, the entry
        // is removed and that single death goes through normally.
        if (FAILED.remove(player.m_20148_())) {
            return false; // The second death after a lost fight: game over.
        }

        RebornPhase phase = getPhase(player);
        // Damage in this tag counts as forced: it ends the downed phases and never starts a fight.
        boolean forced = event.getSource().m_269533_(DamageTypeTags.f_268738_);

        // During FIGHTING, FALLING_ASLEEP and SLEEPING, any other death is cancelled and health is
        // set back to 1, so only forced damage or a lost fight ends them.
        if (phase.isDowned()) {
            if (forced) {
                clear(player);
                return false; // Forced damage ends Re-Born.
            }
            event.setCanceled(true);
            player.m_21153_(1f);
            return true;
        }
        if (phase == RebornPhase.PUP) {
            return false; // A pup dies normally.
        }
        // The two player checks and a death marked by ReverseTransfurHandler all let the death go
        // through without a fight.
        if (forced || player.m_7500_() || player.m_5833_() || ReverseTransfurHandler.isReverseDeath(player)) {
            return false;
        }

        Optional<TransfurVariantInstance<?>> variant = variantOf(player);
        // A variant that is temporary from a suit does not qualify, even when its parent is an
        // adult Dark Latex Wolf.
        if (variant.isEmpty() || variant.get().isTemporaryFromSuit() || !isAdultDarkWolf(variant.get().getParent())) {
            return false;
        }
        // Stored in Female so tickPup can later restore the adult of the same sex.
        boolean female = variant.get().getParent() == ChangedTransfurVariants.DARK_LATEX_WOLF_FEMALE.get();

        // Leave instinct control before the fight.
        if (TransfurController.isInstinctControlled(player)) {
            // A failure is only logged; the fight still starts.
            try {
                TransfurController.switchControlMode(player, ControlMode.PLAYER);
            } catch (Exception exception) {
                TrueTransfur.LOGGER.error("Re-Born could not leave INSTINCT", exception);
            }
        }

        // Cancelling the event keeps the player alive, and health 1 matches what keepNearDeath
        // enforces on every downed tick.
        event.setCanceled(true);
        player.m_21153_(1f);
        player.m_5810_();

        // create drops any older compound; Ticks starts at 200 and counts down in tickFighting,
        // and FX/FZ are the horizontal anchor that hold pulls the player back to.
        CompoundTag data = create(player);
        data.m_128359_("Phase", RebornPhase.FIGHTING.name());
        data.m_128405_("Ticks", FIGHT_TICKS);
        data.m_128350_("Progress", START_PROGRESS);
        data.m_128379_("Female", female);
        data.m_128405_("Kills", 0);
        data.m_128347_("FX", player.m_20185_());
        data.m_128347_("FZ", player.m_20189_());

        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                SoundSource.PLAYERS, 1f, 0.8f);

        // Sends code 1 with progress 5 and 200 of 200 ticks, and turns on the lying pose.
        syncState(player);
        return true;
    }

    // -------------------------------------------------------------------------
    // Struggle
    // -------------------------------------------------------------------------

    /** Counts a struggle key press during the fight. */
    public static void handlePress(ServerPlayer player) {
        // A press counts only while FIGHTING; repeats with the same f_19797_ value as the last
        // counted press are dropped.
        if (getPhase(player) != RebornPhase.FIGHTING) {
            return;
        }
        Integer last = LAST_PRESS.get(player.m_20148_());
        if (last != null && last == player.f_19797_) {
            return; // Only once per tick.
        }
        LAST_PRESS.put(player.m_20148_(), player.f_19797_);

        CompoundTag data = peek(player);
        if (data == null) {
            return;
        }
        // Capped at 100: 98 + 4.5 is stored as 100.
        data.m_128350_("Progress", Math.min(100f, data.m_128457_("Progress") + PRESS_GAIN));
    }

    // -------------------------------------------------------------------------
    // Ticker
    // -------------------------------------------------------------------------

    public static void tick(ServerPlayer player) {
        // Runs before the peek so a heal scheduled by tickPup still happens after clear has
        // deleted the compound.
        processDelayedHeal(player);

        CompoundTag data = peek(player);
        if (data == null) {
            return;
        }

        // A compound whose Phase resolves to NONE holds no valid phase and is removed here.
        RebornPhase phase = getPhase(player);
        if (phase == RebornPhase.NONE) {
            player.getPersistentData().m_128473_(KEY);
            return;
        }

        // The state is kept unchanged and the countdown resumes on a later call.
        if (player.m_213877_() || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // A player with no variant at all, for example after being reverted, loses the Re-Born
        // state.
        Optional<TransfurVariantInstance<?>> variant = variantOf(player);
        if (variant.isEmpty()) {
            clear(player);
            return;
        }

        switch (phase) {
            case FIGHTING -> tickFighting(player, data);
            case FALLING_ASLEEP -> tickFalling(player, level, data);
            case SLEEPING -> tickSleeping(player, level, data);
            case PUP -> tickPup(player, level, data, variant.get());
            default -> {
            }
        }
    }

    /** Keeps the player at the stored position. */
    private static void hold(ServerPlayer player, CompoundTag data) {
        // The anchor is horizontal only; Y is free. 0.0025 is 0.05 squared, so dx = dz = 0.04
        // gives 0.0032 and snaps the player back, while 0.03 each gives 0.0018 and does not.
        double fx = data.m_128459_("FX");
        double fz = data.m_128459_("FZ");
        double dx = player.m_20185_() - fx;
        double dz = player.m_20189_() - fz;
        // Only teleport once he has moved away.
        if (dx * dx + dz * dz > 0.0025 && player.f_8906_ != null) {
            player.f_8906_.m_9774_(fx, player.m_20186_(), fz, player.m_146908_(), player.m_146909_());
        }
        // Only horizontal motion is zeroed; vertical motion stays, so the player can still fall or
        // land.
        Vec3 motion = player.m_20184_();
        if (motion.f_82479_ != 0 || motion.f_82481_ != 0) {
            player.m_20334_(0, motion.f_82480_, 0);
        }
    }

    /**
     * Runs every downed tick, so health gained by any means is set back to 1 as well.
     */
    private static void keepNearDeath(ServerPlayer player) {
        // Clamp to 1 HP.
        if (player.m_21223_() != 1f) {
            player.m_21153_(1f);
        }
    }

    private static void tickFighting(ServerPlayer player, CompoundTag data) {
        hold(player, data);
        keepNearDeath(player);

        // Decay comes before the countdown and the win check: at Ticks 1 with progress 86,
        // progress becomes 85.1, Ticks becomes 0, and 85.1 >= 85 wins.
        float progress = Math.max(0f, data.m_128457_("Progress") - DECAY_PER_TICK);
        data.m_128350_("Progress", progress);
        int ticks = data.m_128451_("Ticks") - 1;
        data.m_128405_("Ticks", ticks);

        // The win test uses progress only at the moment Ticks reaches 0; earlier highs do not
        // matter.
        if (ticks <= 0) {
            if (progress >= WIN_PROGRESS) {
                data.m_128359_("Phase", RebornPhase.FALLING_ASLEEP.name());
                data.m_128405_("Ticks", FALL_ASLEEP_TICKS);
                syncState(player);
            } else {
                fail(player);
            }
            return;
        }

        if (ticks <= 0) {
            fail(player);
            return;
        }
        // Sync every second tick, not every tick.
        if (ticks % 2 == 0) {
            syncState(player);
        }
    }

    /**
     * Counts 60 ticks down while still holding the player in place; at 0, beginSleep switches the
     * phase to SLEEPING.
     */
    private static void tickFalling(ServerPlayer player, ServerLevel level, CompoundTag data) {
        hold(player, data);
        keepNearDeath(player);
        int ticks = data.m_128451_("Ticks") - 1;
        data.m_128405_("Ticks", ticks);
        if (ticks <= 0) {
            beginSleep(player, level, data);
        }
    }

    /**
     * m_6842_(true) is repeated on every sleeping tick, and after 200 ticks wake switches the
     * phase to PUP.
     */
    private static void tickSleeping(ServerPlayer player, ServerLevel level, CompoundTag data) {
        hold(player, data);
        keepNearDeath(player);
        player.m_6842_(true);
        int ticks = data.m_128451_("Ticks") - 1;
        data.m_128405_("Ticks", ticks);
        if (ticks <= 0) {
            wake(player, level, data);
        }
    }

    /**
     * Any variant other than the pup, including a return to an adult wolf, clears the state
     * immediately, before the ten-tick throttle below.
     */
    private static void tickPup(ServerPlayer player, ServerLevel level, CompoundTag data, TransfurVariantInstance<?> variant) {
        if (variant.getParent() != ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get()) {
            clear(player); // Any other transformation ends Re-Born.
            return;
        }
        // Check every half second instead of every tick.
        if (player.f_19797_ % 10 != 0) {
            return;
        }
        // Both conditions must hold at the same check: 30 kills alone do nothing until the player
        // stands within the latex scan range.
        if (data.m_128451_("Kills") < REQUIRED_KILLS || !isNearDarkLatex(level, player.m_20183_())) {
            return;
        }

        // Read before clear, because clear deletes the compound that holds Female.
        boolean female = data.m_128471_("Female");
        // Remove the Re-Born data first, only then morph the player.
        clear(player);
        // HEAL_LATER starts at 3: processDelayedHeal lowers it to 2 and then 1 on the next two
        // ticks and heals on the third, since clear leaves that map untouched.
        morph(player, female ? ChangedTransfurVariants.DARK_LATEX_WOLF_FEMALE.get() : ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get());
        // Full heal a few ticks after the morph.
        HEAL_LATER.put(player.m_20148_(), 3);
        player.m_5661_(Component.m_237115_("message.true_transfur.reborn.grown"), true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1f, 0.7f);
    }

    // -------------------------------------------------------------------------
    // Phase transitions
    // -------------------------------------------------------------------------

    private static void fail(ServerPlayer player) {
        // The marker must be set before the damage, because that damage leads into interceptDeath,
        // which consumes it and lets the death through; being in memory only, it is gone after a
        // server restart.
        FAILED.add(player.m_20148_());
        clear(player);
        player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    /**
     * Latex goes down first, at the feet position of the last falling tick, then the player is
     * morphed into the pup and SLEEPING starts with 200 ticks.
     */
    private static void beginSleep(ServerPlayer player, ServerLevel level, CompoundTag data) {
        BlockPos feet = player.m_20183_();
        BlockPos crystal = placeDarkLatex(level, feet);
        // Coordinates are stored only when a crystal was placed, so wake and clear remove only a
        // crystal this method put down.
        if (crystal != null) {
            data.m_128379_("HasCrystal", true);
            data.m_128405_("CX", crystal.m_123341_());
            data.m_128405_("CY", crystal.m_123342_());
            data.m_128405_("CZ", crystal.m_123343_());
        }

        morph(player, ChangedTransfurVariants.DARK_LATEX_WOLF_PUP.get());
        player.m_6842_(true);
        data.m_128359_("Phase", RebornPhase.SLEEPING.name());
        data.m_128405_("Ticks", SLEEP_TICKS);
        level.m_5594_(null, feet, SoundEvents.f_12392_, SoundSource.BLOCKS, 1f, 0.5f);
        level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 0.6, player.m_20189_(),
                30, 0.4, 0.4, 0.4, 0.05);

        syncState(player);
    }

    private static void wake(ServerPlayer player, ServerLevel level, CompoundTag data) {
        // The crystal is removed before the player is moved, while the stored coordinates still
        // apply.
        removeCrystal(level, data);
        // Lift the player four blocks up.
        double spawnX = player.m_20185_();
        double spawnY = player.m_20186_() + 4.0;
        double spawnZ = player.m_20189_();
        player.m_6034_(spawnX, spawnY, spawnZ);
        // f_19854_, f_19855_ and f_19856_ are set to the same coordinates as the new position.
        player.f_19854_ = spawnX;
        player.f_19855_ = spawnY;
        player.f_19856_ = spawnZ;
        if (player.f_8906_ != null) {
            player.f_8906_.m_9774_(spawnX, spawnY, spawnZ, player.m_146908_(), player.m_146909_());
        }
        player.m_6842_(false);
        data.m_128359_("Phase", RebornPhase.PUP.name());
        // Kills start at 0 for the pup; HasCrystal is removed because the crystal is handled
        // above.
        data.m_128405_("Ticks", 0);
        data.m_128405_("Kills", 0);
        data.m_128473_("HasCrystal");

        HEAL_LATER.put(player.m_20148_(), 3);

        level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 0.4, player.m_20189_(),
                30, 0.3, 0.3, 0.3, 0.05);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1f, 0.6f);

        // Fade in from black over WAKE_FADE_TICKS.
        TrueTransfurNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new RebornStatePacket(4, 0f, WAKE_FADE_TICKS, WAKE_FADE_TICKS));

        player.m_5661_(Component.m_237110_("message.true_transfur.reborn.hint", REQUIRED_KILLS), true);
    }

    /** Applies the full heal once the delay has run out. */
    private static void processDelayedHeal(ServerPlayer player) {
        // One countdown entry per player: 3 becomes 2, then 1, and on the call that finds 1 the
        // entry is removed and the heal is applied.
        Integer left = HEAL_LATER.get(player.m_20148_());
        if (left == null) {
            return;
        }
        if (left > 1) {
            HEAL_LATER.put(player.m_20148_(), left - 1);
            return;
        }
        HEAL_LATER.remove(player.m_20148_());
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
    }

    // -------------------------------------------------------------------------
    // Dark Latex egg
    // -------------------------------------------------------------------------

    /**
     * Places Dark Latex around the player and one latex crystal at his feet.
     * Returns the position of the crystal or null if the feet position is occupied.
     */
    private static BlockPos placeDarkLatex(ServerLevel level, BlockPos feet) {
        BlockState latex = ChangedBlocks.DARK_LATEX_BLOCK.get().m_49966_();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int r = BLOCK_RADIUS;
        // Offsets whose squared distance exceeds 10 are skipped: (3,1,0) gives 10 and is filled,
        // while (3,1,1) gives 11 and (2,2,2) gives 12 and are skipped.
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    if (x * x + y * y + z * z > r * r + 1) {
                        continue; // rounded shape
                    }
                    pos.m_122178_(feet.m_123341_() + x, feet.m_123342_() + y, feet.m_123343_() + z);
                    // feet and feet.m_7494_() are left untouched so the crystal can take the feet
                    // cell.
                    if (pos.equals(feet) || pos.equals(feet.m_7494_())) {
                        continue;
                    }
                    if (canReplace(level, pos, latex)) {
                        level.m_7731_(pos.m_7949_(), latex, 3);
                    }
                }
            }
        }

        // Put latex below the feet as well.
        BlockPos below = feet.m_7495_();
        BlockState belowState = level.m_8055_(below);
        if (!belowState.m_60713_(latex.m_60734_()) && !belowState.m_155947_()
                && belowState.m_60800_(level, below) >= 0f) {
            level.m_7731_(below, latex, 3);
        }

        // The crystal is placed only if the feet cell passes one of these two tests; otherwise
        // null is returned and no crystal is recorded.
        BlockState atFeet = level.m_8055_(feet);
        if (atFeet.m_60795_() || atFeet.m_247087_()) {
            level.m_7731_(feet, ChangedBlocks.LATEX_CRYSTAL.get().m_49966_(), 3);
            return feet;
        }
        return null;
    }

    /**
     * All five tests must pass; the last one skips cells that already hold the latex block, so
     * running placement twice changes nothing more.
     */
    private static boolean canReplace(ServerLevel level, BlockPos pos, BlockState latex) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_()
                && state.m_60819_().m_76178_()
                && !state.m_155947_()
                && state.m_60800_(level, pos) >= 0f
                && !state.m_60713_(latex.m_60734_());
    }

    private static void removeCrystal(ServerLevel level, CompoundTag data) {
        // Also returns on null data, which clear can pass in when the compound is missing.
        if (data == null || !data.m_128471_("HasCrystal")) {
            return;
        }
        BlockPos pos = new BlockPos(data.m_128451_("CX"), data.m_128451_("CY"), data.m_128451_("CZ"));
        // Only a block that is still a latex crystal is removed, so a crystal broken or replaced
        // in the meantime is left alone.
        if (level.m_8055_(pos).m_60713_(ChangedBlocks.LATEX_CRYSTAL.get())) {
            level.m_46961_(pos, false);
        }
    }

    /**
     * Returns on the first hit; the instanceof test also accepts blocks of any subclass of
     * DarkLatexBlock.
     */
    private static boolean isNearDarkLatex(ServerLevel level, BlockPos center) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int r = NEAR_LATEX_RADIUS;
        for (int x = -r; x <= r; x++) {
            // Vertically the scan runs from 2 below to 1 above the center, not symmetrically.
            for (int y = -r; y <= 1; y++) {
                for (int z = -r; z <= r; z++) {
                    pos.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                    if (level.m_8055_(pos).m_60734_() instanceof DarkLatexBlock) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Transformations & kills
    // -------------------------------------------------------------------------

    private static void morph(ServerPlayer player, TransfurVariant<?> target) {
        // Errors are logged and swallowed, so callers go on: if the pup morph in beginSleep fails,
        // the sleep still runs, and tickPup clears the state once PUP begins because the parent is
        // not the pup.
        try {
            ProcessTransfur.setPlayerTransfurVariant(player, target, (TransfurContext) null, 1f);
        } catch (Exception exception) {
            TrueTransfur.LOGGER.error("Re-Born could not change variant", exception);
        }
    }

    /** For a pup, every killed entity in {@link #HUMANOIDS} counts as a kill. */
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // The killer comes from the damage source and must be a ServerPlayer in PUP; kills by
        // other entities, or in any other phase, are ignored.
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof ServerPlayer killer)
                || getPhase(killer) != RebornPhase.PUP) {
            return;
        }

        LivingEntity victim = event.getEntity();
        // Killing oneself does not count, and the victim's type must be in the HUMANOIDS tag.
        if (victim == killer || !victim.m_6095_().m_204039_(HUMANOIDS)) {
            return;
        }

        CompoundTag data = peek(killer);
        if (data == null) {
            return;
        }
        // Capped at 30: going from 29 to 30 shows kills_done, and every later kill keeps 30 and
        // shows kills_done again.
        int kills = Math.min(REQUIRED_KILLS, data.m_128451_("Kills") + 1);
        data.m_128405_("Kills", kills);
        if (kills >= REQUIRED_KILLS) {
            killer.m_5661_(Component.m_237115_("message.true_transfur.reborn.kills_done"), true);
        } else {
            killer.m_5661_(Component.m_237110_("message.true_transfur.reborn.kills", kills, REQUIRED_KILLS), true);
        }
    }

    // -------------------------------------------------------------------------
    // Sync & life cycle
    // -------------------------------------------------------------------------

    /** Sends the current state to the player and the lying pose to everyone who sees him. */
    public static void syncState(ServerPlayer player) {
        // Codes: 0 for no data, NONE or PUP, 1 for FIGHTING with progress, 2 for FALLING_ASLEEP, 3
        // for SLEEPING; total stays 1 when no timed phase applies.
        CompoundTag data = peek(player);
        int code = 0;
        float progress = 0f;
        int ticks = 0;
        int total = 1;
        if (data != null) {
            switch (getPhase(player)) {
                case FIGHTING -> {
                    code = 1;
                    progress = data.m_128457_("Progress");
                    ticks = data.m_128451_("Ticks");
                    total = FIGHT_TICKS;
                }
                case FALLING_ASLEEP -> {
                    code = 2;
                    ticks = data.m_128451_("Ticks");
                    total = FALL_ASLEEP_TICKS;
                }
                case SLEEPING -> {
                    code = 3;
                    ticks = data.m_128451_("Ticks");
                    total = SLEEP_TICKS;
                }
                default -> {
                }
            }
        }

        // The pose is on only for code 1, so the switch to FALLING_ASLEEP already sends
        // lying=false.
        syncLying(player, code == 1);
        TrueTransfurNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new RebornStatePacket(code, progress, ticks, total));
    }

    public static void onLogin(ServerPlayer player) {
        // Dropping the cached pose lets the next sync send lying=true again to a freshly connected
        // client.
        LYING_SENT.remove(player.m_20148_());
        if (peek(player) == null) {
            return;
        }
        // m_6842_(true) is applied again for a player who logs back in asleep.
        if (getPhase(player) == RebornPhase.SLEEPING) {
            player.m_6842_(true);
        }
        syncState(player);
    }

    /** Clears the state. Removes a still existing crystal. */
    public static void clear(ServerPlayer player) {
        // The phase is read before the compound is deleted; during PUP, wake has already removed
        // HasCrystal, so only SLEEPING can still have a crystal to remove.
        CompoundTag data = peek(player);
        RebornPhase phase = getPhase(player);
        if (phase == RebornPhase.SLEEPING && player.m_9236_() instanceof ServerLevel level) {
            removeCrystal(level, data);
        }
        if (phase.isDowned()) {
            player.m_6842_(false);
        }
        syncLying(player, false);
        // HEAL_LATER and FAILED are not touched here, so a heal scheduled just before and a
        // lost-fight marker both survive clear.
        player.getPersistentData().m_128473_(KEY);
        LAST_PRESS.remove(player.m_20148_());
        // Code 0 with total 1 is what syncState sends when there is no data, so the client ends
        // any overlay.
        TrueTransfurNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new RebornStatePacket(0, 0f, 0, 1));
    }
}
