package com.garvador.true_transfur;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvador.true_transfur.client.TransfurClientEvents;
import com.garvador.true_transfur.client.TransfurNameTagEvents;
import com.garvador.true_transfur.transfur.TransfurEvents;
import com.garvador.true_transfur.transfur.InstinctAutoEat;
import host.GameHost;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

// J1 on a dedicated server: client subscribers stay out.
class ServerLoadTest {
    @Test
    void dedicatedServerLeavesTheClientSubscribersOut() {
        GameHost.load(Dist.DEDICATED_SERVER);

        assertTrue(ModLoader.getSubscribers().containsKey(InstinctAutoEat.class));
        assertFalse(ModLoader.getSubscribers().containsKey(TransfurClientEvents.class));
        assertFalse(ModLoader.getSubscribers().containsKey(TransfurNameTagEvents.class));
        assertFalse(ModLoader.getSubscribers().containsKey(TransfurEvents.class));
    }
}
