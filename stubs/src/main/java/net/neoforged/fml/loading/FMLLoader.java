// Stand-in for FML's mod loading: finds each mod by its META-INF/neoforge.mods.toml, scans its classes (with ASM,
// not by loading them) for @Mod and @EventBusSubscriber, builds its mod bus, constructs it, registers its
// subscribers for this side on the game bus, and fires the mod-bus events that fill registries and payloads.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FMLLoader {
    private static final String MOD = Type.getDescriptor(net.neoforged.fml.common.Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(net.neoforged.fml.common.EventBusSubscriber.class);
    private static final List<ModContainer> MODS = new ArrayList<>();

    private FMLLoader() {}

    /** Loads every mod on the class path for this side, once per game process. */
    public static synchronized void load(Dist dist) {
        if (FMLEnvironment.dist != null) {
            if (FMLEnvironment.dist != dist) throw new IllegalStateException("Already loaded as " + FMLEnvironment.dist);
            return;
        }
        FMLEnvironment.dist = dist;
        NeoForge.EVENT_BUS.start();
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) loadMod(toml, dist);
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Only these two registries get a RegisterEvent, where FML fires one for every registry.
        for (Registry<?> registry : List.of(NeoForgeRegistries.ATTACHMENT_TYPES, BuiltInRegistries.ENTITY_TYPE)) {
            postModEvent(new RegisterEvent(registry));
        }
        postModEvent(new RegisterPayloadHandlersEvent());
    }

    /** Posts an event on every mod's bus, in load order. */
    public static <T extends Event> T postModEvent(T event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
        return event;
    }

    private static void loadMod(URL toml, Dist dist) throws Exception {
        String modId = modId(toml);
        URI uri = toml.toURI();
        List<ClassNode> classes = new ArrayList<>();
        // A mod's jar is read through a zip file system, open while its classes are scanned.
        try (FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
             Stream<Path> files = Files.walk(Paths.get(uri).getParent().getParent())) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                classes.add(node);
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modBus);
        MODS.add(container);
        Language.getInstance().load(modId);
        for (ClassNode node : classes) {
            AnnotationNode mod = annotation(node, MOD);
            if (mod != null && modId.equals(value(mod, "value"))) {
                // Only a constructor taking exactly these two arguments in this order is found;
                // FML accepts other sets of loader-supplied arguments.
                Class.forName(Type.getObjectType(node.name).getClassName())
                        .getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (ClassNode node : classes) {
            AnnotationNode subscriber = annotation(node, SUBSCRIBER);
            // A subscriber that leaves modid out is skipped here, where FML gives it the mod of
            // its own file.
            if (subscriber == null || !modId.equals(value(subscriber, "modid"))) continue;
            List<?> sides = (List<?>) value(subscriber, "value");
            if (sides != null && sides.stream().noneMatch(side -> ((String[]) side)[1].equals(dist.name()))) continue;
            String[] bus = (String[]) value(subscriber, "bus");
            IEventBus target = bus != null && bus[1].equals("MOD") ? modBus : NeoForge.EVENT_BUS;
            target.register(Class.forName(Type.getObjectType(node.name).getClassName()));
        }
    }

    /** modId of the [[mods]] entry. */
    private static String modId(URL toml) throws Exception {
        return MixinAgent.tomlValues(toml, "[[mods]]", "modId").stream().findFirst()
                .orElseThrow(() -> new IllegalStateException(toml + " names no modId"));
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        return node.visibleAnnotations.stream().filter(a -> a.desc.equals(descriptor)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }
}
