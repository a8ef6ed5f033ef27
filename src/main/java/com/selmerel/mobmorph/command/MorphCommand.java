/*
 * Adds the operator command /mobmorph unlock all, which unlocks every mob in a fixed list for the
 * player running it. Each name becomes an id in the minecraft namespace and is unlocked on the
 * server copy of the morph data, and when anything was new one sync packet sends the updated data
 * to that player's client.
 */
package com.selmerel.mobmorph.command;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MorphCommand {

    private MorphCommand() {}

    /**
     * Holds 78 names; the client picks abilities by the same path, so a name with no case there
     * unlocks a morph whose ability key sends nothing.
     */
    private static final List<String> SUPPORTED_MOBS = List.of(
            "creeper", "blaze", "ghast", "enderman", "shulker", "ender_dragon",
            "hoglin", "skeleton", "wither_skeleton", "bee", "piglin_brute",
            "iron_golem", "chicken", "llama", "trader_llama", "donkey",
            "pufferfish", "cow", "mooshroom", "goat", "drowned", "snow_golem",
            "vex", "silverfish", "evoker", "warden", "breeze", "ravager",
            "guardian", "elder_guardian", "squid", "glow_squid", "fox",
            "phantom", "cave_spider", "stray", "bogged",
            "camel", "axolotl", "pillager", "vindicator", "magma_cube",
            "wolf", "cat", "ocelot", "dolphin", "witch",
            "zombie", "husk", "zombie_villager", "zombified_piglin",
            "spider", "panda", "piglin", "rabbit", "allay", "sniffer",
            "armadillo", "slime", "bat", "pig", "parrot", "horse", "mule",
            "wandering_trader", "villager", "polar_bear", "endermite",
            "skeleton_horse", "cod", "salmon", "tropical_fish",
            "zombie_horse", "wither", "strider", "frog", "turtle",
            "sheep"
    );

    /**
     * Gamemaster level 2 is required on the root literal, so players below it can neither run nor
     * be suggested any subcommand.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("mobmorph")
                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("unlock")
                    .then(Commands.literal("all")
                        .executes(ctx -> unlockAll(ctx.getSource()))))
        );
    }

    private static int unlockAll(CommandSourceStack source) {
        // getPlayer gives null for a non-player source such as the server console or a command
        // block, and that case fails with result 0.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("This command can only be run by a player."));
            return 0;
        }

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        int count = 0;

        // Only names not yet unlocked are counted: with 10 already unlocked a run counts 68, and a
        // repeat run counts 0.
        for (String mob : SUPPORTED_MOBS) {
            var key = ResourceLocation.fromNamespaceAndPath("minecraft", mob);
            if (!data.isUnlocked(key)) {
                data.unlock(key);
                count++;
            }
        }

        // Skipped when nothing was new; otherwise it carries the full ordered list and the current
        // state fields, not just the new names.
        if (count > 0) {
            PacketDistributor.sendToPlayer(player,
                new SyncMorphDataPayload(data.getUnlockedMorphsOrdered(), data.getCurrentMorph(), List.of(),
                        data.isSheepSheared(), data.getPuffState(), data.getSlimeSize(), data.isDrownedHasTrident(),
                        data.isSnowGolemPumpkin(), data.isVexPhasing(), data.getSnifferDigStartTick()));
        }

        int newCount = count; // final copy for lambda
        // The total is the whole list, not what changed, so the run above reads "Unlocked all 78
        // morphs! (68 new)"; true also reports it to other operators.
        source.sendSuccess(() -> Component.literal("Unlocked all " + SUPPORTED_MOBS.size()
                + " morphs! (" + newCount + " new)"), true);
        return 1;
    }
}
