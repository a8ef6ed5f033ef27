// Stand-in for Minecraft's DamageSources: the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Holder<DamageType> ON_FIRE = Holder.direct(new DamageType("onFire"), DamageTypeTags.IS_FIRE);
    private static final Holder<DamageType> LAVA = Holder.direct(new DamageType("lava"), DamageTypeTags.IS_FIRE);
    private static final Holder<DamageType> GENERIC = Holder.direct(new DamageType("generic"));
    private static final Holder<DamageType> DROWN = Holder.direct(new DamageType("drown"));
    private static final Holder<DamageType> PLAYER = Holder.direct(new DamageType("player"));
    private static final Holder<DamageType> MOB = Holder.direct(new DamageType("mob"));
    private static final Holder<DamageType> EXPLOSION = Holder.direct(new DamageType("explosion"));
    private static final Holder<DamageType> INDIRECT_MAGIC = Holder.direct(new DamageType("indirectMagic"));
    private static final Holder<DamageType> SONIC_BOOM = Holder.direct(new DamageType("sonic_boom"));

    public DamageSource onFire() { return new DamageSource(ON_FIRE, null); }
    public DamageSource lava() { return new DamageSource(LAVA, null); }
    public DamageSource generic() { return new DamageSource(GENERIC, null); }
    public DamageSource drown() { return new DamageSource(DROWN, null); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER, player); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB, mob); }
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(EXPLOSION, causing); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource(INDIRECT_MAGIC, causing); }
    public DamageSource sonicBoom(Entity attacker) { return new DamageSource(SONIC_BOOM, attacker); }

    /**
     * The direct entity is dropped, so each source made here keeps only the causing entity, while
     * the game's DamageSource stores both.
     */
    public DamageSource source(Holder<DamageType> type, Entity direct, Entity causing) {
        return new DamageSource(type, causing);
    }
}
