// Stand-in for Minecraft's KeyboardHandler: a key goes to the open screen, else to the registered key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;

    KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /** action is InputConstants.PRESS or RELEASE. */
    public void keyPress(int key, int action) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (action == InputConstants.PRESS) screen.keyPressed(key, 0, 0);
            else screen.keyReleased(key, 0, 0);
            return;
        }
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.matches(key, 0)) mapping.setDown(action == InputConstants.PRESS);
        }
    }

    public void charTyped(char c) {
        if (minecraft.screen != null) minecraft.screen.charTyped(c, 0);
    }
}
