// Stand-in for Minecraft's Language: en_us translations from every assets/<namespace>/lang/en_us.json loaded.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    private Language() { load("minecraft"); }

    public static Language getInstance() { return INSTANCE; }

    /** Missing keys read as the key itself, as in the game. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    /**
     * Reads only en_us, from every copy on the system class path; the game loads the chosen
     * language over en_us from its resource packs.
     */
    public void load(String namespace) {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the " + namespace + " lang file", e);
        }
    }
}
