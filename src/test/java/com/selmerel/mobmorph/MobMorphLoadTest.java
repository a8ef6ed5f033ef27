/*
 * Checks that the mod loads on the client in two ways. In-process, a SinglePlayerGame is started
 * while stderr is captured, and the test checks the load message, the morph data attachment,
 * exactly three network payload ids, three key mappings in a fixed order, and the mobmorph command
 * root. In a child JVM, the mod's compiled classes are packed into a jar placed ahead of the rest
 * of the test class path, and example.SinglePlayer must exit with 0 and print the same message.
 */
package com.selmerel.mobmorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.keybinds.KeyBindings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 on the client: the mod loads through the stand-in loader as FML loads it, from its classes or its jar. */
class MobMorphLoadTest {

    @Test
    void loadsOnTheClient() {
        // The real stderr is kept so it can be put back; the capture must be installed before
        // start, because the load message is written while the game starts.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            // Stderr is restored as soon as the game is up, so failing asserts report normally;
            // the finally block covers a start that throws.
            System.setErr(err);
            assertTrue(log.toString().contains("MobMorph loaded. Kill mobs to unlock their morphs!"));
            assertNotNull(MorphAttachments.MORPH_DATA.get());
            // Set equality means no extra payload ids may be registered beyond these three.
            assertEquals(Set.of(id("morph_request"), id("sync_morph_data"), id("use_ability")), NetworkRegistry.getRegisteredIds());
            // List equality makes order matter: open menu, then use ability, then cycle morph.
            assertEquals(List.of(KeyBindings.OPEN_MORPH_MENU, KeyBindings.USE_ABILITY, KeyBindings.CYCLE_MORPH), game.client.options.keyMappings);
            assertNotNull(game.server.getCommands().getDispatcher().getRoot().getChild("mobmorph"));
        } finally {
            System.setErr(err);
        }
    }

    /** The start as a player installs the mod: the example, with the mod's jar in place of its classes folder. */
    @Test
    void loadsFromTheModsJar(@TempDir Path dir) throws Exception {
        // The code source of MobMorph is the folder its classes were loaded from, and that folder
        // becomes the jar's root.
        Path classes = Path.of(MobMorph.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path jar = dir.resolve("mobmorph.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             Stream<Path> files = Files.walk(classes)) {
            // Casting to Iterable allows a plain loop, so the IOException from Files.copy can
            // propagate, which a lambda could not throw.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are relative to the classes root and always use '/', as jar entries
                // need, even where the platform separator is '\'.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
            }
        }
        // The child runs the same Java installation as this JVM.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Every -javaagent argument of this JVM is passed on, so the child runs under the same
        // agents.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(argument -> argument.startsWith("-javaagent:")).forEach(command::add);
        // The classes folder is removed from Surefire's test class path, so the mod can only be
        // found in the jar, which is put first.
        String classPath = Stream.of(System.getProperty("surefire.test.class.path").split(File.pathSeparator))
                .filter(entry -> !Path.of(entry).equals(classes)).collect(Collectors.joining(File.pathSeparator));
        command.addAll(List.of("-classpath", jar + File.pathSeparator + classPath, "example.SinglePlayer"));

        // Merging stderr into stdout puts the load message in one stream; reading it all before
        // waitFor keeps the child from blocking on a full pipe.
        Process example = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(example.getInputStream().readAllBytes());
        // The child's output is the failure message, so a crash shows its log.
        assertEquals(0, example.waitFor(), output);
        assertTrue(output.contains("MobMorph loaded. Kill mobs to unlock their morphs!"), output);
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("mobmorph", path); }
}
