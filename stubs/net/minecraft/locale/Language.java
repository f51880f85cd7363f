// Stand-in for Minecraft 1.20.1's Language (SRG names); only what NextLVL calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    /**
     * Only each assets/<namespace>/lang/en_us.json on the classpath is read, once, whereas
     * Minecraft's client swaps in the chosen language from its resource packs.
     */
    private static Language load() {
        Language lang = new Language();
        try {
            ClassLoader cl = Language.class.getClassLoader();
            for (URL url : Collections.list(cl.getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (var e : Collections.list(jar.entries())) {
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(e)) { lang.read(in); }
                            }
                        }
                    }
                } else if (url.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Paths.get(url.toURI()))) {
                        for (Path dir : dirs.sorted().toList()) {
                            Path file = dir.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) { lang.read(in); }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lang;
    }

    private void read(InputStream in) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
    }
}
