// Stand-in for Minecraft's KeyMapping: a named binding that counts clicks and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class KeyMapping {
    static {
        // A dedicated server has no client classes, so there this one fails to load, as in the game.
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) throw new NoClassDefFoundError("net/minecraft/client/KeyMapping");
    }

    private final InputConstants.Type type;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.type = type;
        this.key = key;
    }

    public boolean matches(int keysym, int scancode) { return type == InputConstants.Type.KEYSYM && keysym == key; }
    public boolean isDown() { return isDown; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The keyboard's press (a click, then held) or release. */
    public void setDown(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public void release() { isDown = false; }
}
