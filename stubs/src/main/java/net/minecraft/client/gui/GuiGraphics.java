// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text, tooltips and sprites drawn in a frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawnText = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    public final List<ResourceLocation> sprites = new ArrayList<>();

    public PoseStack pose() { return pose; }
    public void flush() {}
    /**
     * Minecraft fills the rectangle with the colour, but here nothing is drawn or recorded, so
     * fills leave no trace in a frame.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {}
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { sprites.add(sprite); }

    public int drawString(Font font, String text, int x, int y, int color) {
        drawnText.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
    public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(text.getString()); }
}
