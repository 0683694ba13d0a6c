// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.registry.entries.EpicFightParticles;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    public interface Style {
    }

    public interface WeaponCategory {
    }

    public enum Styles implements Style {
        COMMON, ONE_HAND, TWO_HAND
    }

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, FIST, SWORD, LONGSWORD, DAGGER, SHIELD
    }

    @SuppressWarnings("rawtypes")
    public static final CapabilityItem EMPTY = new Builder().build();

    protected final Builder<?> properties;

    protected CapabilityItem(Builder<?> properties) {
        this.properties = properties;
    }

    public WeaponCategory getWeaponCategory() {
        return this.properties.category;
    }

    public Style getStyle(LivingEntityPatch<?> entitypatch) {
        return this.properties.styleProvider.apply(entitypatch);
    }

    public Skill getPassiveSkill() {
        return this.properties.passiveSkill;
    }

    public Skill getInnateSkill(PlayerPatch<?> playerpatch, ItemStack itemstack) {
        Function<ItemStack, Skill> innate = this.properties.innateSkill.get(this.getStyle(playerpatch));
        return innate == null ? null : innate.apply(itemstack);
    }

    /** Whether the off-hand item counts: the main-hand weapon's combination rule and this item's off-hand rule. */
    public boolean checkOffhandValid(LivingEntityPatch<?> entitypatch) {
        return this.properties.canBePlacedOffhand && entitypatch.getHoldingItemCapability(InteractionHand.MAIN_HAND).properties.combinationPredicate.test(entitypatch);
    }

    public List<AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return this.properties.autoAttackMotions.getOrDefault(this.getStyle(playerpatch), List.of());
    }

    public Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier(LivingEntityPatch<?> entitypatch) {
        return this.properties.livingMotions.getOrDefault(this.getStyle(entitypatch), Map.of());
    }

    public SoundEvent getHitSound() {
        return this.properties.hitSound != null ? this.properties.hitSound : EpicFightSounds.BLUNT_HIT.get();
    }

    public SoundEvent getSwingSound() {
        return this.properties.swingSound != null ? this.properties.swingSound : EpicFightSounds.WHOOSH.get();
    }

    public HitParticleType getHitParticle() {
        return this.properties.hitParticle != null ? this.properties.hitParticle : EpicFightParticles.HIT_BLUNT.get();
    }

    public Collider getWeaponCollider() {
        return this.properties.collider;
    }

    public static class Builder<B extends Builder<B>> {
        protected WeaponCategory category = WeaponCategories.NOT_WEAPON;
        protected Function<LivingEntityPatch<?>, Style> styleProvider = entitypatch -> Styles.COMMON;
        protected Collider collider;
        protected SoundEvent hitSound;
        protected SoundEvent swingSound;
        protected HitParticleType hitParticle;
        protected boolean canBePlacedOffhand = true;
        protected Predicate<LivingEntityPatch<?>> combinationPredicate = entitypatch -> false;
        protected Skill passiveSkill;
        protected final Map<Style, List<AnimationAccessor<? extends AttackAnimation>>> autoAttackMotions = new HashMap<>();
        protected final Map<Style, Function<ItemStack, Skill>> innateSkill = new HashMap<>();
        protected final Map<Style, Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>>> livingMotions = new HashMap<>();

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B category(WeaponCategory category) {
            this.category = category;
            return this.self();
        }

        public B styleProvider(Function<LivingEntityPatch<?>, Style> styleProvider) {
            this.styleProvider = styleProvider;
            return this.self();
        }

        public B collider(Collider collider) {
            this.collider = collider;
            return this.self();
        }

        public B hitSound(SoundEvent hitSound) {
            this.hitSound = hitSound;
            return this.self();
        }

        public B swingSound(SoundEvent swingSound) {
            this.swingSound = swingSound;
            return this.self();
        }

        public B hitParticle(HitParticleType hitParticle) {
            this.hitParticle = hitParticle;
            return this.self();
        }

        public B canBePlacedOffhand(boolean canBePlacedOffhand) {
            this.canBePlacedOffhand = canBePlacedOffhand;
            return this.self();
        }

        public B weaponCombinationPredicator(Predicate<LivingEntityPatch<?>> predicate) {
            this.combinationPredicate = predicate;
            return this.self();
        }

        @SafeVarargs
        public final B newStyleCombo(Style style, AnimationAccessor<? extends AttackAnimation>... motions) {
            this.autoAttackMotions.put(style, new ArrayList<>(Arrays.asList(motions)));
            return this.self();
        }

        public B passiveSkill(Skill passiveSkill) {
            this.passiveSkill = passiveSkill;
            return this.self();
        }

        public B innateSkill(Style style, Function<ItemStack, Skill> innateSkill) {
            this.innateSkill.put(style, innateSkill);
            return this.self();
        }

        public B livingMotionModifier(Style style, LivingMotion livingMotion, AnimationAccessor<? extends StaticAnimation> animation) {
            this.livingMotions.computeIfAbsent(style, k -> new HashMap<>()).put(livingMotion, animation);
            return this.self();
        }

        public CapabilityItem build() {
            return new CapabilityItem(this);
        }
    }
}
