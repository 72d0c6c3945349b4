// The example run: Steve joins, Changed transfurs him, he checks /tt_debug and toggles the control mode with V.
package host;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import com.garvador.true_transfur.client.TransfurClientState;

import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public final class Example {
    private static int printed;

    private Example() {
    }

    public static void main(String[] args) {
        GameHost host = GameHost.load(Dist.CLIENT);
        host.startServer();
        ServerPlayer steve = host.join("Steve");
        step(host, steve, "Steve joined");
        ProcessTransfur.setPlayerTransfurVariant(steve, ChangedTransfurVariants.DARK_LATEX_WOLF_MALE.get(), null, 1.0F);
        host.tick(3);
        step(host, steve, "Changed transfurred Steve into the dark latex wolf");
        host.runCommand(steve, "/tt_debug");
        step(host, steve, "/tt_debug");
        host.pressKey(InputConstants.KEY_V);
        host.tick(2);
        step(host, steve, "pressed V");
        host.runCommand(steve, "/tt_debug");
        step(host, steve, "/tt_debug");
        host.pressKey(InputConstants.KEY_V);
        host.tick(2);
        step(host, steve, "pressed V");
        host.stopServer();
    }

    private static void step(GameHost host, ServerPlayer player, String what) {
        System.out.println("== " + what);
        List<String> chat = host.chat(player);
        for (String line : chat.subList(printed, chat.size())) {
            System.out.println("[chat] " + line);
        }
        printed = chat.size();
        System.out.println("client control mode: " + (TransfurClientState.isInstinct() ? "INSTINCT" : "PLAYER"));
    }
}
