/*
 * Carries one ability request from client to server, and on the wire it is a single byte holding
 * the chosen constant's ordinal. Decoding turns the byte back into a constant by indexing the
 * enum's values, substituting CREEPER_EXPLODE for any ordinal past the end.
 */
package com.selmerel.mobmorph.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UseAbilityPayload(AbilityAction action) implements CustomPacketPayload {

    /**
     * The order of these constants is the wire format: each one travels as its ordinal, so
     * inserting or reordering constants changes which action a peer built from a different list
     * decodes.
     */
    public enum AbilityAction {
        CREEPER_EXPLODE, BLAZE_FIREBALL,
        GHAST_FIREBALL, ENDERMAN_TELEPORT, SHULKER_BULLET, DRAGON_BREATH,
        HOGLIN_KNOCKUP, SKELETON_SHOOT, WITHER_SKELETON_STRIKE, BEE_STING,
        PIGLIN_BRUTE_STRIKE, IRON_GOLEM_KNOCKUP, COW_MILK,
        SHEEP_SHEAR, SHEEP_EAT_GRASS, CHICKEN_EGG, LLAMA_SPIT, DONKEY_CHEST,
        PUFFERFISH_STING, DROWNED_TRIDENT, SNOW_GOLEM_SNOWBALL,
        VEX_PHASE, SILVERFISH_MINE, EVOKER_FANGS, WARDEN_SONIC_BOOM,
        BREEZE_WIND_CHARGE, RAVAGER_ROAR, WITCH_POTION, GUARDIAN_LASER,
        SQUID_INK, FOX_POUNCE, PHANTOM_DIVE,
        CAVE_SPIDER_BITE, STRAY_ARROW, BOGGED_ARROW, CAMEL_DASH,
        AXOLOTL_PLAY_DEAD, PILLAGER_CROSSBOW, VINDICATOR_AXE,
        MAGMA_CUBE_BURN, WOLF_HOWL, CAT_SCARE, DOLPHIN_ECHOLOCATION,
        ZOMBIE_REINFORCE, FROG_TONGUE, TURTLE_SHELL,
        SPIDER_WEB, PANDA_ROLL, PIGLIN_BARTER, RABBIT_JUMP,
        ALLAY_COLLECT, SNIFFER_DIG, ARMADILLO_CURL, SLIME_BOUNCE,
        BAT_SCREECH, PIG_TRUFFLE, PARROT_MIMIC, HORSE_KICK,
        TRADER_VANISH, VILLAGER_TRADE, POLAR_BEAR_SLAM,
        ENDERMITE_TELEPORT, SKELETON_HORSE_LIGHTNING, FISH_SCHOOL,
        ZOMBIE_HORSE_DRAIN, WITHER_SKULL, STRIDER_LAVA_BOOST
    }

    /**
     * MorphPacketHandler registers this type as play-to-server and passes decoded payloads to
     * MobAbilityManager on the server thread.
     */
    public static final CustomPacketPayload.Type<UseAbilityPayload> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("mobmorph", "use_ability"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UseAbilityPayload> STREAM_CODEC =
        StreamCodec.of(UseAbilityPayload::encode, UseAbilityPayload::decode);

    private static void encode(RegistryFriendlyByteBuf buf, UseAbilityPayload payload) {
        // writeByte keeps only the low 8 bits, and the reader treats the byte as unsigned, so only
        // ordinals 0 to 255 round-trip.
        buf.writeByte(payload.action().ordinal());
    }

    private static UseAbilityPayload decode(RegistryFriendlyByteBuf buf) {
        int ordinal = buf.readUnsignedByte();
        AbilityAction[] values = AbilityAction.values();
        // For example, a byte of 200, beyond the last constant, decodes as CREEPER_EXPLODE instead
        // of throwing.
        AbilityAction action = ordinal < values.length ? values[ordinal] : AbilityAction.CREEPER_EXPLODE;
        return new UseAbilityPayload(action);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
