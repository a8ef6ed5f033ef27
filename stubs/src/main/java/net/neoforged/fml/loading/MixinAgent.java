// Stand-in for FML's mixin launch: a Java agent that applies the mods' mixin configs to classes as they load.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "com/google/", "org/slf4j/", "net/neoforged/fml/loading/Mixin"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            checkTargets(config);
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    // the JVM ignores what a transformer throws, so hand it bytes that cannot load instead
                    System.err.println("Mixin failed to transform " + name);
                    t.printStackTrace();
                    return new byte[] {0};
                }
            }
        });
    }

    // Mixin only warns of a mixin whose target class is missing and skips it; the run must fail instead.
    private static void checkTargets(String config) throws Exception {
        JsonObject json;
        try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (String side : new String[] {"mixins", "client", "server"}) {
            if (!json.has(side)) continue;
            for (JsonElement mixin : json.getAsJsonArray(side)) {
                ClassNode node = new MixinService().getClassNode(json.get("package").getAsString() + "." + mixin.getAsString());
                for (AnnotationNode annotation : node.invisibleAnnotations) {
                    if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            String name = target instanceof Type type ? type.getInternalName() : ((String) target).replace('.', '/');
                            if (ClassLoader.getSystemResource(name + ".class") == null) {
                                throw new IllegalStateException("@Mixin target " + name + " of " + mixin.getAsString() + " was not found");
                            }
                        }
                    }
                }
            }
        }
    }

    // The "config" of every [[mixins]] section in each mod's META-INF/neoforge.mods.toml.
    private static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            configs.addAll(tomlValues(url, "[[mixins]]", "config"));
        }
        return configs;
    }

    /** The quoted values of key in the sections with this header: the loaders read only the keys they need. */
    static List<String> tomlValues(URL toml, String section, String key) throws Exception {
        // Only a key at the start of a line with a double-quoted value matches, so single-quoted
        // or multi-line TOML strings, which FML's parser reads, are missed.
        Pattern entry = Pattern.compile("^" + key + "\\s*=\\s*\"([^\"]+)\"");
        List<String> values = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inSection = false;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.startsWith("[")) inSection = line.equals(section);
                Matcher m = entry.matcher(line);
                if (inSection && m.find()) values.add(m.group(1));
            }
        }
        return values;
    }
}
