/*
 * Menu screen that lists the unlocked morphs plus a Player entry, filters them by search text,
 * pages through them 40 at a time and sends the chosen one to the server. A null list entry, and a
 * null selected value, both stand for the player form. The constructor builds the filtered list,
 * and init lays out positions and the page count. render and the mouse handlers then read the
 * current page through getPageItems. Confirming sends the selection in a request payload, shows it
 * on the action bar and closes the screen.
 */
package com.selmerel.mobmorph.gui;

import com.selmerel.mobmorph.MobMorphClient;
import com.selmerel.mobmorph.network.MorphRequestPayload;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 8x5 paginated grid with search.
 *
 * Page size: 40 items.  Scroll / click < > to navigate pages.
 * Search bar filters the full morph list and resets to page 0.
 */
@OnlyIn(Dist.CLIENT)
public final class MorphMenuScreen extends Screen {

    // ── Constants ──────────────────────────────────────────────────────
    private static final int COLS = 8, ROWS = 5, CELL_SIZE = 32, ICON_SIZE = 26;
    private static final int PADDING = 10;
    private static final int SEARCH_H = 16;
    private static final int BTN_H = 20, BTN_GAP = 4;
    private static final int TITLE_H = 12, SUBTITLE_H = 12, GAP = 4;
    private static final int PAGE_H = 12;
    private static final int PAGE_SIZE = COLS * ROWS; // 40

    /**
     * GRID_W = 8*32 = 256, so MENU_W = 276.
     */
    private static final int GRID_W = COLS * CELL_SIZE;
    private static final int MENU_W = GRID_W + 2 * PADDING;
    /**
     * MENU_H is the sum of the stacked rows: 10 + 12 + 4 + 16 + 4 + 12 + 4 + 160 (grid) + 4 + 12 +
     * 4 + 20 (buttons) + 10 = 272.
     */
    private static final int MENU_H = PADDING + TITLE_H + GAP + SEARCH_H + GAP + SUBTITLE_H + GAP
            + ROWS * CELL_SIZE + GAP + PAGE_H + GAP + BTN_H + PADDING;

    // ── Colours (ARGB) ──────────────────────────────────────────────────────
    private static final int BG_COLOR      = 0xD0101010;
    private static final int BORDER_COLOR  = 0xFF3A3A5C;
    private static final int CELL_BG       = 0xFF1A1A2E;
    private static final int CELL_HOVER    = 0xFF2A2A4E;
    private static final int CELL_SELECTED = 0xFF3355AA;
    private static final int PLAYER_CELL_BG = 0xFF1E2E1E;

    // ── State ──────────────────────────────────────────────────────────
    private final List<ResourceLocation> allMorphs;
    /**
     * Null means the player is in player form. selected starts equal to it so the current form is
     * highlighted on open.
     */
    @Nullable private final ResourceLocation currentMorph;
    @Nullable private ResourceLocation selected;
    /**
     * May hold null as its first element, the Player entry.
     */
    private List<ResourceLocation> filtered;  // current search results (full list)
    private EditBox searchBox;
    /**
     * Set in init from the screen size. Render and hit tests read them, so they are valid only
     * after init has run.
     */
    private int menuX, menuY, gridX, gridY;
    private int page = 0;                     // current page (0-indexed)
    /**
     * Kept at 1 or more, even for an empty list.
     */
    private int totalPages = 1;

    public MorphMenuScreen(List<ResourceLocation> unlockedMorphs, @Nullable ResourceLocation currentMorph) {
        super(Component.translatable("gui.mobmorph.morph_menu"));
        this.allMorphs = unlockedMorphs;
        this.currentMorph = currentMorph;
        this.selected = currentMorph;
        // The recalcPages call inside buildFiltered sees filtered still null here and returns.
        // Page count is computed later in init.
        this.filtered = buildFiltered("");
    }

    @Override
    protected void init() {
        menuX = (this.width - MENU_W) / 2;
        menuY = (this.height - MENU_H) / 2;

        int cx = menuX + PADDING, cy = menuY + PADDING + TITLE_H + GAP;

        // Search bar. A resize runs init again; the new box keeps the query that filtered holds.
        int searchW = GRID_W;
        String oldQuery = searchBox == null ? "" : searchBox.getValue();
        searchBox = new EditBox(this.font, cx, cy, searchW, SEARCH_H,
                Component.literal("Search..."));
        searchBox.setMaxLength(50);
        searchBox.setValue(oldQuery);
        searchBox.setHint(Component.literal("SEARCH MOBS..."));
        // Runs on every text change. It replaces the list, returns to the first page and recounts
        // pages after filtered holds the new list.
        searchBox.setResponder(query -> {
            this.filtered = buildFiltered(query);
            page = 0;
            recalcPages();
        });
        addRenderableWidget(searchBox);
        cy += SEARCH_H + GAP;
        // Subtitle row
        cy += SUBTITLE_H + GAP;

        gridX = cx; gridY = cy;
        // Skips the grid, a gap, the page-navigation row and another gap to reach the button row,
        // in the same order that MENU_H sums them.
        cy += ROWS * CELL_SIZE + GAP + PAGE_H + GAP;

        // Buttons row: CLOSE + CONFIRM
        int confirmW = this.font.width("CONFIRM SELECTION") + 12;
        int closeW = this.font.width("CLOSE") + 12;
        int totalBtnW = confirmW + BTN_GAP + closeW;
        // Right-aligns both buttons against the inner padding, with CLOSE to the left of CONFIRM
        // SELECTION.
        int btnX = menuX + MENU_W - PADDING - totalBtnW;

        addRenderableWidget(Button.builder(Component.literal("CLOSE"), b -> this.onClose())
                .pos(btnX, cy).size(closeW, BTN_H).build());
        addRenderableWidget(Button.builder(Component.literal("CONFIRM SELECTION"), b -> confirmSelection())
                .pos(btnX + closeW + BTN_GAP, cy).size(confirmW, BTN_H).build());

        recalcPages();
    }

    // ── Page helpers ───────────────────────────────────────────────────

    private void recalcPages() {
        // Needed for the constructor path, where buildFiltered runs before filtered is first
        // assigned.
        if (filtered == null) return;
        // Ceiling division, e.g. 41 entries give (41+39)/40 = 2 pages, 40 give 1 and 0 give
        // max(1,0) = 1. page is then clamped onto the last page.
        totalPages = Math.max(1, (filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page >= totalPages) page = totalPages - 1;
    }

    private List<ResourceLocation> getPageItems() {
        // Page 1 of 41 entries gives from 40, to 41: one item. The result is a subList view backed
        // by filtered, valid only until filtered is replaced.
        int from = page * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, filtered.size());
        if (from >= filtered.size()) return List.of();
        return filtered.subList(from, to);
    }

    private List<ResourceLocation> buildFiltered(String query) {
        String q = query.trim().toLowerCase();
        List<ResourceLocation> list = new ArrayList<>();
        // Player is matched as a substring of "player", so "pl", "ay" or "a" all keep it. With an
        // empty query it is always first.
        if (q.isEmpty() || "player".contains(q)) list.add(null);
        for (ResourceLocation key : allMorphs) {
            if (q.isEmpty()) { list.add(key); continue; }
            // Matching uses the display name from getMobName, lowercased, not the registry id.
            String name = getMobName(key).toLowerCase();
            if (name.contains(q)) list.add(key);
        }
        recalcPages();
        return list;
    }

    // ── Render ─────────────────────────────────────────────────────────
    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        // Draw background first
        gg.fill(0, 0, this.width, this.height, 0x90000000);
        gg.fill(menuX, menuY, menuX + MENU_W, menuY + MENU_H, BG_COLOR);
        gg.fill(menuX, menuY, menuX + MENU_W, menuY + 1, BORDER_COLOR);
        gg.fill(menuX, menuY + MENU_H - 1, menuX + MENU_W, menuY + MENU_H, BORDER_COLOR);
        gg.fill(menuX, menuY, menuX + 1, menuY + MENU_H, BORDER_COLOR);
        gg.fill(menuX + MENU_W - 1, menuY, menuX + MENU_W, menuY + MENU_H, BORDER_COLOR);

        // Title
        int titleY = menuY + PADDING;
        gg.drawCenteredString(this.font,
                Component.literal("MORPH MENU").withStyle(s -> s.withBold(true)),
                menuX + MENU_W / 2, titleY, 0xFFFFFFFF);

        // Subtitle
        int subtitleY = menuY + PADDING + TITLE_H + GAP + SEARCH_H + GAP;
        gg.drawCenteredString(this.font,
                Component.literal("Select Mob Transformation")
                        .withStyle(s -> s.withUnderlined(true)),
                menuX + MENU_W / 2, subtitleY, 0xFFAAAAAA);

        // Grid
        renderGrid(gg, mouseX, mouseY);

        // Page navigation: < page/total >
        int pageY = gridY + ROWS * CELL_SIZE + GAP;
        String pageText = (page + 1) + " / " + totalPages;
        int pageCenterX = menuX + MENU_W / 2;
        gg.drawCenteredString(this.font, pageText, pageCenterX, pageY, 0xFFCCCCCC);

        // Arrows
        int arrowPad = this.font.width(pageText) / 2 + 12;
        int leftArrowX = pageCenterX - arrowPad;
        int rightArrowX = pageCenterX + arrowPad - this.font.width(">");
        boolean hoverLeft = mouseX >= leftArrowX - 2 && mouseX < leftArrowX + this.font.width("<") + 2
                            && mouseY >= pageY - 1 && mouseY < pageY + this.font.lineHeight + 1;
        boolean hoverRight = mouseX >= rightArrowX - 2 && mouseX < rightArrowX + this.font.width(">") + 2
                             && mouseY >= pageY - 1 && mouseY < pageY + this.font.lineHeight + 1;
        // An arrow turns grey when there is no page in its direction, and the click handler also
        // refuses to move then.
        int leftColor = page > 0 ? (hoverLeft ? 0xFFFFFF55 : 0xFFFFFFFF) : 0xFF555555;
        int rightColor = page < totalPages - 1 ? (hoverRight ? 0xFFFFFF55 : 0xFFFFFFFF) : 0xFF555555;
        gg.drawString(this.font, "<", leftArrowX, pageY, leftColor);
        gg.drawString(this.font, ">", rightArrowX, pageY, rightColor);

        // Widgets (search bar + buttons)
        super.render(gg, mouseX, mouseY, partialTick);

        // Tooltip
        ResourceLocation hovered = getHoveredEntry(mouseX, mouseY);
        if (hovered != null || isHoveringPlayer(mouseX, mouseY)) {
            String name = hovered != null ? getMobName(hovered) : "Player";
            gg.renderTooltip(this.font, Component.literal(name), mouseX, mouseY);
        }
    }

    private void renderGrid(GuiGraphics gg, int mouseX, int mouseY) {
        List<ResourceLocation> items = getPageItems();
        for (int i = 0; i < items.size(); i++) {
            // Row-major, e.g. item 13 sits in column 5 of row 1.
            int col = i % COLS, row = i / COLS;
            int cx = gridX + col * CELL_SIZE, cy = gridY + row * CELL_SIZE;
            ResourceLocation key = items.get(i);
            boolean isPlayer = (key == null);
            boolean isHovered = mouseX >= cx && mouseX < cx + CELL_SIZE
                    && mouseY >= cy && mouseY < cy + CELL_SIZE;

            // The Player cell counts as selected when selected is null; other cells compare by
            // equals.
            boolean isSel = isPlayer ? (selected == null) : key.equals(selected);
            // Precedence is selected, then hover, then the player colour, then the default cell
            // colour.
            int bg = isSel ? CELL_SELECTED : (isHovered ? CELL_HOVER : (isPlayer ? PLAYER_CELL_BG : CELL_BG));
            gg.fill(cx + 1, cy + 1, cx + CELL_SIZE - 1, cy + CELL_SIZE - 1, bg);

            // (32-26)/2 = 3 px inset on every side of the icon.
            int iconOff = (CELL_SIZE - ICON_SIZE) / 2;

            if (isPlayer) {
                MobIconRenderer.renderFace(gg, MobFaceTextures.STEVE_FACE, cx + iconOff, cy + iconOff, ICON_SIZE);
            } else {
                var face = MobFaceTextures.get(key);
                if (face != null) {
                    MobIconRenderer.renderFace(gg, face, cx + iconOff, cy + iconOff, ICON_SIZE);
                } else {
                    // Fallback: coloured square with first letter
                    gg.fill(cx + iconOff, cy + iconOff, cx + iconOff + ICON_SIZE,
                            cy + iconOff + ICON_SIZE, 0xFF334455);
                    // The fallback shows the first character of the id's path, uppercased.
                    String letter = String.valueOf(Character.toUpperCase(key.getPath().charAt(0)));
                    gg.drawCenteredString(this.font, letter,
                            cx + CELL_SIZE / 2, cy + CELL_SIZE / 2 - this.font.lineHeight / 2,
                            0xFFCCCCCC);
                }
            }
        }
    }

    // ── Interaction ────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so clicks on the search box or buttons never reach the
        // arrows or grid.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        int mx = (int) mouseX, my = (int) mouseY;

        // Page arrows
        int pageY = gridY + ROWS * CELL_SIZE + GAP;
        int pageCenterX = menuX + MENU_W / 2;
        String pageText = (page + 1) + " / " + totalPages;
        int arrowPad = this.font.width(pageText) / 2 + 12;
        int leftArrowX = pageCenterX - arrowPad;
        int rightArrowX = pageCenterX + arrowPad - this.font.width(">");

        // The arrow hit box is the glyph padded 2 px sideways and 1 px vertically, the same box
        // render uses for hover.
        if (my >= pageY - 1 && my < pageY + this.font.lineHeight + 1) {
            if (mx >= leftArrowX - 2 && mx < leftArrowX + this.font.width("<") + 2 && page > 0) {
                page--;
                return true;
            }
            if (mx >= rightArrowX - 2 && mx < rightArrowX + this.font.width(">") + 2 && page < totalPages - 1) {
                page++;
                return true;
            }
        }

        // Grid clicks
        if (mx >= gridX && mx < gridX + GRID_W && my >= gridY && my < gridY + ROWS * CELL_SIZE) {
            // Inverse of the renderGrid mapping, e.g. a click at (gridX+70, gridY+40) gives column
            // 2, row 1, index 10.
            int col = (mx - gridX) / CELL_SIZE, row = (my - gridY) / CELL_SIZE;
            int idx = row * COLS + col;
            List<ResourceLocation> items = getPageItems();
            // Clicks on empty cells of a short last page select nothing. Clicking Player sets
            // selected to null.
            if (idx >= 0 && idx < items.size()) {
                selected = items.get(idx);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        // Scrolling up goes back a page and down goes forward. The event is consumed even at the
        // first or last page.
        if (scrollY > 0 && page > 0) { page--; return true; }
        if (scrollY < 0 && page < totalPages - 1) { page++; return true; }
        return true; // consume
    }

    /** Key events use the Screen default whether or not the search box is focused. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Don't darken the background (we draw our own overlay). */
    public void renderBackground(GuiGraphics gg, int mx, int my, float pt) { /* no-op */ }

    /** Keeps the game running while this screen is open. */
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        MobMorphClient.resetHoldState();
        super.onClose();
    }

    private void confirmSelection() {
        // Sends selected as-is, null for Player, even when it equals currentMorph.
        PacketDistributor.sendToServer(new MorphRequestPayload(selected));
        if (this.minecraft != null && this.minecraft.player != null) {
            // The action-bar label uses the translation key entity.<namespace>.<path> for mobs.
            Component label = selected == null
                    ? Component.literal("Morph: Player")
                    : Component.literal("Morph: ").append(
                            Component.translatable("entity." + selected.getNamespace() + "." + selected.getPath()));
            this.minecraft.player.displayClientMessage(label, true);
        }
        this.onClose();
    }

    // ── Helpers ────────────────────────────────────────────────────────

    @Nullable
    private ResourceLocation getHoveredEntry(int mx, int my) {
        // Same cell hit test as mouseClicked. The Player entry also yields null here.
        if (mx >= gridX && mx < gridX + GRID_W && my >= gridY && my < gridY + ROWS * CELL_SIZE) {
            int col = (mx - gridX) / CELL_SIZE, row = (my - gridY) / CELL_SIZE;
            int idx = row * COLS + col;
            List<ResourceLocation> items = getPageItems();
            if (idx >= 0 && idx < items.size()) return items.get(idx);
            return null;
        }
        return null;
    }

    private boolean isHoveringPlayer(int mx, int my) {
        if (mx >= gridX && mx < gridX + GRID_W && my >= gridY && my < gridY + ROWS * CELL_SIZE) {
            int col = (mx - gridX) / CELL_SIZE, row = (my - gridY) / CELL_SIZE;
            int idx = row * COLS + col;
            List<ResourceLocation> items = getPageItems();
            return idx >= 0 && idx < items.size() && items.get(idx) == null;
        }
        return false;
    }

    private static String getMobName(ResourceLocation key) {
        // Uses the registered type's translated name. An unregistered id falls back to its path
        // with underscores as spaces, e.g. "glow_squid" becomes "glow squid".
        return BuiltInRegistries.ENTITY_TYPE.getOptional(key)
                .map(t -> Component.translatable(t.getDescriptionId()).getString())
                .orElse(key.getPath().replace('_', ' '));
    }
}
