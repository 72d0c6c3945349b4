/*
 * Registers the loot orb entity type through a deferred register in the true_transfur namespace.
 * The type builds each orb with the TransfurLootOrbEntity constructor in MobCategory.MISC.
 * TransfurLootEvents reads TRANSFUR_LOOT_ORB when it creates an orb, so ENTITIES must be
 * registered with Forge before any death is handled.
 */
package com.garvador.true_transfur.loot;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TrueTransfurEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "true_transfur");

    public static final RegistryObject<EntityType<TransfurLootOrbEntity>> TRANSFUR_LOOT_ORB =
            ENTITIES.register(
                    "transfur_loot_orb",
                    () -> EntityType.Builder.<TransfurLootOrbEntity>m_20704_(
                                    TransfurLootOrbEntity::new,
                                    MobCategory.MISC
                            )
                            .m_20699_(0.65F, 0.65F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20698_()
                            .m_20712_("transfur_loot_orb")
            );

    private TrueTransfurEntities() {
    }
}
