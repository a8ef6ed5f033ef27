package com.selmerel.mobmorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.keybinds.KeyBindings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** Job 1 on the client: the mod loads through the stand-in loader as FML loads it. */
class MobMorphLoadTest {

    @Test
    void loadsOnTheClient() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            System.setErr(err);
            assertTrue(log.toString().contains("MobMorph loaded. Kill mobs to unlock their morphs!"));
            assertNotNull(MorphAttachments.MORPH_DATA.get());
            assertEquals(Set.of(id("morph_request"), id("sync_morph_data"), id("use_ability")), NetworkRegistry.getRegisteredIds());
            assertEquals(List.of(KeyBindings.OPEN_MORPH_MENU, KeyBindings.USE_ABILITY, KeyBindings.CYCLE_MORPH), game.client.options.keyMappings);
            assertNotNull(game.server.getCommands().getDispatcher().getRoot().getChild("mobmorph"));
        } finally {
            System.setErr(err);
        }
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("mobmorph", path); }
}
