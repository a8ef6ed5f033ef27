// Stand-in for Minecraft's Toast: a pop-up drawn in the corner until it says HIDE.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Object NO_TOKEN = new Object();

    enum Visibility { SHOW, HIDE }

    Visibility render(GuiGraphics gg, ToastComponent toastComponent, long timeSinceLastVisible);

    default Object getToken() { return NO_TOKEN; }
    default int width() { return 160; }
    default int height() { return 32; }
}
