/*
 * Maps each mob's entity id to a texture and the pixel rectangle to cut from it, so menu cells can
 * show a mob's face. A static block fills one shared map once at class load. Stock mobs use their
 * own entity texture, with a head crop from a 64x64 or 64x32 sheet or an explicit rectangle. Other
 * mobs use a whole 16x16 image from the mod's own textures/mob_faces folder. Lookups by entity id
 * return the entry, or null when the mob has no entry.
 */
package com.selmerel.mobmorph.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Mapeo de cada mob a su textura de cara + región de recorte.
 * Vanilla → región de la cabeza en la textura; custom → imagen completa.
 */
public final class MobFaceTextures {

    /**
     * u and v are the top-left pixel of the crop, faceW and faceH its size in pixels, and texW and
     * texH the size of the whole image. The renderer divides by texW and texH to get 0..1 UVs, so
     * these must match the real image or the crop lands in the wrong place.
     */
    public record FaceInfo(ResourceLocation texture, int u, int v,
                           int faceW, int faceH, int texW, int texH) {}

    /**
     * Keyed by entity id in the minecraft namespace. It must be declared above the static block,
     * because static initializers run in textual order and put would otherwise hit a null map.
     */
    private static final Map<ResourceLocation, FaceInfo> FACES = new HashMap<>();

    private MobFaceTextures() {}

    // ── Player (custom) ────────────────────────────────────────────────
    public static final FaceInfo STEVE_FACE = new FaceInfo(
            ResourceLocation.fromNamespaceAndPath("mobmorph", "textures/mob_faces/steve.png"),
            0, 0, 16, 16, 16, 16);

    // ── Face lookup ────────────────────────────────────────────────────

    static {
        // ═══════ ZOMBIES ═══════
        h64("zombie", "entity/zombie/zombie");
        h64("husk", "entity/zombie/husk");
        custom("drowned", 16, 16);
        h64("zombie_villager", "entity/zombie_villager/zombie_villager");

        // ═══════ SKELETONS ═══════
        custom("skeleton", 16, 16);
        h64("stray", "entity/skeleton/stray");
        custom("wither_skeleton", 16, 16);
        custom("bogged", 16, 16);

        // ═══════ PILLAGER / ILLAGERS ═══════
        custom("pillager", 16, 16);
        custom("vindicator", 16, 16);
        custom("evoker", 16, 16);
        h64("illusioner", "entity/illager/illusioner");
        custom("witch", 16, 16);
        custom("vex", 16, 16);
        custom("ravager", 16, 16);

        // ═══════ VILLAGERS ═══════
        custom("villager", 16, 16);
        custom("wandering_trader", 16, 16);

        // ═══════ PIGLIN ═══════
        custom("piglin", 16, 16);
        custom("piglin_brute", 16, 16);
        h64("zombified_piglin", "entity/piglin/zombified_piglin");

        // ═══════ MISC HUMANOID/UNIQUE (64x32 or custom) ═══════
        h32("creeper", "entity/creeper/creeper");
        custom("enderman", 16, 16);
        custom("allay", 16, 16);
        custom("snow_golem", 16, 16);

        // ═══════ SPIDER (64x32) ═══════
        face("spider", "entity/spider/spider", 40, 12, 8, 8, 64, 32);
        custom("cave_spider", 16, 16);

        // ═══════ FARM ANIMALS ═══════
        face("cow", "entity/cow/cow", 7, 7, 6, 5, 64, 32);
        custom("mooshroom", 16, 16);
        custom("pig", 16, 16);
        custom("sheep", 16, 16);
        custom("chicken", 16, 16);
        custom("rabbit", 16, 16);

        // ═══════ TAMEABLE ═══════
        custom("wolf", 16, 16);
        custom("cat", 16, 16);
        custom("ocelot", 16, 16);
        custom("fox", 16, 16);
        // Every parrot maps to the blue variant's texture, so each parrot shows this one face
        // whatever its colour.
        face("parrot", "entity/parrot/parrot_blue", 4, 4, 6, 6, 32, 32);

        // ═══════ BAT / HORSES ═══════
        custom("bat", 16, 16);
        custom("horse", 16, 16);
        custom("camel", 16, 16);
        face("donkey", "entity/horse/donkey", 8, 8, 12, 8, 64, 64);
        face("mule", "entity/horse/mule", 8, 8, 12, 8, 64, 64);
        custom("skeleton_horse", 16, 16);
        custom("zombie_horse", 16, 16);

        // ═══════ ANIMALS ═══════
        custom("panda", 16, 16);
        custom("polar_bear", 16, 16);
        custom("goat", 16, 16);
        custom("llama", 16, 16);
        face("trader_llama", "entity/llama/creamy", 0, 0, 14, 14, 128, 64);

        // ═══════ IRON GOLEM / SHULKER ═══════
        custom("iron_golem", 16, 16);
        custom("shulker", 16, 16);

        // ═══════ GUARDIANS / SLIMES ═══════
        custom("guardian", 16, 16);
        custom("elder_guardian", 16, 16);
        custom("slime", 16, 16);
        custom("magma_cube", 16, 16);

        // ═══════ MISC HOSTILE ═══════
        custom("ghast", 16, 16);
        custom("blaze", 16, 16);
        custom("phantom", 16, 16);
        custom("endermite", 16, 16);
        custom("silverfish", 16, 16);

        // ═══════ WARDEN / BREEZE ═══════
        custom("warden", 16, 16);
        custom("breeze", 16, 16);

        // ═══════ MISC CUSTOM ═══════
        custom("armadillo", 16, 16);
        custom("bee", 16, 16);
        custom("turtle", 16, 16);
        custom("dolphin", 16, 16);
        custom("squid", 16, 16);
        custom("glow_squid", 16, 16);
        custom("axolotl", 16, 16);
        custom("frog", 16, 16);
        face("tadpole", "entity/tadpole/tadpole", 0, 0, 8, 4, 16, 16);
        custom("cod", 16, 16);
        custom("salmon", 16, 16);
        custom("tropical_fish", 16, 16);
        face("pufferfish", "entity/fish/pufferfish", 0, 0, 16, 16, 32, 32);
        custom("sniffer", 16, 16);
        custom("hoglin", 16, 16);
        face("zoglin", "entity/hoglin/zoglin", 0, 0, 14, 12, 128, 64);

        // ═══════ BOSSES ═══════
        custom("ender_dragon", 16, 16);
        face("wither", "entity/wither/wither", 0, 4, 8, 8, 64, 64);

        // ═══════ STRIDER ═══════
        face("strider", "entity/strider/strider", 0, 0, 16, 16, 64, 128);
    }

    /**
     * Both take the standard 8x8 head at pixel (8,8) and differ only in sheet height. On a 64x64
     * sheet v runs 8/64=0.125 to 0.25, while the creeper's 64x32 sheet gives 8/32=0.25 to 0.5.
     */
    private static void h64(String mob, String tex) { face(mob, tex, 8, 8, 8, 8, 64, 64); }
    private static void h32(String mob, String tex) { face(mob, tex, 8, 8, 8, 8, 64, 32); }

    /**
     * Builds the texture path as "textures/" + tex + ".png" in the minecraft namespace, e.g.
     * "entity/spider/spider" becomes minecraft:textures/entity/spider/spider.png. A second call
     * for the same mob replaces the first.
     */
    private static void face(String mob, String tex,
                             int u, int v, int fw, int fh, int tw, int th) {
        FACES.put(ResourceLocation.fromNamespaceAndPath("minecraft", mob),
                new FaceInfo(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/" + tex + ".png"),
                        u, v, fw, fh, tw, th));
    }

    /**
     * The crop starts at (0,0) and equals the image size, so the whole image is drawn. imgW and
     * imgH must equal the file's real size.
     */
    private static void custom(String mob, int imgW, int imgH) {
        FACES.put(ResourceLocation.fromNamespaceAndPath("minecraft", mob),
                new FaceInfo(ResourceLocation.fromNamespaceAndPath("mobmorph", "textures/mob_faces/" + mob + ".png"),
                        0, 0, imgW, imgH, imgW, imgH));
    }

    /** Returns the face info for a mob, or null if no face texture exists. */
    public static FaceInfo get(ResourceLocation mobKey) {
        // Any mob without an entry gets null, and the menu then draws its letter fallback.
        return FACES.get(mobKey);
    }
}
