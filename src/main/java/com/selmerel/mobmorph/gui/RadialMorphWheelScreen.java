/*
 * Client screen that draws a pie of segments around the screen centre and sends a morph request
 * for the segment under the cursor when the menu key is released. Segment 0 is always the plain
 * player form, and the others are the current page's slice of the morph list. Each render
 * recomputes hoveredIndex from the cursor's angle and distance, and segment colours, the centre
 * label and the final selection all read that field together with page. Left clicks on the arrow
 * boxes below the wheel change page, and a cursor inside the inner radius means cancel. Closing
 * also resets the client's key-hold state.
 */
package com.selmerel.mobmorph.gui;

import com.selmerel.mobmorph.MobMorphClient;
import com.selmerel.mobmorph.keybinds.KeyBindings;
import com.selmerel.mobmorph.network.MorphRequestPayload;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

/**
 * Radial / pie morph picker (page-based).
 *
 * <p>Each page shows the player entry plus up to 9 unlocked mob morphs.
 * When there are more than 9 unlocked mobs the wheel shows arrow buttons just below
 * it so the player can page through their full collection.
 *
 * <p>RELEASE the {@link KeyBindings#OPEN_MORPH_MENU} key → apply the highlighted segment and close.
 */
@OnlyIn(Dist.CLIENT)
public final class RadialMorphWheelScreen extends Screen {

    // ── Wheel geometry ────────────────────────────────────────────────────────
    private static final int   OUTER_R       = 90;
    /**
     * Radius of the cancel dead zone and of the dark inner disc; separator lines also start here.
     */
    private static final int   INNER_R       = 26;
    /**
     * Icons sit at 90 * 0.68 = 61.2, truncated to 61 px from the centre.
     */
    private static final float ICON_FRAC     = 0.68f;
    private static final int   ICON_SIZE     = 16;
    private static final int   ARC_STEPS     = 24;  // smoothness of arc outer edge

    // ── Pagination ────────────────────────────────────────────────────────────
    private static final int MOBS_PER_PAGE = 9;

    // ── Arrow button geometry (drawn below the wheel) ─────────────────────────
    private static final int ARROW_W        = 20;
    private static final int ARROW_H        = 14;
    /**
     * The arrow row's top edge is 104 px below the screen centre.
     */
    private static final int ARROW_Y_OFFSET = OUTER_R + 14;  // gap below wheel edge
    /**
     * Boxes end up spanning cx-48..cx-28 on the left and cx+28..cx+48 on the right.
     */
    private static final int ARROW_X_GAP    = 28;            // half-gap between arrows

    // ── Colours ───────────────────────────────────────────────────────────────
    private static final int C_SEG_NORMAL   = 0xBB1C3040;
    private static final int C_SEG_ALT      = 0xBB172838;
    private static final int C_SEG_HOVER    = 0xDDFFDD57;
    private static final int C_SEG_ACTIVE   = 0xBB1B4A20;
    private static final int C_SEG_PLAYER   = 0xBB3A1C4A;
    private static final int C_PLAYER_HOVER = 0xDDCCAAFF;
    private static final int C_INNER        = 0xDD0A0A0A;
    private static final int C_SEPARATOR    = 0xFF3A3A3A;
    private static final int C_NAME_NORMAL  = 0xFFFFFFFF;
    private static final int C_NAME_CANCEL  = 0xFFAAAAAA;
    private static final int C_ARROW_NORMAL = 0xFFCCCCCC;
    private static final int C_ARROW_HOVER  = 0xFFFFFFFF;
    private static final int C_ARROW_DIM    = 0xFF666666;

    // ── State ─────────────────────────────────────────────────────────────────
    private final List<ResourceLocation> morphs;
    private final ResourceLocation       currentMorph;
    /**
     * Indexes only the current page's segments, so it must be reset whenever page changes.
     */
    private int hoveredIndex = 0;   // -1 = cancel zone, 0 = player, 1+ = mob
    private int page         = 0;   // current page (0-based)

    public RadialMorphWheelScreen(List<ResourceLocation> morphs, ResourceLocation currentMorph) {
        super(Component.empty());
        this.morphs       = morphs;
        this.currentMorph = currentMorph;
    }

    @Override public boolean isPauseScreen() { return false; }

    // ── Pagination helpers ────────────────────────────────────────────────────

    private int totalPages() {
        // Ceiling division with a floor of one page: 19 morphs give ceil(2.11) = 3 pages, and 0
        // morphs still give 1.
        return Math.max(1, (int) Math.ceil(morphs.size() / (double) MOBS_PER_PAGE));
    }

    /** The mob entries visible on the current page. */
    private List<ResourceLocation> pageItems() {
        // Returns a subList view of morphs; with 19 morphs, page 2 covers indices 18..19, a single
        // item.
        int from = page * MOBS_PER_PAGE;
        int to   = Math.min(from + MOBS_PER_PAGE, morphs.size());
        return morphs.subList(from, to);
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        int cx = width  / 2;
        int cy = height / 2;

        List<ResourceLocation> items = pageItems();
        // N ranges from 1 (player only) to 10.
        int N = items.size() + 1;   // +1 for the always-present player segment

        // Hover is computed before drawing so colours and the label reflect this frame's cursor.
        updateHovered(mouseX, mouseY, cx, cy, N);

        drawSegments(gg, cx, cy, N, items);
        // With only the player segment there is no boundary between segments to draw.
        if (N > 1) drawSeparators(gg, cx, cy, N);
        // Each fan reaches the centre, so the inner disc is painted after the segments to cover
        // their inner part, and before the icons and label.
        drawInnerCircle(gg, cx, cy);
        drawIcons(gg, cx, cy, N, items);
        drawCentreLabel(gg, cx, cy, items);

        if (totalPages() > 1) {
            drawPageControls(gg, cx, cy, mouseX, mouseY);
        }
    }

    // ── Hit testing ───────────────────────────────────────────────────────────

    private void updateHovered(int mouseX, int mouseY, int cx, int cy, int N) {
        double dx   = mouseX - cx;
        double dy   = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);

        // Any cursor within INNER_R, including one exactly at the centre, selects cancel.
        if (dist < INNER_R) {
            hoveredIndex = -1;
            return;
        }

        double a = Math.atan2(dy, dx);
        // atan2 uses screen coordinates with y pointing down, so adding π/2 makes straight up
        // equal 0 and angles grow clockwise; the double modulo folds negatives into [0, 2π). With
        // N = 4, a cursor due right gives atan2 = 0, so a = π/2 and the index is 1.
        a = ((a + Math.PI / 2.0) % (2.0 * Math.PI) + 2.0 * Math.PI) % (2.0 * Math.PI);
        // The trailing % N keeps the index below N if rounding yields an angle of exactly 2π.
        hoveredIndex = (int) (a / (2.0 * Math.PI / N)) % N;
    }

    // ── Wheel segments ────────────────────────────────────────────────────────

    private void drawSegments(GuiGraphics gg, int cx, int cy, int N,
                              List<ResourceLocation> items) {
        float arc = (float) (2.0 * Math.PI / N);
        for (int i = 0; i < N; i++) {
            // Starting at -π/2 (straight up) matches the offset used in updateHovered, so drawn
            // and hit-tested segments line up.
            float a0    = -(float) (Math.PI / 2.0) + i * arc;
            float a1    = a0 + arc;
            int   color = segmentColor(i, items);
            drawArcFan(gg, cx, cy, OUTER_R, a0, a1, color);
        }
    }

    private int segmentColor(int i, List<ResourceLocation> items) {
        // Colour priority is hover, then the player segment, then the active morph, then
        // alternating by index parity.
        if (i == hoveredIndex)
            return i == 0 ? C_PLAYER_HOVER : C_SEG_HOVER;
        if (i == 0) return C_SEG_PLAYER;

        ResourceLocation mob = items.get(i - 1);
        // The morph currently worn is tinted green unless it is hovered.
        if (Objects.equals(mob, currentMorph)) return C_SEG_ACTIVE;
        return i % 2 == 0 ? C_SEG_NORMAL : C_SEG_ALT;
    }

    /**
     * Draw a filled circular sector of {@code radius} from angle {@code a0} to
     * {@code a1} in pose space, as a TRIANGLE_FAN around the centre.
     */
    private static void drawArcFan(GuiGraphics gg, float cx, float cy, int radius,
                                   float a0, float a1, int color) {
        // Blend is needed because the segment colours carry alpha; it is switched off again after
        // the single draw call.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        // Vertices go through the current pose matrix, so transforms on the GuiGraphics stack
        // apply to the wheel.
        Matrix4f pose = gg.pose().last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);

        // Centre vertex of the fan
        buf.addVertex(pose, cx, cy, 0).setColor(color);

        // Arc edge at the given radius from a0 → a1: x = cx + r·cos(a), y = cy + r·sin(a).
        int steps = Math.max(4, (int) (ARC_STEPS * Math.abs(a1 - a0) / (2.0 * Math.PI)));
        // The loop runs to s == steps, so steps + 1 edge vertices cover both ends of the arc.
        for (int s = 0; s <= steps; s++) {
            float a = a0 + (a1 - a0) * s / steps;
            float x = cx + radius * Mth.cos(a);
            float y = cy + radius * Mth.sin(a);
            buf.addVertex(pose, x, y, 0).setColor(color);
        }

        BufferUploader.drawWithShader(buf.buildOrThrow());
        RenderSystem.disableBlend();
    }

    // ── Separator lines (from inner to outer radius) ──────────────────────────

    private static void drawSeparators(GuiGraphics gg, float cx, float cy, int N) {
        float arc   = (float) (2.0 * Math.PI / N);
        // Each line is about 1.6 px wide.
        float hw    = 0.8f;   // half-width of each line quad

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Matrix4f pose = gg.pose().last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);

        // One line is drawn at each segment's starting angle, so N segments get N boundaries.
        for (int i = 0; i < N; i++) {
            float a   = -(float) (Math.PI / 2.0) + i * arc;
            float cos = Mth.cos(a), sin = Mth.sin(a);

            // From INNER_R to OUTER_R
            float x1 = cx + INNER_R * cos, y1 = cy + INNER_R * sin;
            float x2 = cx + OUTER_R * cos, y2 = cy + OUTER_R * sin;

            // Perpendicular offset for a two-sided quad edge
            float len = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
            // Avoids dividing by a zero length when normalising the perpendicular.
            if (len < 0.001f) continue;
            // (-dy, dx) rotated a quarter turn and scaled to hw; the four vertices then go around
            // the quad in order.
            float px = -(y2 - y1) / len * hw;
            float py =  (x2 - x1) / len * hw;

            buf.addVertex(pose, x1 - px, y1 - py, 0).setColor(C_SEPARATOR);
            buf.addVertex(pose, x1 + px, y1 + py, 0).setColor(C_SEPARATOR);
            buf.addVertex(pose, x2 + px, y2 + py, 0).setColor(C_SEPARATOR);
            buf.addVertex(pose, x2 - px, y2 - py, 0).setColor(C_SEPARATOR);
        }

        BufferUploader.drawWithShader(buf.buildOrThrow());
        RenderSystem.disableBlend();
    }

    // ── Inner circle ──────────────────────────────────────────────────────────

    private static void drawInnerCircle(GuiGraphics gg, float cx, float cy) {
        // Paint the full inner disc; the centre text sits on top of it.
        // The INNER_R dead-zone in updateHovered() handles cancel detection
        // independently of this visual.
        drawArcFan(gg, cx, cy, INNER_R, 0f, (float) (2.0 * Math.PI), C_INNER);
    }

    // ── Icons in segment centres ──────────────────────────────────────────────

    private void drawIcons(GuiGraphics gg, int cx, int cy, int N,
                           List<ResourceLocation> items) {
        float arc        = (float) (2.0 * Math.PI / N);
        int   iconRadius = (int) (OUTER_R * ICON_FRAC);   // centre of icon = 61

        for (int i = 0; i < N; i++) {
            // Adding 0.5 puts the icon on the segment's mid-angle; subtracting half the icon size
            // turns that centre into a top-left corner.
            float midAngle = -(float) (Math.PI / 2.0) + (i + 0.5f) * arc;
            int   ix = (int) (cx + iconRadius * Mth.cos(midAngle)) - ICON_SIZE / 2;
            int   iy = (int) (cy + iconRadius * Mth.sin(midAngle)) - ICON_SIZE / 2;

            // Segment i > 0 maps to page item i - 1 because segment 0 is reserved for the player.
            if (i == 0) drawPlayerIcon(gg, ix, iy);
            else        drawMobIcon(gg, items.get(i - 1), ix, iy);
        }
    }

    private void drawPlayerIcon(GuiGraphics gg, int x, int y) {
        MobIconRenderer.renderFace(gg, MobFaceTextures.STEVE_FACE, x, y, ICON_SIZE);
    }

    private void drawMobIcon(GuiGraphics gg, ResourceLocation mob, int x, int y) {
        MobFaceTextures.FaceInfo info = MobFaceTextures.get(mob);
        if (info != null) {
            MobIconRenderer.renderFace(gg, info, x, y, ICON_SIZE);
        } else {
            gg.fill(x, y, x + ICON_SIZE, y + ICON_SIZE, 0xFF334455);
            // The placeholder letter comes from the name looked up with the
            // "entity.<namespace>.<path>" translation key.
            String name = Component.translatable("entity." + mob.getNamespace() + "." + mob.getPath()).getString();
            if (!name.isEmpty()) {
                String first = String.valueOf(Character.toUpperCase(name.charAt(0)));
                // font is the Screen's own font field, available once the screen is initialised.
                gg.drawCenteredString(font, first, x + ICON_SIZE / 2, y + ICON_SIZE / 2 - font.lineHeight / 2, 0xFFCCCCCC);
            }
        }
    }

    // ── Centre label ──────────────────────────────────────────────────────────

    private void drawCentreLabel(GuiGraphics gg, int cx, int cy,
                                 List<ResourceLocation> items) {
        String label;
        int    color;

        // "Cancel" and "Player" are literal strings, while mob names go through translation keys.
        if (hoveredIndex == -1) {
            label = "Cancel"; color = C_NAME_CANCEL;
        } else if (hoveredIndex == 0) {
            label = "Player"; color = C_NAME_NORMAL;
        } else {
            // hoveredIndex was computed this frame from the same page's N, so it stays within
            // items.
            ResourceLocation mob = items.get(hoveredIndex - 1);
            label = Component.translatable("entity." + mob.getNamespace() + "." + mob.getPath()).getString();
            color = C_NAME_NORMAL;
        }
        // Shifting up by half a line height centres the text vertically on the wheel centre.
        gg.drawCenteredString(font, label, cx, cy - font.lineHeight / 2, color);
    }

    // ── Page controls (◄  n/total  ►) ────────────────────────────────────────

    private void drawPageControls(GuiGraphics gg, int cx, int cy,
                                  int mouseX, int mouseY) {
        int arrowY = cy + ARROW_Y_OFFSET;
        int leftX  = cx - ARROW_X_GAP - ARROW_W;
        int rightX = cx + ARROW_X_GAP;

        boolean canLeft  = page > 0;
        boolean canRight = page < totalPages() - 1;
        // Hover is only reported for an enabled arrow, so a disabled arrow stays dim under the
        // cursor.
        boolean hoverL   = canLeft  && isInside(mouseX, mouseY, leftX,  arrowY, ARROW_W, ARROW_H);
        boolean hoverR   = canRight && isInside(mouseX, mouseY, rightX, arrowY, ARROW_W, ARROW_H);

        // Arrow background boxes
        gg.fill(leftX,  arrowY, leftX  + ARROW_W, arrowY + ARROW_H, 0xAA000000);
        // Both boxes are drawn even when an arrow is disabled, so the row keeps its layout.
        gg.fill(rightX, arrowY, rightX + ARROW_W, arrowY + ARROW_H, 0xAA000000);

        // Arrow symbols
        int colorL = !canLeft  ? C_ARROW_DIM : (hoverL ? C_ARROW_HOVER : C_ARROW_NORMAL);
        int colorR = !canRight ? C_ARROW_DIM : (hoverR ? C_ARROW_HOVER : C_ARROW_NORMAL);
        gg.drawCenteredString(font, "◄", leftX  + ARROW_W / 2, arrowY + ARROW_H / 2 - font.lineHeight / 2, colorL);
        gg.drawCenteredString(font, "►", rightX + ARROW_W / 2, arrowY + ARROW_H / 2 - font.lineHeight / 2, colorR);

        // Page counter in the centre gap
        String pageLabel = (page + 1) + " / " + totalPages();
        // Shows a 1-based page number, for example "2 / 3".
        gg.drawCenteredString(font, pageLabel, cx, arrowY + ARROW_H / 2 - font.lineHeight / 2, 0xFFFFFFFF);
    }

    private static boolean isInside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go straight to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        // This geometry must match drawPageControls exactly, or the clickable areas would drift
        // from the drawn boxes.
        int cx     = width  / 2;
        int cy     = height / 2;
        int arrowY = cy + ARROW_Y_OFFSET;
        int leftX  = cx - ARROW_X_GAP - ARROW_W;
        int rightX = cx + ARROW_X_GAP;
        int mx     = (int) mouseX;
        int my     = (int) mouseY;

        if (page > 0 && isInside(mx, my, leftX, arrowY, ARROW_W, ARROW_H)) {
            page--;
            // Resetting to the player segment keeps hoveredIndex from pointing past the end of a
            // shorter page before the next render recalculates it.
            hoveredIndex = 0;
            return true;
        }
        if (page < totalPages() - 1 && isInside(mx, my, rightX, arrowY, ARROW_W, ARROW_H)) {
            page++;
            hoveredIndex = 0;
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── Release-to-select ─────────────────────────────────────────────────────

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // Releasing the menu key both selects and closes; any other key release goes to the
        // default handling.
        if (KeyBindings.OPEN_MORPH_MENU.matches(keyCode, scanCode)) {
            applySelection();
            onClose();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    private void applySelection() {
        // Cancel sends nothing, but keyReleased still closes the screen.
        if (hoveredIndex == -1) return;
        List<ResourceLocation> items  = pageItems();
        // A null target stands for the plain player form.
        ResourceLocation       target = hoveredIndex == 0 ? null : items.get(hoveredIndex - 1);
        // No request is sent when the choice equals the current morph; two nulls compare equal, so
        // choosing Player while already in player form does nothing.
        if (Objects.equals(target, currentMorph)) return;

        PacketDistributor.sendToServer(new MorphRequestPayload(target));

        Component label = target == null
                ? Component.literal("Morph: Player")
                : Component.literal("Morph: ").append(Component.translatable("entity." + target.getNamespace() + "." + target.getPath()));
        // Passing true shows the confirmation in the action bar above the hotbar, not in chat.
        if (minecraft.player != null) minecraft.player.displayClientMessage(label, true);
    }

    // ── Close ─────────────────────────────────────────────────────────────────

    @Override public boolean shouldCloseOnEsc() { return true; }

    @Override
    public void onClose() {
        super.onClose();
        // Runs on every close path, including Esc and key release, after the screen has been
        // closed.
        MobMorphClient.resetHoldState();
    }
}
