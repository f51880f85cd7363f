// Stand-in for Forge 47's ModLoader (the FML mod loading); only what NextLVL calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Always the client here; Forge takes the side from the launch, so a dedicated server would
     * not match CLIENT.
     */
    static final Dist DIST = Dist.CLIENT;
    private static final IEventBus MOD_BUS = new EventBus();
    private static final String[] HOST_PACKAGES = {"net/minecraft/", "net/minecraftforge/", "com/mojang/"};

    public static IEventBus modBus() { return MOD_BUS; }

    private static boolean loaded;

    /** Loads the mod once per JVM; a later game in the same JVM finds it loaded. */
    public static void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = ModLoader.class.getClassLoader();
        try {
            URL toml = cl.getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("META-INF/mods.toml not found on the classpath");
            String modId;
            try (InputStream in = toml.openStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Takes only the first modId after the first [[mods]] table; Forge reads every
                // [[mods]] entry, so a second mod in the same file is ignored here.
                Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(text.substring(Math.max(0, text.indexOf("[[mods]]"))));
                if (!m.find()) throw new IllegalStateException("No modId in " + toml);
                modId = m.group(1);
            }
            List<Class<?>> classes = loadClasses(cl, classNames(rootOf(toml)));
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
            ModLoadingContext.get().activeNamespace = modId;
            modClass.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(DIST)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
            MOD_BUS.post(new RegisterCapabilitiesEvent());
            // RegisterEvent is posted for these four registries only; Forge posts one per
            // registry, so a DeferredRegister for any other registry is never filled here.
            for (var key : List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                    ForgeRegistries.ENTITY_TYPES.getRegistryKey(), Registries.f_279569_)) {
                MOD_BUS.post(new RegisterEvent(key));
            }
            // No FMLCommonSetupEvent is posted before this, unlike Forge, so common setup
            // listeners never run.
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            MOD_BUS.post(setup);
            setup.runEnqueuedWork();
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
            MOD_BUS.post(new RegisterKeyMappingsEvent());
            MOD_BUS.post(new RegisterGuiOverlaysEvent());
            ModLoadingContext.get().activeNamespace = "minecraft";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to load mod", e);
        }
    }

    private static List<Class<?>> loadClasses(ClassLoader cl, List<String> names) throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (Arrays.stream(HOST_PACKAGES).noneMatch(name::startsWith) && !name.endsWith("module-info.class"))
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, cl));
        }
        return classes;
    }

    private static Path rootOf(URL toml) throws IOException {
        try {
            if (toml.getProtocol().equals("jar")) return Paths.get(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            return Paths.get(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    // class files (as "a/b/C.class") in a class path directory or jar
    private static List<String> classNames(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        } else if (Files.isRegularFile(root)) {
            try (JarFile jar = new JarFile(root.toFile())) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        }
        names.sort(null);
        return names;
    }
}
