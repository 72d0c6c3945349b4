// Stand-in for Minecraft's translation table (net.minecraft.locale.Language): en_us files found on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Final and fixed at first use; Minecraft's Language is abstract and can be swapped through its
 * inject method.
 */
public final class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    private static final class Holder {
        static final Language INSTANCE = load();
    }

    public static Language getInstance() {
        return Holder.INSTANCE;
    }

    /** The translation of the key, or the key itself when unknown. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    private static Language load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        Set<URL> files = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                collect(roots.nextElement(), files);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list the assets folders on the classpath", e);
        }
        // Jars without directory entries do not answer getResources("assets"): look through the class path too.
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (entry.endsWith(".jar") && new File(entry).isFile()) {
                collectJar(new File(entry), files);
            }
        }
        Map<String, String> entries = new HashMap<>();
        for (URL file : files) {
            read(file, entries);
        }
        return new Language(entries);
    }

    private static void collect(URL root, Set<URL> files) {
        try {
            if ("file".equals(root.getProtocol())) {
                Path dir = Paths.get(root.toURI());
                if (!Files.isDirectory(dir)) {
                    return;
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(dir)) {
                    for (Path ns : namespaces) {
                        Path lang = ns.resolve("lang").resolve("en_us.json");
                        if (Files.isRegularFile(lang)) {
                            files.add(lang.toUri().toURL());
                        }
                    }
                }
            } else if ("jar".equals(root.getProtocol())) {
                URLConnection connection = root.openConnection();
                if (connection instanceof JarURLConnection jarConnection) {
                    jarConnection.setUseCaches(false);
                    URL jarUrl = jarConnection.getJarFileURL();
                    if ("file".equals(jarUrl.getProtocol())) {
                        collectJar(new File(jarUrl.toURI()), files);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list language files under " + root, e);
        }
    }

    private static void collectJar(File jar, Set<URL> files) {
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> all = jarFile.entries();
            while (all.hasMoreElements()) {
                String name = all.nextElement().getName();
                Matcher m = LANG_ENTRY.matcher(name);
                if (m.matches()) {
                    files.add(new URL("jar:" + jar.toURI().toURL() + "!/" + name));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + jar, e);
        }
    }

    private static void read(URL file, Map<String, String> entries) {
        try {
            URLConnection connection = file.openConnection();
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        // Non-primitive values are skipped and the first file read keeps a
                        // duplicate key, whereas Minecraft's loader rejects non-string values and
                        // lets later files override earlier ones.
                        entries.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read language file " + file, e);
        }
    }
}
