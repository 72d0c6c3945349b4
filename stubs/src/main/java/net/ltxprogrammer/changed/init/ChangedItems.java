// Stand-in for Changed's items (the latex the wolves drop).
package net.ltxprogrammer.changed.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ChangedItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "changed");
    public static final RegistryObject<Item> DARK_LATEX_GOO = REGISTRY.register("dark_latex_goo", () -> new Item(new Item.Properties()));

    private ChangedItems() {
    }
}
