/*
 * Implements a dual-sword weapon skill that picks one of six animation chains on each cast and
 * steps through it, using a combo index and counter stored in the container's data manager.
 * onInitiate registers four listeners under one UUID. They add elemental bonus hits and stamina
 * when the player deals damage, turn dodge casts into dodge or guard counters, reset the combo
 * when an unrelated action animation starts, and record parries and void dodged hits. On the
 * client, getExecutionPacket adds two extra key states; executeOnServer reads them to choose a
 * chain, apply buffs and play the next animation. updateContainer ends idle combos and the parry
 * window on the server and draws lightning particles on the client; onRemoved removes the
 * enchantment effects and unsubscribes.
 */
package net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.client.key.EFAKeyMappings;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.efassets.EFAEntityState;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

public class WRSkill extends WeaponInnateSkill {

    /**
     * Every listener registered in onInitiate uses this one id, so onRemoved can unsubscribe them
     * by it.
     */
    private static final UUID EVENT_UUID = UUID.fromString("d7d55312-1852-40e1-9401-f53d3996a0b2");

    //0.普通连击 1.特殊连击 2.空中连击 3.突进连击 4.格挡反击连击 5.闪避反击连击
    private final List<List<AnimationManager.AnimationAccessor<? extends StaticAnimation>>> comboList = new ArrayList<>();
    //WEAPON_INNATE配置的连击，一直使用
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> heavyCombo = new ArrayList<>();
    //技能键2触发的特殊连击
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> spcSkill = new ArrayList<>();
    //空中重击
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> airCombo = new ArrayList<>();
    //突进
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dashCombo = new ArrayList<>();
    //格挡反击
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> guardCombo = new ArrayList<>();
    //闪避攻击闪避反击
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dodgeCombo = new ArrayList<>();

    //格挡成功后允许反击的tick数
    public static final int ALLOWED_COUNTER_TICK = 15;

    /**
     * The builder's resource is replaced with Resource.NONE before the superclass sees it; stamina
     * costs are charged by isStaminaEnough inside executeOnServer instead.
     */
    public WRSkill(Builder<?> builder) {
        super(builder.setResource(Resource.NONE));
        // The chains must exist before any listener or executeOnServer indexes comboList.
        // initCombo is public, and a second call would append every chain again, giving the heavy
        // chain four steps and comboList twelve entries.
        this.initCombo();
    }

    public void initCombo(){
        //普通连击
        heavyCombo.addAll(List.of(
                StraightSwordAnimations.STRAIGHTSWORD_DUAL_BASH1,
                StraightSwordAnimations.STRAIGHTSWORD_DUAL_BASH2
        ));
        //特殊连击
        spcSkill.add(SpinningSlashSkillAnimations.SPINNING_SLASH_DUAL_1);
        //空中连击
        airCombo.add(StraightSwordAnimations.STRAIGHTSWORD_DUAL_AIR_SLASH_HEAVY);
        //突进连击
        dashCombo.add(StraightSwordAnimations.STRAIGHTSWORD_DUAL_DASH_HEAVY);
        //格挡反击
        guardCombo.add(StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER);
        //闪避连击
        dodgeCombo.addAll(List.of(
                StraightSwordAnimations.STRAIGHTSWORD_DUAL_DODGE_SLASH,
                StraightSwordAnimations.STRAIGHTSWORD_DUAL_DODGE_PURSUIT
        ));

        // Each chain's position here is the number stored in COMBO_INDEX. The literals 4 and 5 in
        // the CAST_SKILL listener and 0 to 3 in executeOnServer depend on this order, so
        // reordering the list changes what those casts play.
        comboList.addAll(
                List.of(
                        heavyCombo,
                        spcSkill,
                        airCombo,
                        dashCombo,
                        guardCombo,
                        dodgeCombo
                )
        );
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        // The lambdas below capture this manager, so every listener reads and writes the same
        // per-container combo state as executeOnServer and updateContainer.
        SkillDataManager dataManager = container.getDataManager();

        // Runs when this player deals damage. Elemental bonus hits only apply while the skill is
        // enabled and the matching effect, granted by the special chain in executeOnServer, is
        // active.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME, EVENT_UUID, (event) -> {
            LivingEntity target = event.getTarget();
            if(!this.isDisabled(container) && playerPatch.getOriginal().hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)){
                if(target.isAlive()){
                    // The bonus is half the original hit, or the full hit during a thunderstorm: a
                    // 10-damage strike adds 5 lightning damage in clear weather and 10 while
                    // thundering.
                    float damageModifier = 0.5F;
                    if (player.level().isThundering()){
                        damageModifier = 1.0F;
                    }
                    // The hit that triggered this event leaves invulnerability frames that would
                    // make the target ignore or reduce the extra hurt call. They are zeroed for
                    // the bonus hit and then restored, so the target's normal hit cooldown stays
                    // as it was.
                    int invulnerableTick = target.invulnerableTime;
                    target.invulnerableTime = 0;
                    target.hurt(new DamageSource(
                            player.level().registryAccess()
                                    .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.LIGHTNING_BOLT), player, player),
                            event.getOriginalDamage() * damageModifier);
                    target.invulnerableTime = invulnerableTick;
                }
            }

            if(!this.isDisabled(container) && playerPatch.getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)){
                // 200 ticks is the 10 seconds passed to igniteForSeconds, so targets already
                // burning at least that long are not set alight again.
                if(target.getRemainingFireTicks() < 200){
                    target.igniteForSeconds(10.0F);
                }
                if(target.isAlive()){
                    // Same scaling as lightning, but the full-damage condition is the attacker
                    // being on fire: 10 damage adds 5 normally, 10 while the player burns.
                    float damageModifier = 0.5F;
                    if (player.isOnFire()){
                        damageModifier = 1.0F;
                    }
                    int invulnerableTick = target.invulnerableTime;
                    target.invulnerableTime = 0;
                    target.hurt(new DamageSource(
                            player.level().registryAccess()
                                    .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.IN_FIRE), player, player),
                            event.getOriginalDamage() * damageModifier);
                    target.invulnerableTime = invulnerableTick;
                }
            }

            var currentAnimation = event.getDamageSource().getAnimation();

            // Hits from either spinning slash animation refund 5% of max stamina per hit, e.g. 1
            // stamina per hit at a max of 20. This refund does not check whether the skill is
            // disabled.
            if(currentAnimation == SpinningSlashSkillAnimations.SPINNING_SLASH_DUAL_1
                || currentAnimation == SpinningSlashSkillAnimations.SPINNING_SLASH_DUAL_2_STAB){
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * 0.05F);
            }
        });

        // Turns a dodge-category cast into a counter attack from this skill when one of the two
        // counter windows is open; other skill casts pass through untouched.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Player.CAST_SKILL, EVENT_UUID, (event) -> {
            Skill skill = event.getSkillContainer().getSkill();
            if(skill.getCategory() == SkillCategories.DODGE){
                // CAN_DODGE_ATTACK takes precedence: if both windows are open, the dodge counter
                // (index 5) is chosen over the guard counter.
                if(playerPatch.getEntityState().getState(EFAEntityState.CAN_DODGE_ATTACK)){
                    // The index and counter are written before the redirect, so the cast request
                    // that follows starts the chosen chain at its first animation.
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 5);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    redirectSkillCast(container,event);
                }
                else if(dataManager.getDataValue(EFASkillKeys.LAST_PARRIED_TICK) > 0){
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 4);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    redirectSkillCast(container,event);
                }
            }
        });

        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Animation.START_ACTION, EVENT_UUID, (event) -> {
            // Combo state is owned by the server; the client would otherwise reset it on its own
            // animation events.
            if(container.getExecutor().isLogicalClient()) return;

            AnimationManager.AnimationAccessor<? extends StaticAnimation> currentAnimation = event.getAnimation();
            int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);

            // Starting any action animation outside the active chain, such as a plain attack
            // during the heavy chain, abandons the chain so the next cast selects afresh. An index
            // of -1 means no chain and fails the >= 0 test.
            if(comboIndex >= 0 && !comboList.get(comboIndex).contains(currentAnimation)){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
            }
        });

        //格挡闪避feedback
        EFAEventSubscriptions.addEvenIfCanceled(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, EVENT_UUID, (event) -> {
            ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
            EntityState entityState = playerPatch.getEntityState();
            DamageSource damageSource = event.getDamageSource();

            // Only a blocked hit that was also a parry opens the counter window. updateContainer
            // counts it down one per tick, and executeOnServer closes it when the guard counter is
            // cast.
            if(event.getResult() == AttackResult.ResultType.BLOCKED && event.isParried()){
                dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, ALLOWED_COUNTER_TICK);
            }

            // A hit is evaded only while the entity state allows dodging damage and only if
            // canDodgeDamageSource accepts it. The event is cancelled and marked MISSED, so the
            // player takes no damage.
            if (canDodgeDamageSource(damageSource, event) && entityState.getState(EFAEntityState.CAN_DODGE_DAMAGE)) {
                event.cancel();
                event.setResult(AttackResult.ResultType.MISSED);
                // Clearing the regen delay lets stamina start recovering at once, on top of the
                // flat 5% refund on the next line.
                playerPatch.setStaminaRegenAwaitTicks(0);
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * 0.05F);
                playerPatch.playSound(SoundEvents.ENDERMAN_TELEPORT,0, 0);
                // Only the dodging player receives this packet, carrying their current position
                // and entity id.
                PacketDistributor.sendToPlayer(serverPlayer, new S2CSyncAfterImage(serverPlayer.position(), serverPlayer.getId()));
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();

        // The special chain grants these effects for 600 ticks; removing them here keeps the
        // elemental bonus from outliving the skill.
        player.removeEffect(EFAMobEffects.FLAME_ENCHANTMENT);
        player.removeEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT);

        // All listeners from onInitiate share EVENT_UUID, so removal is keyed on that id.
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
    }

    /**
     * The original dodge is cancelled on both sides. On the logical client, unless the skill is
     * disabled, a cast request for this container is sent, so the server runs executeOnServer with
     * the combo index just written.
     */
    private void redirectSkillCast(SkillContainer container, SkillCastEvent event){
        event.cancel();
        if(container.getExecutor().isLogicalClient()){
            EpicFightCapabilities.getUnparameterizedEntityPatch(container.getExecutor().getOriginal(), LivingEntityPatch.class).ifPresent(entitypatch -> {
                if(!this.isDisabled(container)){
                    container.sendCastRequest(container.getClientExecutor(), ControlEngine.getInstance())
                            .isExecutable();
                }
            });
        }
    }

    /**
     * A hit needs a direct or causing entity, so sources such as falling or drowning are never
     * dodged. Damage types tagged to bypass invulnerability or dodging are also excluded.
     */
    private static boolean canDodgeDamageSource(DamageSource damageSource, TakeDamageEvent.Income event) {
        return (event.getDamageSource().getDirectEntity() != null || event.getDamageSource().getEntity() != null)
                && !damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && !damageSource.is(EpicFightDamageTypeTags.BYPASS_DODGE);
    }

    /**
     * A grounded player whose entity state allows skills can always cast. Either counter window
     * lets the cast through even in the air or mid-animation. The dodge counter also requires
     * COMBO_INDEX 5, which only the CAST_SKILL listener writes.
     */
    public boolean isExecutableState(PlayerPatch<?> executor) {
        SkillDataManager dataManager = executor.getSkill(this).getDataManager();
        boolean canDodgeAttack = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX) == 5
                && executor.getEntityState().getState(EFAEntityState.CAN_DODGE_ATTACK);
        boolean canGuardCounter = dataManager.getDataValue(EFASkillKeys.LAST_PARRIED_TICK) > 0;
        return !executor.getOriginal().isSpectator()
                && ((!executor.isInAir() && executor.getEntityState().canUseSkill()) || canDodgeAttack || canGuardCounter);

    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public CPSkillRequest getExecutionPacket(SkillContainer skillContainer, CompoundTag args) {
        boolean skillKey1Down = EFAKeyMappings.SKILL_KEY1.isDown();
        boolean skillKey2Down = EFAKeyMappings.SKILL_KEY2.isDown();
        // A tag passed in by the caller is written into directly; otherwise a new one is made.
        // executeOnServer reads these two booleans back, and a missing key reads as false.
        CompoundTag arguments = args == null ? new CompoundTag() : args;
        arguments.putBoolean("skillKey1Down", skillKey1Down);
        arguments.putBoolean("skillKey2Down", skillKey2Down);
        return new CPSkillRequest(skillContainer.getSlot(), arguments);
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        ServerPlayerPatch playerPatch = container.getServerExecutor();
        ServerPlayer player = playerPatch.getOriginal();
        SkillDataManager dataManager = container.getDataManager();
        boolean skillKey1Down = args.getBoolean("skillKey1Down");
        boolean skillKey2Down = args.getBoolean("skillKey2Down");
        int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
        int comboCounter = dataManager.getDataValue(EFASkillKeys.COMBO_COUNTER);

        // Key 2 with at least 85% of max stamina starts the special chain from its first step and
        // overrides any chain in progress. The check also deducts the cost, e.g. 17 stamina at a
        // max of 20; creative players pay nothing.
        if (skillKey2Down && isStaminaEnough(playerPatch, 0.85F, false, true)){
            comboIndex = 1;
            comboCounter = 0;
        }
        else if(comboIndex == -1){
            // With no active chain, the starter depends on movement. Off the ground and rising
            // faster than 0.03 per tick gives the air chain, sprinting gives the dash chain, and
            // anything else gives the heavy chain.
            if(!player.onGround() && !playerPatch.isInAir() && player.getDeltaMovement().y > 0.03){
                comboIndex = 2;
            }
            else if(player.isSprinting()){
                comboIndex = 3;
            }
            else {
                comboIndex = 0;
            }
            comboCounter = 0;
        }

        // Stored values outside the list's range fall back to 0, so a stale index or counter
        // cannot read past the end of comboList or of a chain.
        if(comboIndex >= this.comboList.size() || comboIndex < 0)
            comboIndex = 0;
        if(comboCounter >= this.comboList.get(comboIndex).size() || comboCounter < 0)
            comboCounter = 0;

        if(comboIndex == 0){
            // Reaching the heavy chain with key 2 held means the special cast failed its stamina
            // check, so the cast is dropped without charging. Otherwise 35% of max is charged. At
            // max 20 and stamina 5, the ratio 0.25 is below 0.35 but above 0, so stamina drops to
            // 0 and the swing still plays. At stamina 0 the cast is dropped and the combo resets.
            if(skillKey2Down  || !isStaminaEnough(playerPatch, 0.35F, true, true)) {
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                return;
            }

            // Each heavy swing grants 15 ticks of resistance and high stun immunity without
            // visible particles.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 15, 0,false, false, true));
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 15, 0, false, false, true));
        }

        // The special chain grants 60 ticks of stun immunity. Each element enchantment lasts 600
        // ticks when either hand holds a weapon whose passive skill matches, and the
        // DELIVER_DAMAGE listener reads these effects.
        if(comboIndex == 1){
            //硬直免疫
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 60, 0, false, false, true));

            if(playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get()
                    || playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND).getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get()){
                player.addEffect(new MobEffectInstance(EFAMobEffects.LIGHTNING_ENCHANTMENT,600, 0,false, false, true));
            }

            if(playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getPassiveSkill() == EFASkills.ROF_PASSIVE_SKILL.get()
                    || playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND).getPassiveSkill() == EFASkills.ROF_PASSIVE_SKILL.get()){
                player.addEffect(new MobEffectInstance(EFAMobEffects.FLAME_ENCHANTMENT,600, 0,false, false, true));
            }
        }

        // The guard counter consumes the parry window once it is cast.
        if(comboIndex == 4) dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, 0);
        // Both counters grant 20 ticks of high stun immunity.
        if(comboIndex == 4 || comboIndex == 5){
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 20, 0, false, false, true));
        }


        // The post-increment plays the current step and leaves the counter pointing at the next
        // one: the heavy chain at counter 0 plays BASH1 and stores 1.
        container.getExecutor().playAnimationSynchronized(comboList.get(comboIndex).get(comboCounter++), 0);

        // After a chain's last step, the chain ends. With two heavy steps, the cast at counter 1
        // plays BASH2 and stores index -1, so the next cast chooses by movement again.
        if(comboCounter >= comboList.get(comboIndex).size()){
            comboIndex = -1;
            comboCounter = 0;
        }

        dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, comboIndex);
        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, comboCounter);

        // A heavy cast dropped by the early return above never reaches the superclass.
        super.executeOnServer(container, args);
    }

    /**
     * Checks and charges in one step, so a true result has already been paid for. With
     * percentCost, both the threshold and the charge are fractions of max stamina; otherwise they
     * are absolute. allowLowerStamina lets any positive stamina cover a cost it cannot meet by
     * dropping stamina to zero.
     */
    private static boolean isStaminaEnough(PlayerPatch<?> playerPatch, float extraCost, boolean allowLowerStamina, boolean percentCost) {
        if (playerPatch.getOriginal().isCreative()) {
            return true;
        } else {
            float currentStamina = playerPatch.getStamina();
            float maxStamina = playerPatch.getMaxStamina();
            float stamina = percentCost ? currentStamina / maxStamina : currentStamina;
            if (stamina >= extraCost) {
                playerPatch.setStamina(currentStamina - (percentCost ? extraCost * maxStamina : extraCost));
                return true;
            } else if (allowLowerStamina && stamina > 0.0F) {
                playerPatch.setStamina(0.0F);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();

        if(!container.getExecutor().isLogicalClient()){
            // Once more than 16 ticks pass since the player's last action while a chain is in
            // progress, all combo state resets, so a late cast starts a new chain.
            if(container.getServerExecutor().getTickSinceLastAction() > 16
                    && ((container.getDataManager().getDataValue(EFASkillKeys.COMBO_COUNTER) > 0)
                    || (container.getDataManager().getDataValue(EFASkillKeys.COMBO_INDEX) > -1))){
                container.getDataManager().setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                container.getDataManager().setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                container.getDataManager().setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
            }

            // The parry window counts down from 15 by one each tick, then is set to -1. Both 0 and
            // -1 fail the > 0 checks, so the window closes on the tick it reaches 0. Once it is
            // -1, neither branch writes, so it stops syncing every tick.
            int parriedTick = container.getDataManager().getDataValue(EFASkillKeys.LAST_PARRIED_TICK);

            if(parriedTick > 0){
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, parriedTick - 1);
            }
            else if(parriedTick == 0){
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, -1);
            }
        }
        // Everything below is client-only visuals and runs only while the skill is enabled and an
        // element enchantment is active.
        if (container.isDisabled() || !container.getExecutor().isLogicalClient() ) {
            return;
        }

        if(!player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT) && !player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
            return;
        }
        ItemStack mainItemStack = player.getMainHandItem();
        ItemStack offItemStack = player.getOffhandItem();

        Map<InteractionHand, ItemStack> itemStacks = Map.of(InteractionHand.MAIN_HAND, mainItemStack, InteractionHand.OFF_HAND, offItemStack);
        for(Map.Entry<InteractionHand, ItemStack> stackEntry : itemStacks.entrySet()){
            CapabilityItem capabilityItem = EpicFightCapabilities.getItemStackCapability(stackEntry.getValue());
            boolean showOffHand = capabilityItem.checkOffhandValid(playerPatch);
            // Empty hands are skipped, as is an off-hand item whose capability reports it is not
            // valid in the off hand for this player.
            if(stackEntry.getValue() == ItemStack.EMPTY || (stackEntry.getKey() == InteractionHand.OFF_HAND && !showOffHand)) {
                continue;
            }

            // The item renderer's trail endpoints mark the blade segment in joint space. Without
            // them, a segment from the origin to (0, 0.2, -1.5) is used.
            TrailInfo result = null;
            RenderItemBase renderItemBase = RenderEngine.getInstance().getItemRenderer(stackEntry.getValue());
            if(renderItemBase != null && renderItemBase.trailInfo() != null) {
                result = renderItemBase.trailInfo();
            }
            Vec3 lineStart = new Vec3(0, 0, 0);
            Vec3 lineEnd = new Vec3(0, 0.2, -1.5);
            if(result != null){
                lineStart = result.start();
                lineEnd = result.end();
            }

            // The main hand follows the Tool_R joint and the off hand Tool_L; the weapon is
            // skipped if the armature has no joint with that name.
            Joint joint = stackEntry.getKey() == InteractionHand.MAIN_HAND ? playerPatch.getArmature()
                    .searchJointByName("Tool_R") : playerPatch.getArmature().searchJointByName("Tool_L");
            if(joint != null){
                // Only weapons with the matching passive skill spark, and only while lightning
                // enchantment is active; each call adds four electricity particles per such hand.
                if(capabilityItem.getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get()
                        && player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)){
                    generateParticleLine(playerPatch, joint, EFAParticles.ELECTRICITY_A.get(), lineStart, lineEnd, 4);
                }
            }
        }
    }

    /**
     * Places particles at random points along the segment from startPos to endPos in the joint's
     * local space. With the default segment and progress 0.5, the point before jitter is (0, 0.1,
     * -0.75).
     */
    private static void generateParticleLine(LivingEntityPatch<?> entityPatch, Joint joint, ParticleType<?> particle,
                                             Vec3 startPos, Vec3 endPos, int count) {
        // The cast only holds on the client; updateContainer returns on the server before calling
        // this method.
        ClientLevel level = (ClientLevel) entityPatch.getOriginal().level();
        RandomSource random = level.getRandom();

        for (int i = 0; i < count; i++) {
            float progress = random.nextFloat();
            Vec3 offset = endPos.subtract(startPos).scale(progress);

            // 添加随机偏移
            float offsetX = (random.nextFloat() - 0.5f) * 0.5f;
            // nextFloat is in [0, 1), so each axis is shifted by a value in [-0.25, 0.25).
            float offsetY = (random.nextFloat() - 0.5f) * 0.5f;
            float offsetZ = (random.nextFloat() - 0.5f) * 0.5f;
            offset = offset.add(offsetX, offsetY, offsetZ);

            // The offset is measured from startPos, so startPos is added back to get the
            // joint-local point, which is then converted to a world position for spawning.
            Vec3 particleWorldPos = ArmatureUtil.getJointWorldPosition(entityPatch, joint, offset.add(startPos));

            // The particle also carries the entity id, joint id and local point, so it is tied to
            // this joint rather than only its spawn position.
            ParticleOptions particleOptions = new EFAJointFollowParticleOptions(
                    particle,
                    entityPatch.getOriginal().getId(),
                    joint.getId(),
                    offset.add(startPos)
            );

            // Zero velocity keeps each particle at the spawned point.
            level.addParticle(
                    particleOptions,
                    particleWorldPos.x,
                    particleWorldPos.y,
                    particleWorldPos.z,
                    0.0, 0.0, 0.0
            );
        }
    }

    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // When attack and the innate skill share a key, the innate key text is prefixed with the
        // long-press hint; otherwise the prefix is an empty translatable component.
        boolean isAttackKeySame = EpicFightKeyMappings.ATTACK.getKey() == EpicFightKeyMappings.WEAPON_INNATE_SKILL.getKey();

        list.add(Component.translatable("skill.epicfight_awaken.wr_skill").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip").withStyle(ChatFormatting.GRAY));

        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip1").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip2-1",
                EpicFightKeyMappings.ATTACK.getTranslatedKeyMessage(),
                Component.translatable(isAttackKeySame ? "key_info.epicfight_awaken.long_press" : "").append(EpicFightKeyMappings.WEAPON_INNATE_SKILL.getTranslatedKeyMessage()),
                EpicFightKeyMappings.DODGE.getTranslatedKeyMessage()).withStyle(ChatFormatting.WHITE));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip2-2",
                EFAKeyMappings.SKILL_KEY1.getTranslatedKeyMessage(),
                EFAKeyMappings.SKILL_KEY2.getTranslatedKeyMessage()).withStyle(ChatFormatting.WHITE));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip3").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip4").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip5").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip6").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip7").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip8").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.tooltip9").withStyle(ChatFormatting.YELLOW));

        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.passive").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.stamina_regen").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.guard_counter").withStyle(ChatFormatting.AQUA));

        return list;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return false;
    }
}
