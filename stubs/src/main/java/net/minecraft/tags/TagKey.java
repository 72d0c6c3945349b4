// Stand-in for Minecraft's tag keys (net.minecraft.tags.TagKey), with membership read from data-pack tag files.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** Parsed tag contents, keyed by "folder|tag id". */
    private static final Map<String, Set<ResourceLocation>> CACHE = new HashMap<>();

    public TagKey {
        Objects.requireNonNull(registry, "registry");
        Objects.requireNonNull(location, "location");
    }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** True if the id is listed (directly or through included tags) in this tag's data-pack files on the classpath. */
    public boolean contains(ResourceLocation id) {
        // Membership comes from tag JSON on the classpath, merging every copy and ignoring
        // replace, where Minecraft binds tags from loaded data packs to registry entries.
        return resolve(folder(), location).contains(id);
    }

    private String folder() {
        String path = registry.m_135782_().getPath();
        switch (path) {
            case "entity_type":
                return "entity_types";
            case "item":
                return "items";
            default:
                return path;
        }
    }

    private static synchronized Set<ResourceLocation> resolve(String folder, ResourceLocation tag) {
        String cacheKey = folder + "|" + tag;
        Set<ResourceLocation> cached = CACHE.get(cacheKey);
        if (cached == null) {
            Set<ResourceLocation> result = new LinkedHashSet<>();
            collect(folder, tag, new HashSet<>(), result);
            cached = Collections.unmodifiableSet(result);
            // Results are cached for the life of the process, so edited tag files are not reread
            // as Minecraft does on reload.
            CACHE.put(cacheKey, cached);
        }
        return cached;
    }

    /** Adds every id of the tag (and of the tags it includes) to the result; each tag is read once. */
    private static void collect(String folder, ResourceLocation tag, Set<ResourceLocation> seen, Set<ResourceLocation> result) {
        if (!seen.add(tag)) {
            return;
        }
        String file = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = TagKey.class.getClassLoader();
        }
        try {
            Enumeration<URL> copies = loader.getResources(file);
            while (copies.hasMoreElements()) {
                URL url = copies.nextElement();
                for (JsonElement value : readValues(url)) {
                    String entry = entryId(value, url);
                    if (entry.startsWith("#")) {
                        collect(folder, new ResourceLocation(entry.substring(1)), seen, result);
                    } else {
                        result.add(new ResourceLocation(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot look up tag file " + file, e);
        }
    }

    private static Iterable<JsonElement> readValues(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        try (InputStream in = connection.getInputStream();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement values = root.get("values");
            if (values == null) {
                return Collections.emptyList();
            }
            return values.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new IllegalStateException("Malformed tag file " + url, e);
        }
    }

    private static String entryId(JsonElement value, URL url) {
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        if (value.isJsonObject() && value.getAsJsonObject().has("id")) {
            // Object entries are taken whatever their required flag, so an optional id is added
            // even if nothing by that id exists, where Minecraft skips it.
            return value.getAsJsonObject().get("id").getAsString();
        }
        throw new IllegalStateException("Bad entry " + value + " in tag file " + url);
    }
}
