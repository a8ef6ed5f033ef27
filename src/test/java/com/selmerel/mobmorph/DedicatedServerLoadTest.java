package com.selmerel.mobmorph;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.client.Options;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Job 1 on a dedicated server: the mod loads with its server parts only. */
class DedicatedServerLoadTest {

    @Test
    void loadsWithoutClientParts() {
        FMLLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        try {
            assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("mobmorph"));
            // Were the key mappings listener or a client subscriber registered, these would reach client code.
            assertEquals(0, new Options().keyMappings.size());
            assertDoesNotThrow(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        } finally {
            server.stop();
        }
    }
}
