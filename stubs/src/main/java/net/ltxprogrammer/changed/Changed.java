// Stand-in for the Changed mod itself: registers its forms, blocks, items and loot, and keeps a player's form
// through respawn only with the changed:keepForm game rule.
package net.ltxprogrammer.changed;

import java.util.List;

import net.ltxprogrammer.changed.init.ChangedBlocks;
import net.ltxprogrammer.changed.init.ChangedEntities;
import net.ltxprogrammer.changed.init.ChangedGameRules;
import net.ltxprogrammer.changed.init.ChangedItems;
import net.ltxprogrammer.changed.init.ChangedTransfurVariants;
import net.ltxprogrammer.changed.process.ProcessTransfur;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class Changed {
    public Changed(IEventBus modBus) {
        ChangedEntities.REGISTRY.register(modBus);
        ChangedTransfurVariants.REGISTRY.register(modBus);
        ChangedBlocks.REGISTRY.register(modBus);
        ChangedItems.REGISTRY.register(modBus);
        modBus.register(this);
        MinecraftForge.EVENT_BUS.register(Changed.class);
        ChangedGameRules.RULE_KEEP_FORM.m_46328_();
    }

    @SubscribeEvent
    public void setup(FMLCommonSetupEvent event) {
        for (String form : List.of("dark_latex_wolf_male", "dark_latex_wolf_female", "dark_latex_wolf_pup")) {
            LootDataManager.register(new ResourceLocation("changed", "entities/" + form),
                    new LootTable(List.of(new LootTable.Entry(ChangedItems.DARK_LATEX_GOO.get(), 1, 2))));
        }
    }

    @SubscribeEvent
    public static void keepFormOnRespawn(PlayerEvent.Clone event) {
        boolean keep = !event.isWasDeath()
                || event.getEntity().m_9236_().m_46469_().m_46207_(ChangedGameRules.RULE_KEEP_FORM);
        ProcessTransfur.getPlayerTransfurVariantSafe(event.getOriginal()).ifPresent(instance -> {
            if (keep) {
                ProcessTransfur.setPlayerTransfurVariant(event.getEntity(), instance.getParent(), null, 1.0F);
            }
        });
    }
}
