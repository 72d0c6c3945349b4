// Stand-in for Changed's transfur process: which form each player has, set and removed with EntityVariantAssigned,
// kept in the player's save.
// A client-side player reads the form of its server player (the integrated server of this JVM).
package net.ltxprogrammer.changed.process;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.ltxprogrammer.changed.entity.TransfurContext;
import net.ltxprogrammer.changed.entity.variant.TransfurVariant;
import net.ltxprogrammer.changed.entity.variant.TransfurVariantInstance;
import net.ltxprogrammer.changed.init.ChangedRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public final class ProcessTransfur {
    private static final Map<Player, TransfurVariantInstance<?>> VARIANTS = new WeakHashMap<>();

    private ProcessTransfur() {
    }

    public static Optional<TransfurVariantInstance<?>> getPlayerTransfurVariantSafe(Player player) {
        if (player == null) {
            return Optional.empty();
        }
        if (player.m_9236_().m_5776_()) {
            Minecraft client = Minecraft.m_91087_();
            MinecraftServer server = client == null ? null : client.getSingleplayerServer();
            player = server == null ? null : server.m_6846_().m_11259_(player.m_20148_());
        }
        return Optional.ofNullable(VARIANTS.get(player));
    }

    public static TransfurVariantInstance<?> setPlayerTransfurVariant(Player player, TransfurVariant<?> variant,
                                                                      TransfurContext context, float progress) {
        return setPlayerTransfurVariant(player, variant, context, progress, false);
    }

    /** temporaryFromSuit: the form is worn from a latex suit. */
    public static TransfurVariantInstance<?> setPlayerTransfurVariant(Player player, TransfurVariant<?> variant,
                                                                      TransfurContext context, float progress,
                                                                      boolean temporaryFromSuit) {
        TransfurVariantInstance<?> previous = VARIANTS.get(player);
        EntityVariantAssigned event = new EntityVariantAssigned(player, previous == null ? null : previous.getParent(), variant);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.variant == null) {
            VARIANTS.remove(player);
            return null;
        }
        if (previous != null && previous.getParent() == event.variant) {
            return previous;
        }
        TransfurVariantInstance<?> instance = new TransfurVariantInstance<>(event.variant, player, temporaryFromSuit);
        VARIANTS.put(player, instance);
        return instance;
    }

    /** Changed keeps a player's form in the player's save. */
    public static void save(Player player, CompoundTag tag) {
        TransfurVariantInstance<?> instance = VARIANTS.get(player);
        if (instance != null) {
            tag.m_128359_("ChangedVariant", ChangedRegistry.TRANSFUR_VARIANT.getKey(instance.getParent()).toString());
        }
    }

    public static void load(Player player, CompoundTag tag) {
        TransfurVariant<?> variant = tag.m_128441_("ChangedVariant")
                ? ChangedRegistry.TRANSFUR_VARIANT.getValue(ResourceLocation.m_135820_(tag.m_128461_("ChangedVariant"))) : null;
        if (variant != null) {
            VARIANTS.put(player, new TransfurVariantInstance<>(variant, player, false));
        }
    }

    /** The cure: reverts the player to a human, unless a listener keeps a form. */
    public static void removePlayerTransfurVariant(Player player) {
        setPlayerTransfurVariant(player, null, null, 1.0F);
    }

    public static class EntityVariantAssigned extends Event {
        public final LivingEntity livingEntity;
        public final TransfurVariant<?> previousVariant;
        public TransfurVariant<?> variant;

        public EntityVariantAssigned(LivingEntity livingEntity, TransfurVariant<?> previousVariant, TransfurVariant<?> variant) {
            this.livingEntity = livingEntity;
            this.previousVariant = previousVariant;
            this.variant = variant;
        }
    }
}
