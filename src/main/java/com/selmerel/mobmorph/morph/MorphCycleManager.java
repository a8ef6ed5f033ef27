package com.selmerel.mobmorph.morph;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.MorphRequestPayload;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side helper for cycling through unlocked morphs.
 *
 * <p>This class is client-only. The morph itself is applied on the server
 * via {@link MorphManager} after the
 * {@link com.selmerel.mobmorph.network.MorphRequestPayload} is received.
 */
@OnlyIn(Dist.CLIENT)
public final class MorphCycleManager {

    private MorphCycleManager() {}

    /**
     * Advances to the next unlocked morph in order and sends the
     * corresponding payload to the server.
     *
     * @param player the local client player
     */
    public static void cycleNext(LocalPlayer player) {
        // Reads the client's copy, which each server sync replaces, so the cycle follows the last
        // synced state rather than the server's live one.
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        List<ResourceLocation> ordered = data.getUnlockedMorphsOrdered();
        if (ordered.isEmpty()) {
            return; // Nothing unlocked yet.
        }

        ResourceLocation current = data.getCurrentMorph();
        ResourceLocation next;

        // Null means player form, so the cycle runs: player, first unlocked, and on to the last
        // unlocked, then back to player.
        if (current == null) {
            // Start from the first unlocked mob.
            next = ordered.get(0);
        } else {
            // indexOf gives -1 when the current morph is not in the unlocked list, so nextIdx is 0
            // and cycling restarts at the first mob.
            int idx = ordered.indexOf(current);
            int nextIdx = idx + 1;
            // Wrap back to human (null) after the last mob.
            next = nextIdx < ordered.size() ? ordered.get(nextIdx) : null;
        }

        // Tell the server which morph to apply.
        PacketDistributor.sendToServer(new MorphRequestPayload(next));

        // Show a brief action-bar notification.
        Component label = next == null
                ? Component.literal("Morph: Player")
                : Component.literal("Morph: ")
                        .append(Component.translatable(
                                "entity." + next.getNamespace() + "."
                                + next.getPath()));
        // The label names the requested morph; the server may still refuse it, and nothing here
        // waits for its answer.
        player.displayClientMessage(label, true); // true = action-bar position
    }
}
