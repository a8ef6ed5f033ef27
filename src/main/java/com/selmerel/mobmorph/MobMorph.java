package com.selmerel.mobmorph;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.keybinds.KeyBindings;
import com.selmerel.mobmorph.network.MorphPacketHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(MobMorph.MOD_ID)
public class MobMorph {
    public static final String MOD_ID = "mobmorph";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The loader constructs this once and passes in the mod event bus. Attachments, packets and,
     * on the client, key bindings are all registered on that bus here.
     */
    public MobMorph(IEventBus modEventBus, ModContainer modContainer) {
        MorphAttachments.register(modEventBus);
        MorphPacketHandler.register(modEventBus);
        // Touching KeyBindings builds its client-only key mappings, so a dedicated server never does.
        if (FMLEnvironment.dist == Dist.CLIENT) KeyBindings.register(modEventBus);

        LOGGER.info("MobMorph loaded. Kill mobs to unlock their morphs!");
    }
}
