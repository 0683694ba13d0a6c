// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.damagesource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;

public class EpicFightDamageSource extends DamageSource {
    private final Set<TagKey<DamageType>> runtimeTags = new HashSet<>();
    private final List<ValueModifier> damageModifiers = new ArrayList<>();
    private final List<ValueModifier> impactModifiers = new ArrayList<>();
    private final List<ValueModifier> armorNegationModifiers = new ArrayList<>();
    private final List<ExtraDamageInstance> extraDamages = new ArrayList<>();
    private StunType stunType = StunType.SHORT;
    private float baseImpact;
    private float baseArmorNegation;
    private AnimationAccessor<? extends StaticAnimation> animation;
    private Vec3 initialPosition;
    private ItemStack usedItem = ItemStack.EMPTY;

    public EpicFightDamageSource(DamageSource source) {
        this(source.typeHolder(), source.getDirectEntity(), source.getEntity(), source.sourcePositionRaw());
    }

    public EpicFightDamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 sourcePosition) {
        super(type, directEntity, causingEntity, sourcePosition);
    }

    @Override
    public boolean is(TagKey<DamageType> tag) {
        return this.runtimeTags.contains(tag) || super.is(tag);
    }

    public EpicFightDamageSource addRuntimeTag(TagKey<DamageType> tag) {
        this.runtimeTags.add(tag);
        return this;
    }

    public EpicFightDamageSource setStunType(StunType stunType) {
        this.stunType = stunType;
        return this;
    }

    public StunType getStunType() {
        return this.stunType;
    }

    public EpicFightDamageSource setBaseImpact(float baseImpact) {
        this.baseImpact = baseImpact;
        return this;
    }

    public EpicFightDamageSource setBaseArmorNegation(float baseArmorNegation) {
        this.baseArmorNegation = baseArmorNegation;
        return this;
    }

    public EpicFightDamageSource setAnimation(AnimationAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
        return this;
    }

    public AnimationAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }

    public EpicFightDamageSource setInitialPosition(Vec3 initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public EpicFightDamageSource setUsedItem(ItemStack usedItem) {
        this.usedItem = usedItem;
        return this;
    }

    public EpicFightDamageSource addExtraDamage(ExtraDamageInstance extraDamage) {
        this.extraDamages.add(extraDamage);
        return this;
    }

    public EpicFightDamageSource attachDamageModifier(ValueModifier modifier) {
        this.damageModifiers.add(modifier);
        return this;
    }

    public EpicFightDamageSource attachImpactModifier(ValueModifier modifier) {
        this.impactModifiers.add(modifier);
        return this;
    }

    public EpicFightDamageSource attachArmorNegationModifier(ValueModifier modifier) {
        this.armorNegationModifiers.add(modifier);
        return this;
    }

    private static float apply(List<ValueModifier> modifiers, float value) {
        for (ValueModifier modifier : modifiers) {
            value = modifier.apply(value);
        }
        return value;
    }

    public float getImpact() {
        return apply(this.impactModifiers, this.baseImpact);
    }

    public float getArmorNegation() {
        return apply(this.armorNegationModifiers, this.baseArmorNegation);
    }

    /** The damage that arrives at the target: base, plus extra damage, through the damage modifiers. */
    public float calculateDamage(LivingEntity target, float baseDamage) {
        float damage = baseDamage;
        LivingEntity attacker = this.getEntity() instanceof LivingEntity living ? living : null;
        for (ExtraDamageInstance extraDamage : this.extraDamages) {
            damage += extraDamage.get(attacker, this.usedItem, target, baseDamage);
        }
        return apply(this.damageModifiers, damage);
    }
}
