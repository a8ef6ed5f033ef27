/*
 * Reads this mod's key mappings once per client tick and turns them into screens or server
 * requests. A short tap of the menu key opens the morph menu, while holding it for several ticks
 * opens the radial wheel instead. The hold count lives in a static field that the screens reset
 * through resetHoldState when they close. The ability key turns the client copy of the current
 * morph into an ability action and sends only that action to the server. The cycle key hands the
 * player to MorphCycleManager, and level unloads on the client thread clear the render handler's
 * cache.
 */
package com.selmerel.mobmorph;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.gui.MorphMenuScreen;
import com.selmerel.mobmorph.gui.RadialMorphWheelScreen;
import com.selmerel.mobmorph.keybinds.KeyBindings;
import com.selmerel.mobmorph.morph.MorphCycleManager;
import com.selmerel.mobmorph.network.UseAbilityPayload;
import com.selmerel.mobmorph.render.MorphRenderHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Subscribed for the client dist only, so none of these handlers are registered on a dedicated
 * server.
 */
@EventBusSubscriber(modid = MobMorph.MOD_ID, value = Dist.CLIENT)
public final class MobMorphClient {

    /** Client ticks the menu key must stay held before the wheel opens instead of the menu. */
    private static final int WHEEL_HOLD_TICKS = 5;
    /**
     * Counts ticks with the menu key down and no screen open; it only climbs here and goes back to
     * zero only through resetHoldState, so a tap released before the threshold leaves its partial
     * count in place until the opened screen closes.
     */
    private static int menuKeyHeldTicks = 0;

    private MobMorphClient() {}

    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is no morph data to read, and every branch below reads it or
        // passes the player on.
        if (mc.player == null) return;

        // Don't process keys while a GUI is open
        if (mc.screen != null) return;

        // Radial wheel: the menu key held past the threshold. Opening it releases the key mapping,
        // and the key's release then reaches the wheel, which applies the choice.
        if (KeyBindings.OPEN_MORPH_MENU.isDown() && ++menuKeyHeldTicks >= WHEEL_HOLD_TICKS
                && KeyBindings.OPEN_MORPH_MENU.consumeClick()) {
            // Trace: holding the key for five ticks raises the count through 1 to 5, and on the
            // fifth tick it meets WHEEL_HOLD_TICKS and the pending press is consumed, so the tap
            // loop below finds no press and the menu does not open as well. The wheel is built
            // from the ordered unlocked list and the current morph in the client-side attachment.
            PlayerMorphData data = mc.player.getData(MorphAttachments.MORPH_DATA);
            mc.setScreen(new RadialMorphWheelScreen(
                    data.getUnlockedMorphsOrdered(), data.getCurrentMorph()));
        }

        // Morph menu: a tap, so only once the key is up
        while (!KeyBindings.OPEN_MORPH_MENU.isDown() && KeyBindings.OPEN_MORPH_MENU.consumeClick()) {
            // The menu gets a snapshot of the client copy of the unlocked list and current morph,
            // taken when the tap is read.
            PlayerMorphData data = mc.player.getData(MorphAttachments.MORPH_DATA);
            // A tap held for three ticks leaves the count at 3, below the threshold, so its press
            // is still pending when the key comes up and this loop consumes it. Each pass replaces
            // the screen, so any further queued presses only reopen the same menu.
            List<ResourceLocation> ordered = data.getUnlockedMorphsOrdered();
            mc.setScreen(new MorphMenuScreen(ordered, data.getCurrentMorph()));
        }

        // Mob ability - single press
        while (KeyBindings.USE_ABILITY.consumeClick()) {
            // Each queued press sends at most one packet, and a press for a morph without an
            // ability sends none.
            useMobAbility(mc);
        }

        // Morph cycle - single press
        while (KeyBindings.CYCLE_MORPH.consumeClick()) {
            // One cycle call per queued press; all choice of the next morph happens in
            // MorphCycleManager.
            MorphCycleManager.cycleNext(mc.player);
        }
    }

    /** Called on every close of the menu and the wheel: the next press starts a new hold. */
    public static void resetHoldState() {
        menuKeyHeldTicks = 0;
    }

    /**
     * Sends nothing unless the client copy says the player is morphed and the morph maps to an
     * ability; because the packet holds only the action, this mapping alone decides which ability
     * the server is asked for.
     */
    private static void useMobAbility(Minecraft mc) {
        if (mc.player == null) return;

        PlayerMorphData data = mc.player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed()) return;

        // Only the path of the id is matched, so the namespace plays no part, and several mobs
        // share one action, e.g. both "husk" and "zombie" give ZOMBIE_REINFORCE.
        ResourceLocation morph = data.getCurrentMorph();

        // Map the current morph to its ability
        UseAbilityPayload.AbilityAction action = switch (morph.getPath()) {
            case "creeper"        -> UseAbilityPayload.AbilityAction.CREEPER_EXPLODE;
            case "blaze"          -> UseAbilityPayload.AbilityAction.BLAZE_FIREBALL;
            case "ghast"          -> UseAbilityPayload.AbilityAction.GHAST_FIREBALL;
            case "enderman"       -> UseAbilityPayload.AbilityAction.ENDERMAN_TELEPORT;
            case "shulker"        -> UseAbilityPayload.AbilityAction.SHULKER_BULLET;
            case "ender_dragon"   -> UseAbilityPayload.AbilityAction.DRAGON_BREATH;
            case "hoglin"         -> UseAbilityPayload.AbilityAction.HOGLIN_KNOCKUP;
            case "skeleton"       -> UseAbilityPayload.AbilityAction.SKELETON_SHOOT;
            case "wither_skeleton"-> UseAbilityPayload.AbilityAction.WITHER_SKELETON_STRIKE;
            case "bee"            -> UseAbilityPayload.AbilityAction.BEE_STING;
            case "piglin_brute"   -> UseAbilityPayload.AbilityAction.PIGLIN_BRUTE_STRIKE;
            case "iron_golem"     -> UseAbilityPayload.AbilityAction.IRON_GOLEM_KNOCKUP;
            case "chicken"        -> UseAbilityPayload.AbilityAction.CHICKEN_EGG;
            case "llama", "trader_llama" -> UseAbilityPayload.AbilityAction.LLAMA_SPIT;
            case "donkey"         -> UseAbilityPayload.AbilityAction.DONKEY_CHEST;
            case "pufferfish"     -> UseAbilityPayload.AbilityAction.PUFFERFISH_STING;
            case "cow", "mooshroom", "goat" -> UseAbilityPayload.AbilityAction.COW_MILK;
            case "drowned"        -> UseAbilityPayload.AbilityAction.DROWNED_TRIDENT;
            case "snow_golem"     -> UseAbilityPayload.AbilityAction.SNOW_GOLEM_SNOWBALL;
            case "vex"            -> UseAbilityPayload.AbilityAction.VEX_PHASE;
            case "silverfish"     -> UseAbilityPayload.AbilityAction.SILVERFISH_MINE;
            case "evoker"         -> UseAbilityPayload.AbilityAction.EVOKER_FANGS;
            case "warden"         -> UseAbilityPayload.AbilityAction.WARDEN_SONIC_BOOM;
            case "breeze"         -> UseAbilityPayload.AbilityAction.BREEZE_WIND_CHARGE;
            case "ravager"        -> UseAbilityPayload.AbilityAction.RAVAGER_ROAR;
            case "guardian", "elder_guardian" -> UseAbilityPayload.AbilityAction.GUARDIAN_LASER;
            case "squid", "glow_squid" -> UseAbilityPayload.AbilityAction.SQUID_INK;
            case "fox"            -> UseAbilityPayload.AbilityAction.FOX_POUNCE;
            case "phantom"        -> UseAbilityPayload.AbilityAction.PHANTOM_DIVE;
            case "cave_spider"    -> UseAbilityPayload.AbilityAction.CAVE_SPIDER_BITE;
            case "stray"          -> UseAbilityPayload.AbilityAction.STRAY_ARROW;
            case "bogged"         -> UseAbilityPayload.AbilityAction.BOGGED_ARROW;
            case "camel"          -> UseAbilityPayload.AbilityAction.CAMEL_DASH;
            case "axolotl"        -> UseAbilityPayload.AbilityAction.AXOLOTL_PLAY_DEAD;
            case "pillager"       -> UseAbilityPayload.AbilityAction.PILLAGER_CROSSBOW;
            case "vindicator"     -> UseAbilityPayload.AbilityAction.VINDICATOR_AXE;
            case "magma_cube"     -> UseAbilityPayload.AbilityAction.MAGMA_CUBE_BURN;
            case "wolf"           -> UseAbilityPayload.AbilityAction.WOLF_HOWL;
            case "cat", "ocelot"  -> UseAbilityPayload.AbilityAction.CAT_SCARE;
            case "dolphin"        -> UseAbilityPayload.AbilityAction.DOLPHIN_ECHOLOCATION;
            case "witch"          -> UseAbilityPayload.AbilityAction.WITCH_POTION;
            case "zombie", "husk", "zombie_villager", "zombified_piglin" -> UseAbilityPayload.AbilityAction.ZOMBIE_REINFORCE;
            case "spider"         -> UseAbilityPayload.AbilityAction.SPIDER_WEB;
            case "panda"          -> UseAbilityPayload.AbilityAction.PANDA_ROLL;
            case "piglin"         -> UseAbilityPayload.AbilityAction.PIGLIN_BARTER;
            case "rabbit"         -> UseAbilityPayload.AbilityAction.RABBIT_JUMP;
            case "allay"          -> UseAbilityPayload.AbilityAction.ALLAY_COLLECT;
            case "sniffer"        -> UseAbilityPayload.AbilityAction.SNIFFER_DIG;
            case "armadillo"      -> UseAbilityPayload.AbilityAction.ARMADILLO_CURL;
            case "slime"          -> UseAbilityPayload.AbilityAction.SLIME_BOUNCE;
            case "bat"            -> UseAbilityPayload.AbilityAction.BAT_SCREECH;
            case "pig"            -> UseAbilityPayload.AbilityAction.PIG_TRUFFLE;
            case "parrot"         -> UseAbilityPayload.AbilityAction.PARROT_MIMIC;
            case "horse", "mule"  -> UseAbilityPayload.AbilityAction.HORSE_KICK;
            case "wandering_trader"-> UseAbilityPayload.AbilityAction.TRADER_VANISH;
            case "villager"       -> UseAbilityPayload.AbilityAction.VILLAGER_TRADE;
            case "polar_bear"     -> UseAbilityPayload.AbilityAction.POLAR_BEAR_SLAM;
            case "endermite"      -> UseAbilityPayload.AbilityAction.ENDERMITE_TELEPORT;
            case "skeleton_horse" -> UseAbilityPayload.AbilityAction.SKELETON_HORSE_LIGHTNING;
            case "cod", "salmon", "tropical_fish" -> UseAbilityPayload.AbilityAction.FISH_SCHOOL;
            case "zombie_horse"   -> UseAbilityPayload.AbilityAction.ZOMBIE_HORSE_DRAIN;
            case "wither"         -> UseAbilityPayload.AbilityAction.WITHER_SKULL;
            case "strider"        -> UseAbilityPayload.AbilityAction.STRIDER_LAVA_BOOST;
            case "frog"           -> UseAbilityPayload.AbilityAction.FROG_TONGUE;
            case "turtle"         -> UseAbilityPayload.AbilityAction.TURTLE_SHELL;
            // The only case that depends on more than the morph: the result comes from the held
            // item and may still be null.
            case "sheep"          -> getSheepAction(mc);
            default               -> null; // No ability for this morph
        };

        // A null action, from the default branch or from a sheep without shears, ends here with no
        // packet.
        if (action != null) {
            PacketDistributor.sendToServer(new UseAbilityPayload(action));
        }
    }

    /**
     * Returns SHEEP_SHEAR only when the main hand holds shears; the off hand is not checked and
     * any other item gives null.
     */
    private static UseAbilityPayload.AbilityAction getSheepAction(Minecraft mc) {
        if (mc.player == null) return null;
        ItemStack held = mc.player.getMainHandItem();
        if (held.is(Items.SHEARS)) {
            return UseAbilityPayload.AbilityAction.SHEEP_SHEAR;
        }
        return null;
    }

    /** Clear cached morph entities when a level unloads to avoid stale references. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Clear morph cache on logical client when level unloads
        if (Minecraft.getInstance().isSameThread()) {
            // LevelEvent.Unload also fires for integrated-server levels on the server thread; the
            // thread check limits clearing to unloads of the client's own level.
            MorphRenderHandler.clearCache();
        }
    }

}
