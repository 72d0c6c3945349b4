/*
 * Decides name tags for transfurred players, whether the tag belongs to the transfur entity backed
 * by the player or to the player itself. A config flag chooses between hiding the tag and showing
 * the player's own name, and entities without a transfur variant are left untouched.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.config.TrueTransfurConfig;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TransfurNameTagEvents {
    private TransfurNameTagEvents() {}

    /**
     * Lowest priority so this handler runs after the others and its result or content is what
     * remains.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // A transfur entity with no underlying player is left to its normal tag.
        if (event.getEntity() instanceof ChangedEntity changedEntity) {
            Player player = changedEntity.getUnderlyingPlayer();
            if (player == null)
                return;
            if (ProcessTransfur.getPlayerTransfurVariantSafe(player).isEmpty())
                return;

            // DENY suppresses the tag; otherwise the entity shows the player's name instead of its
            // own.
            if (TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.get())
                event.setResult(Event.Result.DENY);
            else
                event.setContent(player.m_7755_());
            return;
        }

        // Players who are not transfurred keep their default tag.
        if (event.getEntity() instanceof Player player) {
            if (ProcessTransfur.getPlayerTransfurVariantSafe(player).isEmpty())
                return;

            if (TrueTransfurConfig.HIDE_TRANSFURRED_PLAYER_NAME.get())
                event.setResult(Event.Result.DENY);
            else
                event.setContent(player.m_7755_());
        }
    }
}
