// Stand-in for Changed's own registries.
package net.ltxprogrammer.changed.init;

import net.ltxprogrammer.changed.entity.variant.TransfurVariant;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public final class ChangedRegistry {
    public static final IForgeRegistry<TransfurVariant<?>> TRANSFUR_VARIANT =
            new ForgeRegistry<>(new ResourceLocation("changed", "transfur_variant"));

    private ChangedRegistry() {
    }
}
