// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.tags.DamageTypeTags;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Health, effects and equipment sit in plain fields, and hurt posts NeoForge's damage events in
 * order. Unlike the game's hurt, it never knocks the target back from an attacking entity and
 * never lets a raised shield block the damage.
 */
public abstract class LivingEntity extends Entity {
    private static final ResourceLocation SPRINTING_ID = ResourceLocation.withDefaultNamespace("sprinting");
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private float health, absorption;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    protected float lastHurt;
    public int deathTime;
    protected boolean dead;
    private LivingEntity lastHurtMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        Arrays.fill(equipment, ItemStack.EMPTY);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
        tickEffects();
        aiStep();
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /** Movement from xxa/zza (strafe/forward) along yRot at the speed attribute, gravity, ground friction, jump. */
    public void aiStep() {
        if (isDeadOrDying()) xxa = zza = 0;
        if (jumping && onGround()) setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        // The game multiplies xxa and zza by 0.98 before travel and gives a sprinting jump a 0.2
        // forward push; neither happens here, and the jump is always 0.42 with no jump boost
        // added.
        travel(new Vec3(xxa, yya, zza));
    }

    public void travel(Vec3 input) {
        float friction = onGround() ? 0.546F : 0.91F;
        float speed = onGround() ? (float) getAttributeValue(Attributes.MOVEMENT_SPEED) * (0.21600002F / (friction * friction * friction)) : 0.02F;
        double len = input.lengthSqr();
        if (len > 1.0E-7) {
            Vec3 in = (len > 1 ? input.normalize() : input).scale(speed);
            double s = Math.sin(Math.toRadians(getYRot())), c = Math.cos(Math.toRadians(getYRot()));
            addDeltaMovement(new Vec3(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, (isNoGravity() ? v.y : v.y - 0.08) * 0.98, v.z * friction);
    }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    @Override
    public void setSprinting(boolean sprinting) {
        super.setSprinting(sprinting);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        speed.removeModifier(SPRINTING_ID);
        if (sprinting) speed.addTransientModifier(new AttributeModifier(SPRINTING_ID, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * Contract 4: LivingIncomingDamageEvent (cancel -> false), invulnerability time, resistance, LivingDamageEvent.Pre,
     * absorption then health, LivingDamageEvent.Post, death at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            float delta = amount - lastHurt;
            lastHurt = amount;
            actuallyHurt(source, delta);
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) attacker.setLastHurtMob(this);
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Armor and enchantment protection never lower the amount here, and resistance applies
        // even to sources tagged bypasses_resistance, which the game exempts. For example,
        // amplifier 1 cuts 10 to 10 × 0.6 = 6.
        if (resistance != null) amount = Math.max(amount * (1.0F - (resistance.getAmplifier() + 1) * 0.2F), 0.0F);
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = pre.getNewDamage();
        if (damage <= 0) return;
        float toHealth = Math.max(damage - absorption, 0.0F);
        setAbsorptionAmount(absorption - (damage - toHealth));
        if (toHealth != 0) setHealth(health - toHealth);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, toHealth));
    }

    public void die(DamageSource source) {
        // This only marks the entity dead, whereas the game's die also drops loot, credits the
        // killer and broadcasts the death.
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, amount); }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public void setLastHurtMob(Entity entity) { if (entity instanceof LivingEntity le) lastHurtMob = le; }

    @Override
    public float getYHeadRot() { return yHeadRot; }
    @Override
    public void setYHeadRot(float rot) { yHeadRot = rot; }

    /** The flat world blocks sight only below the ground. */
    public boolean hasLineOfSight(Entity entity) {
        return getEyeY() >= 0 && entity.getEyeY() >= 0;
    }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && isAlive(); }

    // ---- mob effects ----

    protected void tickEffects() {
        // Effects only count down here, whereas the game also runs each effect's per-tick action,
        // such as the healing from regeneration.
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (!e.tick()) {
                activeEffects.remove(e.getEffect().value());
                e.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /**
     * Every instance is accepted and no NeoForge MobEffectEvent is posted, whereas the game asks
     * canBeAffected and fires the Applicable and Added events.
     */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.get(instance.getEffect().value());
        if (old == null) {
            activeEffects.put(instance.getEffect().value(), instance);
        } else if (!old.update(instance)) {
            return false;
        } else {
            instance = old;
        }
        instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
        return true;
    }

    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.put(instance.getEffect().value(), instance);
        if (old != null) old.getEffect().value().removeAttributeModifiers(attributes);
        instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect.value());
        if (old != null) effect.value().removeAttributeModifiers(attributes);
        return old != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) removeEffect(e.getEffect());
        return any;
    }

    // ---- hands and equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    /** Sets the stack; a hand's item attribute modifiers follow the item, as the game applies them. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = equipment[slot.ordinal()];
        equipment[slot.ordinal()] = stack;
        applyItemModifiers(old, slot, false);
        applyItemModifiers(stack, slot, true);
    }

    private void applyItemModifiers(ItemStack stack, EquipmentSlot slot, boolean add) {
        for (ItemAttributeModifiers.Entry e : stack.getAttributeModifiers().modifiers()) {
            AttributeInstance i = getAttribute(e.attribute());
            if (i == null || e.slot() != slot) continue;
            i.removeModifier(e.modifier().id());
            if (add) i.addTransientModifier(e.modifier());
        }
    }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotOf(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(equipment).subList(EquipmentSlot.FEET.ordinal(), equipment.length);
    }

    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
