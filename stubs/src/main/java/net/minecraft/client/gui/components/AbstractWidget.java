// Stand-in for Minecraft's AbstractWidget: a box on a screen that may take clicks, keys and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    protected Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    /**
     * No active or visible flag is checked and no click sound plays, while Minecraft's widget
     * ignores clicks while inactive or hidden.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public boolean keyPressed(int key, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char c, int modifiers) { return false; }
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {}
}
