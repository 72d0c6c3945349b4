/*
 * On each login, builds one chat message from a bold dark purple mod tag, a gray warning that the
 * client translates from its key, a space and a clickable word, then sends it to the player who
 * logged in.
 */
package com.garvador.true_transfur.transfur;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Sends the instinct warning and a community link to players on login.
@Mod.EventBusSubscriber(modid = "true_transfur", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LoginMessageEvents {
    private LoginMessageEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match both filters out non-server players and binds the server-side player
        // that the message is sent to.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Blue colour, underline and a click action that opens a web address are set on one style
        // and applied to this word.
        Component discordLink = Component.m_237113_("Discord")
            .m_6270_(Style.f_131099_
                .m_131140_(ChatFormatting.BLUE)
                .m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/invite")));

        Component fullMessage = Component.m_237113_("[True Transfur] ")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
            .m_7220_(Component.m_237115_("message.true_transfur.instinct_warning").m_130940_(ChatFormatting.GRAY))
            .m_7220_(Component.m_237113_(" "))
            .m_7220_(discordLink);

        player.m_213846_(fullMessage);
    }
}
