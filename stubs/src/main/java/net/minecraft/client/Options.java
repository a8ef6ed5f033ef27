// Stand-in for Minecraft's Options: the key mappings (mods add theirs through RegisterKeyMappingsEvent as the
// options are built) and the toast display time setting.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public double notificationDisplayTime = 1.0;

    public Options() { FMLLoader.postModEvent(new RegisterKeyMappingsEvent(this)); }
}
