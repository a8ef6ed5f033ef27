package com.selmerel.mobmorph.morph;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only helper that forces the local player's dimensions
 * to refresh after a morph change has been received from the server.
 */
@OnlyIn(Dist.CLIENT)
public final class MorphHitboxUpdater {

    private MorphHitboxUpdater() {}

    /**
     * Calls {@code refreshDimensions()} on the local player, if there is one.
     */
    public static void refreshClientHitbox() {
        Minecraft mc = Minecraft.getInstance();
        // There is no local player outside a loaded world; the refresh is then skipped, not
        // deferred.
        if (mc.player != null) {
            mc.player.refreshDimensions();
        }
    }
}
