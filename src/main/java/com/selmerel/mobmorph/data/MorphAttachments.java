/*
 * Registers one data attachment type that stores a PlayerMorphData on each player under the
 * "mobmorph" namespace. The deferred register records MORPH_DATA when the class loads, but the
 * type exists only after register binds it to the mod event bus. The attachment is saved with
 * PlayerMorphData.CODEC, so only the fields that codec lists are written to disk, and copyOnDeath
 * carries the whole object to the respawned player.
 */
package com.selmerel.mobmorph.data;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge Data Attachment registrations for MobMorph.
 */
public class MorphAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "mobmorph");

    /**
     * Persisted morph state for each player.
     * copyOnDeath ensures morphs survive death/respawn.
     */
    public static final Supplier<AttachmentType<PlayerMorphData>> MORPH_DATA =
            ATTACHMENT_TYPES.register("morph_data", () ->
                    AttachmentType.builder(PlayerMorphData::new)
                            .serialize(PlayerMorphData.CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * Call once with the mod event bus during mod construction; until then MORPH_DATA's supplier
     * has nothing registered to return.
     */
    public static void register(IEventBus modBus) {
        ATTACHMENT_TYPES.register(modBus);
    }
}
