// Stand-in for NeoForge's mod loader: finds each mod by its neoforge.mods.toml, constructs its @Mod class, registers its @EventBusSubscriber classes and fires the loading events on its bus.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    /** Loads the mods once per process. */
    public static synchronized void load() throws Exception {
        if (!MODS.isEmpty()) return;
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> mods = classesWith(root, Mod.class);
            List<Class<?>> subscribers = classesWith(root, EventBusSubscriber.class);
            for (Config mod : new TomlParser().parse(toml).<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                System.out.println("Loading " + modId + " (" + mod.get("displayName") + " " + mod.get("version") + ")");
                ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
                for (Class<?> modClass : mods) {
                    // Only a public constructor that takes just a ModContainer is used, while
                    // NeoForge also accepts constructors that take the mod bus or the Dist.
                    if (modClass.getAnnotation(Mod.class).value().equals(modId)) modClass.getConstructor(ModContainer.class).newInstance(container);
                }
                for (Class<?> subscriber : subscribers) {
                    // The subscriber's Dist values are not checked, so client-only subscribers are
                    // registered here too, while NeoForge skips subscribers whose dists leave out
                    // the running side.
                    if (subscriber.getAnnotation(EventBusSubscriber.class).modid().equals(modId)) register(subscriber, container.getEventBus());
                }
                MODS.add(container);
            }
        }
        for (ModContainer mod : MODS) {
            IEventBus bus = mod.getEventBus();
            // Only these three registries get a RegisterEvent here, while NeoForge posts one for
            // every registry.
            bus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
            bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
            bus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
            bus.post(new RegisterPayloadHandlersEvent());
            // Only the functional blocks tab is built and its contents printed, while NeoForge
            // fires this event for every creative tab.
            BuildCreativeModeTabContentsEvent tab = bus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS));
            System.out.println(Language.format("itemGroup.functional") + " tab: " + tab.getContents().stream().map(ItemStack::toString).toList());
        }
    }

    /** Reads each mod's configs from the config folder, writing them when absent. */
    public static void loadConfigs(Path configFolder) throws IOException {
        for (ModContainer mod : MODS) {
            for (ModConfigSpec spec : mod.configs) spec.load(configFolder.resolve(mod.getModId() + "-common.toml"));
        }
    }

    /** The classes under root whose bytes name the annotation, as the loader's scan finds them, that carry it. */
    private static List<Class<?>> classesWith(Path root, Class<? extends java.lang.annotation.Annotation> annotation) throws IOException {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                try {
                    Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                    if (type.isAnnotationPresent(annotation)) found.add(type);
                } catch (ClassNotFoundException e) {
                    throw new IOException(e);
                }
            }
        }
        return found;
    }

    /** Each static @SubscribeEvent method goes on the bus of its event: the mod's bus for mod bus events, else the game's. */
    @SuppressWarnings("unchecked")
    private static void register(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(event, e -> {
                try {
                    method.invoke(null, e);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause() instanceof RuntimeException r ? r : new IllegalStateException(ex.getCause());
                }
            });
        }
    }
}
