package com.selmerel.mobmorph.keybinds;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Registers the mod's keybinds with Minecraft's {@link KeyMapping} system so they
 * appear in the standard controls settings screen.
 *
 * <ul>
 *   <li>{@link #OPEN_MORPH_MENU} &mdash; opens the morph selection screen (default: J).</li>
 *   <li>{@link #USE_ABILITY}    &mdash; triggers the current morph's ability (default: G).</li>
 *   <li>{@link #CYCLE_MORPH}    &mdash; switches to the next unlocked morph (default: K).</li>
 * </ul>
 *
 * <p>All bindings live in the mod-specific key category so they are grouped together
 * in the controls menu.
 */
public final class KeyBindings
{
    /**
     * Translation key used as the category label in the controls menu.
     * The lang file should define {@code key.categories.mobmorph} with a display name.
     */
    public static final String CATEGORY = "key.categories.mobmorph";

    /**
     * Never called; it exists only so the class can be a final namespace of constants.
     */
    private KeyBindings()
    {
        // Prevent instantiation; this class is a namespace for key mappings only.
    }

    /**
     * Opens the morph menu screen so the player can browse and choose a morph.
     */
    public static final KeyMapping OPEN_MORPH_MENU = new KeyMapping(
        "key.mobmorph.morph_menu",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_J,
        CATEGORY
    );

    /**
     * Triggers the currently selected morph's ability.
     */
    public static final KeyMapping USE_ABILITY = new KeyMapping(
        "key.mobmorph.use_ability",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_G,
        CATEGORY
    );

    /**
     * Requests the next unlocked morph, and the player form after the last one.
     */
    public static final KeyMapping CYCLE_MORPH = new KeyMapping(
        "key.mobmorph.cycle_morph",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_K,
        CATEGORY
    );

    /**
     * Registers the key mappings with the NeoForge event bus on the client side.
     */
    public static void register(IEventBus modBus)
    {
        // Key mappings are client-only, so a dedicated server never adds this listener or touches
        // the client event class.
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            // The game fires this event once during mod loading, when it collects key mappings.
            modBus.addListener(KeyBindings::onRegisterKeyMappings);
        }
    }

    /**
     * Client-side event handler that registers each key mapping with the game so they
     * show up in the controls screen.
     */
    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event)
    {
        // Only mappings registered here appear in the controls screen and receive key input, so
        // each new KeyMapping constant needs its own register call.
        event.register(OPEN_MORPH_MENU);
        event.register(USE_ABILITY);
        event.register(CYCLE_MORPH);
    }
}
