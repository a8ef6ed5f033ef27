// Stand-in for Minecraft's BuiltInRegistries: the entity type registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<EntityType<?>> ENTITY_TYPE =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("entity_type")));

    static {
        // As the game's bootstrap does: every entity type is registered once the registry is first used.
        EntityType.PLAYER.getDimensions();
    }
}
