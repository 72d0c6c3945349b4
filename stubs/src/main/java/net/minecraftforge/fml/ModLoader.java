// Stand-in for FML's mod loading: constructs Changed and the @Mod class, registers every @Mod.EventBusSubscriber of
// the mod's packages on its bus (client-only ones only on the client), then runs the mod-bus loading steps.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.ltxprogrammer.changed.Changed;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loading can run only once per JVM, since the static state is never reset; subscribers are picked
 * by package prefix rather than by mod id, and only the events posted below are sent, with no
 * FMLConstructModEvent, client setup or load-complete event.
 */
public final class ModLoader {
    private static final Map<Class<?>, Mod.EventBusSubscriber.Bus> SUBSCRIBERS = new LinkedHashMap<>();
    private static Object modInstance;

    private ModLoader() {
    }

    public static synchronized void load(Dist dist) {
        if (modInstance != null) {
            throw new IllegalStateException("Mods are already loaded");
        }
        FMLEnvironment.dist = dist;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModList.get().add("minecraft");
        ModList.get().add("forge");
        ModList.get().add("changed");
        new Changed(modBus);
        try {
            List<Class<?>> classes = scanModClasses();
            // Only the first @Mod class found is constructed; FML constructs every mod.
            Class<?> modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
            String modPackage = modClass.getPackageName();
            modInstance = modClass.getDeclaredConstructor().newInstance();
            ModList.get().add(modClass.getAnnotation(Mod.class).value());
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !type.getPackageName().startsWith(modPackage)
                        || !Arrays.asList(subscriber.value()).contains(dist)) {
                    continue;
                }
                boolean mod = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD;
                (mod ? modBus : MinecraftForge.EVENT_BUS).register(type);
                SUBSCRIBERS.put(type, subscriber.bus());
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException exception) {
            throw new IllegalStateException("Mod loading failed", exception);
        }
        // Posts a single RegisterEvent for all registries, where Forge posts one per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    /** Every @Mod.EventBusSubscriber class registered, with its bus. */
    public static Map<Class<?>, Mod.EventBusSubscriber.Bus> getSubscribers() {
        return Collections.unmodifiableMap(SUBSCRIBERS);
    }

    /** The classes of the folder or jar holding META-INF/mods.toml. */
    private static List<Class<?>> scanModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL marker = loader.getResource("META-INF/mods.toml");
        if (marker == null) {
            throw new IOException("META-INF/mods.toml not found");
        }
        List<String> names = new ArrayList<>();
        if ("jar".equals(marker.getProtocol())) {
            String path = marker.getPath();
            try (JarFile jar = new JarFile(Paths.get(new URL(path.substring(0, path.indexOf("!/"))).toURI()).toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    names.add(entries.nextElement().getName());
                }
            }
        } else {
            Path root = Paths.get(marker.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.contains("-")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
