// Stand-in for Minecraft's ToastComponent: queued toasts, up to five shown at once, each drawn every frame with
// the time since it appeared until it hides.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft minecraft;
    private final Deque<Toast> queued = new ArrayDeque<>();
    private final Map<Toast, Long> visible = new LinkedHashMap<>();

    public ToastComponent(Minecraft minecraft) { this.minecraft = minecraft; }

    public Minecraft getMinecraft() { return minecraft; }
    public double getNotificationDisplayTimeMultiplier() { return minecraft.options.notificationDisplayTime; }
    public void addToast(Toast toast) { queued.add(toast); }
    public List<Toast> getVisible() { return new ArrayList<>(visible.keySet()); }

    public void render(GuiGraphics gg) {
        while (visible.size() < 5 && !queued.isEmpty()) visible.put(queued.poll(), Util.getMillis());
        visible.entrySet().removeIf(e -> e.getKey().render(gg, this, Util.getMillis() - e.getValue()) == Toast.Visibility.HIDE);
    }
}
