// Stand-in for Changed's transfur variants (the dark latex wolves).
package net.ltxprogrammer.changed.init;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.ltxprogrammer.changed.entity.variant.TransfurVariant;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ChangedTransfurVariants {
    public static final DeferredRegister<TransfurVariant<?>> REGISTRY = DeferredRegister.create(ChangedRegistry.TRANSFUR_VARIANT, "changed");
    public static final RegistryObject<TransfurVariant<ChangedEntity>> DARK_LATEX_WOLF_MALE =
            REGISTRY.register("dark_latex_wolf_male", () -> new TransfurVariant<>(ChangedEntities.DARK_LATEX_WOLF_MALE));
    public static final RegistryObject<TransfurVariant<ChangedEntity>> DARK_LATEX_WOLF_FEMALE =
            REGISTRY.register("dark_latex_wolf_female", () -> new TransfurVariant<>(ChangedEntities.DARK_LATEX_WOLF_FEMALE));
    public static final RegistryObject<TransfurVariant<ChangedEntity>> DARK_LATEX_WOLF_PUP =
            REGISTRY.register("dark_latex_wolf_pup", () -> new TransfurVariant<>(ChangedEntities.DARK_LATEX_WOLF_PUP));

    private ChangedTransfurVariants() {
    }
}
