/*
 * Shows a timed notification when a mob morph is unlocked. The static show method builds a toast
 * from an entity key and adds it to the game's toast list, which then calls render each frame
 * until it returns HIDE. The constructor resolves the display name once from the entity registry.
 * render draws the background, then an icon (the mob's face texture or a lettered placeholder
 * box), then a title line and that name. The mob key is returned as the token, so toasts for the
 * same mob share one token.
 */
package com.selmerel.mobmorph.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("null")
public final class MorphUnlockToast implements Toast {

    private static final ResourceLocation BACKGROUND_SPRITE =
            ResourceLocation.withDefaultNamespace("toast/system");

    private static final long DISPLAY_TIME_MS = 5000L;
    private static final int  ICON_SIZE       = 24;

    private final ResourceLocation mobKey;
    private final Component        mobName;

    public MorphUnlockToast(ResourceLocation mobKey) {
        this.mobKey  = mobKey;
        // Unregistered keys fall back to the untranslated path, so an unknown key like
        // "mymod:glider" shows as "glider".
        this.mobName = BuiltInRegistries.ENTITY_TYPE
                .getOptional(mobKey)
                .map(t -> Component.translatable(t.getDescriptionId()))
                .orElse(Component.literal(mobKey.getPath()));
    }

    @Override public int width()  { return 160; }
    @Override public int height() { return 40;  }

    @Override
    public Object getToken() { return mobKey; }

    @Override
    public Visibility render(GuiGraphics gg, ToastComponent toastComponent, long timeSinceLastVisible) {
        gg.blitSprite(BACKGROUND_SPRITE, 0, 0, this.width(), this.height());

        int iconX = 6;
        // Vertically centres the icon: (40 - 24) / 2 = 8.
        int iconY = (this.height() - ICON_SIZE) / 2;
        MobFaceTextures.FaceInfo info = MobFaceTextures.get(mobKey);
        if (info != null) {
            MobIconRenderer.renderFace(gg, info, iconX, iconY, ICON_SIZE);
        } else {
            // The placeholder box is drawn only when no face texture is known for this mob.
            gg.fill(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF334455);
            Font font = toastComponent.getMinecraft().font;
            String name = mobName.getString();
            // Guards charAt(0) against an empty name; with no name the box stays blank.
            if (!name.isEmpty()) {
                String first = String.valueOf(Character.toUpperCase(name.charAt(0)));
                // Half the font line up, so the letter sits centred in the box.
                gg.drawCenteredString(font, first, iconX + ICON_SIZE / 2, iconY + ICON_SIZE / 2 - font.lineHeight / 2, 0xFFCCCCCC);
            }
        }

        int textX = iconX + ICON_SIZE + 6;
        Font font = toastComponent.getMinecraft().font;

        gg.drawString(font, Component.translatable("toast.mobmorph.unlocked_title"), textX, 8,  0xFFFFDD57, false);
        gg.drawString(font, mobName,                                                  textX, 21, 0xFFFFFFFF, false);

        // The 5000 ms lifetime is scaled by the player's notification time setting; a multiplier
        // of 2 keeps the toast for 10000 ms.
        return timeSinceLastVisible >= DISPLAY_TIME_MS * toastComponent.getNotificationDisplayTimeMultiplier()
                ? Visibility.HIDE
                : Visibility.SHOW;
    }

    public static void show(ResourceLocation mobKey) {
        Minecraft.getInstance().getToasts().addToast(new MorphUnlockToast(mobKey));
    }
}
