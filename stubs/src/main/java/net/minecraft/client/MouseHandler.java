// Stand-in for Minecraft's MouseHandler: the pointer in GUI coordinates, and its clicks and scrolls on the screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class MouseHandler {
    private final Minecraft minecraft;
    private double x, y;

    MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return x; }
    public double ypos() { return y; }

    public void onMove(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void onPress(int button, int action) {
        if (minecraft.screen != null && action == InputConstants.PRESS) minecraft.screen.mouseClicked(x, y, button);
    }

    public void onScroll(double scrollX, double scrollY) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(x, y, scrollX, scrollY);
    }
}
