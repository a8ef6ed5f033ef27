// Stand-in for Minecraft's Gui: the action bar message and the chat log.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;
    public final List<Component> chat = new ArrayList<>();

    public void setOverlayMessage(Component message, boolean animateColor) { overlayMessage = message; }
    public Component getOverlayMessage() { return overlayMessage; }

    /** A system message from the server: to the action bar, or to chat. */
    public void receive(Component message, boolean overlay) {
        if (overlay) setOverlayMessage(message, false);
        else chat.add(message);
    }
}
