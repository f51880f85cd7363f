/*
 * Registers the two projectile entity types under "nextlvl", each built by a supplier that runs
 * during the entity type registry event. Each builder takes the projectile class's constructor
 * reference as its factory. The final builder call receives the registry name rendered as a
 * string, for example "nextlvl:arcane_fireball". The handles resolve only after
 * register(modEventBus) has attached the register.
 */
package com.drameno.nextlvl.registry;

import com.drameno.nextlvl.entity.projectile.ArcaneFireballProjectile;
import com.drameno.nextlvl.entity.projectile.DaggerThrowProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nextlvl");

    public static final RegistryObject<EntityType<ArcaneFireballProjectile>> ARCANE_FIREBALL = ENTITY_TYPES.register(
            "arcane_fireball",
            () -> EntityType.Builder.<ArcaneFireballProjectile>m_20704_(ArcaneFireballProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_(ResourceLocation.fromNamespaceAndPath("nextlvl", "arcane_fireball").toString())
    );

    /**
     * Built with the same chain as the fireball except for the first float pair, 0.25F instead of
     * 0.5F; the final string resolves to "nextlvl:dagger_throw".
     */
    public static final RegistryObject<EntityType<DaggerThrowProjectile>> DAGGER_THROW = ENTITY_TYPES.register(
            "dagger_throw",
            () -> EntityType.Builder.<DaggerThrowProjectile>m_20704_(DaggerThrowProjectile::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_(ResourceLocation.fromNamespaceAndPath("nextlvl", "dagger_throw").toString())
    );

    /**
     * The private constructor keeps this a static-only holder.
     */
    private ModEntities() {
    }

    /**
     * Must be attached to the mod event bus before either handle's get() can succeed.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
