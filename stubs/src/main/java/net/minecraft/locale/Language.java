// Stand-in for Minecraft 1.21.1's Language: en_us translations from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (Map.Entry<String, URL> e : host.Resources.list("assets").entrySet()) {
                // Only en_us files are read, so text is always English, unlike the game's client,
                // which switches to the player's chosen language.
                if (!e.getKey().endsWith("/lang/en_us.json")) continue;
                try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet()
                            .forEach(t -> instance.entries.put(t.getKey(), t.getValue().getAsString()));
                } catch (java.io.IOException ex) {
                    throw new java.io.UncheckedIOException(ex);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
