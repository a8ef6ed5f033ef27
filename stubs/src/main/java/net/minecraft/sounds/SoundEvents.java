// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent SALMON_FLOP = register("entity.salmon.flop");
    public static final SoundEvent COD_FLOP = register("entity.cod.flop");
    public static final SoundEvent TROPICAL_FISH_FLOP = register("entity.tropical_fish.flop");
    public static final SoundEvent PUFFER_FISH_FLOP = register("entity.puffer_fish.flop");
    public static final SoundEvent SLIME_JUMP = register("entity.slime.jump");
    public static final SoundEvent SLIME_SQUISH = register("entity.slime.squish");
    public static final SoundEvent WITCH_DRINK = register("entity.witch.drink");
    public static final SoundEvent SNOW_GOLEM_SHEAR = register("entity.snow_golem.shear");
    public static final SoundEvent ARMOR_EQUIP_GENERIC = register("item.armor.equip_generic");
    public static final SoundEvent PLAYER_BURP = register("entity.player.burp");
    public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");

    static SoundEvent register(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
