// Stand-in for Changed's entity types (the dark latex wolves).
package net.ltxprogrammer.changed.init;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ChangedEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "changed");
    public static final RegistryObject<EntityType<ChangedEntity>> DARK_LATEX_WOLF_MALE = register("dark_latex_wolf_male", 0.7F, 1.93F);
    public static final RegistryObject<EntityType<ChangedEntity>> DARK_LATEX_WOLF_FEMALE = register("dark_latex_wolf_female", 0.7F, 1.93F);
    public static final RegistryObject<EntityType<ChangedEntity>> DARK_LATEX_WOLF_PUP = register("dark_latex_wolf_pup", 0.6F, 0.85F);

    private ChangedEntities() {
    }

    private static RegistryObject<EntityType<ChangedEntity>> register(String name, float width, float height) {
        return REGISTRY.register(name, () -> EntityType.Builder.<ChangedEntity>m_20704_(ChangedEntity::new, MobCategory.MONSTER)
                .m_20699_(width, height).m_20712_(name));
    }
}
