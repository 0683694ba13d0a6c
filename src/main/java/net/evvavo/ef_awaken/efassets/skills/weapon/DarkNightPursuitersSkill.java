/*
 * Drives a weapon innate skill as a set of animation combos whose progress lives in the
 * container's skill data: COMBO_INDEX picks a list in comboList, COMBO_COUNTER picks a step in it,
 * and LAST_COMBO_INDEX records the combo that just finished. onInitiate adds listeners that
 * redirect other skill casts into this one, dodge, block or evade hits during certain animations,
 * and build "shadow surge" charge. On the client, getExecutionPacket packs a facing angle and two
 * key flags into the cast request; executeOnServer reads them together with the combo state to
 * choose the next animation. updateContainer runs every tick. It times out idle combos, counts
 * down the post-parry counter window and drains surge. drawOnGui shows the surge value and its
 * timer.
 */
package net.evvavo.ef_awaken.efassets.skills.weapon;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.client.key.EFAKeyMappings;
import net.evvavo.ef_awaken.efassets.EFAEntityState;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;

import org.joml.Vector3f;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.registry.entries.EpicFightParticles;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The fields hold only animation lists that the constructor fills. Per-player state such as combo
 * position, surge, parry window and key flags is read from and written to each container's data
 * manager.
 */
public class DarkNightPursuitersSkill extends WeaponInnateSkill {
    /**
     * Key under which onInitiate registers most of its listeners, and by which onRemoved
     * unregisters them again.
     */
    private static final UUID EVENT_UUID = UUID.fromString("a42e0198-fdbc-11eb-9a03-1242ac131145");
    /**
     * Index 0 in comboList. Besides chaining heavy autos, membership here makes DELIVER_DAMAGE_PRE
     * add SHADOW_CHARGE_HEAVY and makes START_ACTION grant a short stun immunity.
     */
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> heavyCombo = new ArrayList<>();
    /**
     * Index 7. Step 0 (SHADOW_STEP) is started directly by skill key 1 in executeOnServer. Later
     * steps are reachable only after onShadowStepSuccess sets index 7 with counter 1. Counters 2,
     * 4 and 5 end the chain at once.
     */
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dodgeCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> hookCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> skillCombo1 = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> skillCombo2 = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> skillCombo3 = new ArrayList<>();
    /**
     * Index 9: the enhanced phantom dance. executeOnServer picks it over skillCombo3 when surge
     * has reached MAX_SHADOW_SURGE_CHARGE, and during it TAKE_DAMAGE_INCOME evades every hit that
     * does not bypass invulnerability.
     */
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> skillCombo3s = new ArrayList<>();
    /**
     * Phantom dance finishers. They are not in comboList, so they are played by name when a dance
     * ends. START_ACTION empties surge when one starts, and ATTACK_PHASE_END returns half of max
     * stamina.
     */
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> skillCombo3end = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dashCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> airCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> guardCombo = new ArrayList<>();
    //combo index:
    //0 heavy
    //1 skill1
    //2 skill2
    //3 skill3
    //4 empty
    //5 shadow lunge
    //6 air attack
    //7 shadow step
    //8 hook
    //9 enhanced skill3
    //10 guard counter

    private final List<List<AnimationManager.AnimationAccessor<? extends StaticAnimation>>> comboList = new ArrayList<>();
    /**
     * Stamina costs and regains below are fractions of max stamina, not absolute points. For
     * example, SHADOW_STEP_COST 0.15 with a max of 20 deducts 3 stamina in isStaminaEnough.
     */
    public static final float SHADOW_STEP_COST = 0.15f;
    public static final float PHANTOM_DANCE_COST = 0.25f;
    public static final float COUNTER_COST = 0.1f;
    private static final float COUNTER_TP_COST = 0.15f;
    private static final float COUNTER_FORCE_TP_COST = 0.15f;
    private static final float COUNTER_REGEN = 0.25f;
    public static final float NIGHT_FALL_REGEN = 0.25f;
    public static final float REAVER_REGEN = 0.25f;
    public static final float NORMAL_REGEN = 0.15f;
    /**
     * Value LAST_PARRIED_TICK is set to on a parry. updateContainer lowers it by one per tick, so
     * a guard counter can be cast for about 15 ticks, roughly 0.75 s at 20 ticks per second.
     */
    public static final int ALLOWED_COUNTER_TICK = 15;
    /**
     * Upper bound of surge. shadowSurgeCharge clamps to 0..300. Only an exact 300 selects the
     * enhanced dance and the per-attack stamina bonus in START_ACTION; the on-hit bonus in
     * DELIVER_DAMAGE_PRE applies only below it.
     */
    private static final float MAX_SHADOW_SURGE_CHARGE = 300f;
    /**
     * Ticks the surge timer runs before updateContainer removes 100 surge. drawOnGui multiplies by
     * 0.05, so a fresh timer shows as 20.0s.
     */
    private static final int MAX_SHADOW_SURGE_DURATION = 400;

    /**
     * Surge granted by each kind of event; the listeners and shadowSurgeCharge add these amounts.
     */
    public static final float SHADOW_CHARGE_HEAVY = 15f;
    private static final float SHADOW_CHARGE_NORMAL = 10f;
    private static final float SHADOW_CHARGE_HOOK = 10f;
    public static final float SHADOW_CHARGE_THROW = 15f;
    public static final float SHADOW_CHARGE_LAST = 50f;
    private static final float SHADOW_CHARGE_BLOCK = 20f;
    private static final float SHADOW_CHARGE_COUNTER = 20f;
    private static final float SHADOW_CHARGE_SHADOW_STEP = 40f;
    private static final float SHADOW_CHARGE_DUSK_REAVER = 25f;
    private static final float SHADOW_CHARGE_NIGHT_FALL = 60f;
    private static final float SHADOW_CHARGE_PURSUIT = 15f;

    /**
     * Maximum reach of the teleporting guard counter. It is compared squared, so the player must
     * be within 576 squared blocks of the target.
     */
    public static final double COUNTER_TP_DISTANCE = 24;
    /**
     * Minimum surge needed before the teleport counter is attempted. The surge is only checked,
     * not spent.
     */
    public static final float COUNTER_TP_SURGE_REQUIRED = 15;

    /**
     * Sets the builder's resource to NONE before the base constructor runs, then builds the combo
     * tables. Stamina for each move is taken by this class's own isStaminaEnough calls.
     */
    public DarkNightPursuitersSkill(Builder<?> builder) {
        super(builder.setResource(Resource.NONE));
        this.initCombo();
    }

    /**
     * List positions are meaningful. They are the COMBO_COUNTER values that the listeners and
     * executeOnServer compare against, for example hookCombo.get(1) and get(2) in START_ACTION.
     * Reordering any add call changes which animation a counter selects.
     */
    private void initCombo(){
        heavyCombo.add(DarkNightPursuitersAnimations.DP_HEAVY_AUTO_1);
        heavyCombo.add(DarkNightPursuitersAnimations.DP_HEAVY_AUTO_2);
        heavyCombo.add(DarkNightPursuitersAnimations.DP_HEAVY_AUTO_3);
        heavyCombo.add(DarkNightPursuitersAnimations.DP_HEAVY_AUTO_4);

        skillCombo1.add(DarkNightPursuitersAnimations.DP_NIGHT_FALL);
        skillCombo2.add(DarkNightPursuitersAnimations.DP_DUSK_REAVER_1);
        skillCombo2.add(DarkNightPursuitersAnimations.DP_DUSK_REAVER_2);
        skillCombo3.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_START);
        skillCombo3.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_2);
        skillCombo3.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_3);
        skillCombo3.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_4);
        skillCombo3.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_5);
        skillCombo3s.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_START_ENHANCED);
        skillCombo3s.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_2_ENHANCED);
        skillCombo3s.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_3_ENHANCED);
        skillCombo3s.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_4_ENHANCED);
        skillCombo3s.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_5_ENHANCED);
        skillCombo3end.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1);
        skillCombo3end.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2);
        skillCombo3end.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1_ENHANCED);
        skillCombo3end.add(DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2_ENHANCED);

        dashCombo.add(DarkNightPursuitersAnimations.DP_SHADOW_LUNGE_1);
        dashCombo.add(DarkNightPursuitersAnimations.DP_SHADOW_LUNGE_2);
        dashCombo.add(DarkNightPursuitersAnimations.DP_SHADOW_LUNGE_3);
        airCombo.add(DarkNightPursuitersAnimations.DP_FALLING_SHADOW);
        guardCombo.add(DarkNightPursuitersAnimations.DP_GUARD_COUNTER);

        dodgeCombo.add(DarkNightPursuitersAnimations.SHADOW_STEP);
        dodgeCombo.add(DarkNightPursuitersAnimations.DP_THROW_BLADE_AUTO_1);
        dodgeCombo.add(DarkNightPursuitersAnimations.DP_THROW_BLADE_AUTO_2);
        dodgeCombo.add(DarkNightPursuitersAnimations.SHADOW_PURSUIT);
        // The same heavy finisher also sits in heavyCombo. Here it is dodge step 4, reached after
        // SHADOW_PURSUIT raises the counter to 4.
        dodgeCombo.add(DarkNightPursuitersAnimations.DP_HEAVY_AUTO_4);
        dodgeCombo.add(DarkNightPursuitersAnimations.DP_AUTO_3_SPC);

        hookCombo.add(DarkNightPursuitersAnimations.HOOK_PULL);
        hookCombo.add(DarkNightPursuitersAnimations.HOOK_AIR);
        hookCombo.add(DarkNightPursuitersAnimations.HOOK_GROUND);
        hookCombo.add(DarkNightPursuitersAnimations.HOOK_SLASH_GROUND);
        hookCombo.add(DarkNightPursuitersAnimations.HOOK_SLASH_AIR);
        hookCombo.add(DarkNightPursuitersAnimations.HOOK_SPIN_SLASH_AIR);
        hookCombo.add(DarkNightPursuitersAnimations.DP_FALLING_SHADOW);

        comboList.add(heavyCombo);
        comboList.add(skillCombo1);
        comboList.add(skillCombo2);
        comboList.add(skillCombo3);
        // Empty slot keeps index 4 free so later indices line up. The size check in
        // executeOnServer plays nothing for it, and START_ACTION resets any combo stuck at 4
        // because no animation is contained in it.
        comboList.add(new ArrayList<>());
        comboList.add(dashCombo);
        comboList.add(airCombo);
        comboList.add(dodgeCombo);
        comboList.add(hookCombo);
        comboList.add(skillCombo3s);
        comboList.add(guardCombo);
    }

    /**
     * Adds six listeners to the player's event listener. Each closes over this container and its
     * data manager, so they read and write the same per-player state as executeOnServer and
     * updateContainer.
     */
    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        PlayerPatch<?> playerPatch = container.getExecutor();
        SkillDataManager dataManager = container.getDataManager();

        // Turns casts of other skills into casts of this one. The counter written just before
        // redirectSkillCast is what the next executeOnServer call reads, so each branch chooses
        // the follow-up step by setting it.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Player.CAST_SKILL, EVENT_UUID, event -> {
            int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
            int comboCounter = dataManager.getDataValue(EFASkillKeys.COMBO_COUNTER);
            int lastCombo = dataManager.getDataValue(EFASkillKeys.LAST_COMBO_INDEX);
            Skill skill = event.getSkillContainer().getSkill();
            // A dodge pressed while the parry window is open becomes a guard counter: index 10,
            // counter 0, which executeOnServer handles first.
            if(skill.getCategory() == SkillCategories.DODGE){
                Integer lastParriedTick = dataManager.getDataValue(EFASkillKeys.LAST_PARRIED_TICK);
                // LAST_PARRIED_TICK stays above 0 only during the window opened in
                // TAKE_DAMAGE_INCOME; 0 and -1 both mean closed.
                if(lastParriedTick>0){
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 10);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                    redirectSkillCast(container, event);
                }
            }
            if(skill.getCategory() == SkillCategories.BASIC_ATTACK){
                // After a guard counter, the counter is 2. A basic attack forces it to 1, so
                // executeOnServer switches to night fall (index 1). The innate key, sent without
                // this rewrite, leaves 2 and leads to dusk reaver instead.
                if(comboIndex == 10 && (comboCounter == 1 || comboCounter == 2)){
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
                    redirectSkillCast(container, event);
                }
                // After a successful shadow step (counter 1) or during pursuit (3), a basic attack
                // forces 3, which plays SHADOW_PURSUIT and then advances to 4. At 4 or 5 it forces
                // 5 (DP_AUTO_3_SPC) and sets the basic combo counter to 3, so the weapon's normal
                // chain resumes at that position.
                if(comboIndex == 7){
                    if(comboCounter == 1 || comboCounter == 3){
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 3);
                        redirectSkillCast(container, event);
                    }
                    if(comboCounter == 4 || comboCounter == 5){
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 5);
                        playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 3);
                        redirectSkillCast(container, event);
                    }
                }
                // Heavy autos keep chaining through basic attacks, except right after a dash. A
                // finished lunge leaves LAST_COMBO_INDEX 5, so only the innate key continues the
                // heavy chain then.
                if (comboIndex == 0 && lastCombo!= 5 && comboCounter>=1){
                    redirectSkillCast(container, event);
                }
                if(comboIndex == 5 && (comboCounter == 1 || comboCounter == 2)){
                    redirectSkillCast(container, event);
                }
                if(comboIndex == 2 && comboCounter>=1){
                    redirectSkillCast(container, event);
                }
                if((comboIndex == 3 || comboIndex == 9) && comboCounter>0){
                    redirectSkillCast(container, event);
                }
                // Hook follow-ups. Counter 1 or 2 becomes 1, which executeOnServer turns into
                // night fall. Counter 3 (after HOOK_GROUND) plays the ground slash. Counter 4 or 5
                // (after HOOK_AIR) is normalised to 4 and plays the air slash.
                if(comboIndex == 8){
                    if(comboCounter == 1 || comboCounter == 2){
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
                        redirectSkillCast(container, event);
                    }
                    else if(comboCounter == 3){
                        redirectSkillCast(container, event);
                    }
                    else if(comboCounter == 4 || comboCounter == 5){
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 4);
                        redirectSkillCast(container, event);
                    }
                }
            }
        });
        // When a dodge registers, the animation now playing decides the reward. The first dodge in
        // a shadow step triggers onShadowStepSuccess. The first in a dusk reaver gives 25 surge.
        // Anything else, including later dodges in the same shadow step, gives 10. The success
        // flags are cleared in executeOnServer and START_ACTION, so each animation grants its
        // bonus once here.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.ON_DODGE, EVENT_UUID, event -> {
            boolean shadowStepSucceed = dataManager.getDataValue(EFASkillKeys.SHADOW_STEP_SUCCEED);
            boolean reaverDodgeSucceed = dataManager.getDataValue(EFASkillKeys.REAVER_DODGE_SUCCEED);
            AnimationPlayer animationPlayer = playerPatch.getAnimator().getPlayerFor(null);
            if (animationPlayer != null) {
                AssetAccessor<? extends StaticAnimation> animation = animationPlayer.getRealAnimation();
                if(!shadowStepSucceed && animation == DarkNightPursuitersAnimations.SHADOW_STEP){
                    onShadowStepSuccess(container);
                    spawnAfterImage(container.getServerExecutor(), event.getDamageSource());
                }
                else if (!reaverDodgeSucceed && skillCombo2.stream().anyMatch(accessor-> accessor == animation )) {
                    dataManager.setDataSync(EFASkillKeys.REAVER_DODGE_SUCCEED, true);
                    shadowSurgeCharge(container, SHADOW_CHARGE_DUSK_REAVER);
                    spawnAfterImage(container.getServerExecutor(), event.getDamageSource());
                } else{
                    shadowSurgeCharge(container, SHADOW_CHARGE_NORMAL);
                }
            }
        });

        // Registered to run even for events that others have already canceled, with the trailing
        // -1 passed as the ordering argument. It handles parries first, then animation-specific
        // dodges, blocks and evasions for the animation now playing.
        EFAEventSubscriptions.addEvenIfCanceled(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, (event) -> {
            ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
            if(event.getResult() == AttackResult.ResultType.BLOCKED && event.isParried()){
                DamageSource damageSource = event.getDamageSource();
                Entity attacker = damageSource.getDirectEntity();
                Entity trueAttacker = damageSource.getEntity();
                // Marks the real attacker only for indirect hits. For example, an arrow's direct
                // entity is the arrow and its entity is the shooter, so the shooter is marked. A
                // plain melee hit has the same entity for both and is not a projectile, so nothing
                // is marked. A marked target makes the teleport counter cheaper.
                if(trueAttacker!=null && attacker != null && (damageSource.is(DamageTypeTags.IS_PROJECTILE) || trueAttacker != attacker)){
                    dataManager.setDataSync(EFASkillKeys.MARKED_TARGET, trueAttacker.getId());
                }
                // Opens the counter window and adds a small 5 surge for every parried hit.
                dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, ALLOWED_COUNTER_TICK);
                shadowSurgeCharge(container, 5f);
            }

            AnimationPlayer animationPlayer = playerPatch.getAnimator().getPlayerFor(null);
            if (animationPlayer != null && animationPlayer.getRealAnimation() != null) {
                AssetAccessor<? extends StaticAnimation> animation = animationPlayer.getRealAnimation();
                DamageSource source = event.getDamageSource();
                EntityState entityState = playerPatch.getEntityState();
                // During a shadow step, once success is recorded every further hit is canceled
                // with no source checks. The first qualifying hit (has an owner, does not bypass
                // invulnerability, state allows dodging) records success; the dodge check that
                // follows then cancels that hit.
                if(animation == DarkNightPursuitersAnimations.SHADOW_STEP){
                    boolean shadowStepSucceed = dataManager.getDataValue(EFASkillKeys.SHADOW_STEP_SUCCEED);
                    if(shadowStepSucceed){
                        cancelDamage(event);
                    }else if(source.getEntity()!=null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && entityState.getState(EFAEntityState.CAN_DODGE_DAMAGE)){
                        onShadowStepSuccess(container);
                    }
                }
                // Generic evasion for any animation whose entity state sets CAN_DODGE_DAMAGE.
                // Unlike the ON_DODGE listener, the reaver bonus here is paid on every evaded hit,
                // not only the first.
                if(canDodgeDamageSource(source, event) && entityState.getState(EFAEntityState.CAN_DODGE_DAMAGE)){
                    cancelDamage(event);
                    spawnAfterImage(container.getServerExecutor(), event.getDamageSource());
                    if(skillCombo2.stream().anyMatch(accessor -> accessor == animation)){
                        boolean reaverSucceed = dataManager.getDataValue(EFASkillKeys.REAVER_DODGE_SUCCEED);
                        if(!reaverSucceed){
                            dataManager.setDataSync(EFASkillKeys.REAVER_DODGE_SUCCEED, true);
                        }
                        shadowSurgeCharge(container, SHADOW_CHARGE_DUSK_REAVER);
                        // Regain is a fraction of max stamina. For example, with REAVER_REGEN 0.25
                        // and a max of 15, the player gains 3.75.
                        playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina()*REAVER_REGEN);
                        // The effect lasts 40 ticks (2 s). It is added without ambient particles
                        // and with its icon shown, per the MobEffectInstance flag order.
                        serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 40, 0, false, false, true));
                    }
                    if (animation == DarkNightPursuitersAnimations.SHADOW_PURSUIT) {
                        shadowSurgeCharge(container, SHADOW_CHARGE_PURSUIT);
                    }
                    if (animation == DarkNightPursuitersAnimations.DP_GUARD_COUNTER) {
                        shadowSurgeCharge(container, SHADOW_CHARGE_COUNTER);
                        playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina()*COUNTER_REGEN);
                    }
                }

                // Blocking turns the hit into a parry: cancel, mark parried and BLOCKED, play the
                // clash, and call the attacker patch's onAttackBlocked. The parry check at the top
                // of this handler has already run, so this block does not open the counter window
                // in the same call.
                if(entityState.getState(EFAEntityState.CAN_BLOCK_DAMAGE) && canBlockDamageSource(event, source)){
                    shadowSurgeCharge(container, SHADOW_CHARGE_BLOCK);
                    EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(
                            serverPlayer.serverLevel(), HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, serverPlayer, event.getDamageSource().getDirectEntity());
                    playerPatch.playSound(EpicFightSounds.CLASH.get(), 0.0F, 0.0F);
                    event.cancel();
                    event.setParried(true);
                    event.setResult(AttackResult.ResultType.BLOCKED);
                    EpicFightCapabilities.getParameterizedEntityPatch(event.getDamageSource().getDirectEntity(), LivingEntity.class, LivingEntityPatch.class)
                            .ifPresent((entityPatch)-> entityPatch.onAttackBlocked(event.getDamageSource(), playerPatch));
                    // Blocking during night fall adds 40 surge on top of the 20 block charge,
                    // regains 25% of max stamina and grants 2 s of stun immunity.
                    if (animation == DarkNightPursuitersAnimations.DP_NIGHT_FALL) {
                        shadowSurgeCharge(container, 40f);
                        playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina()*NIGHT_FALL_REGEN);
                        serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 40, 0, false, false, true));
                    }
                }
                // Normal phantom dance evades with nextFloat below 0.8, an 80% chance, unless the
                // source bypasses invulnerability or dodges. A hit that is not evaded is still
                // tagged NO_IMPACT when it is a framework damage source.
                if(skillCombo3.stream().anyMatch((accessor)->{return accessor == animation;})){
                    float random = playerPatch.getOriginal().getRandom().nextFloat();
                    if(random < 0.8f && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.is(EpicFightDamageTypeTags.BYPASS_DODGE)){
                        cancelDamageWithAfterImage(container.getServerExecutor(), event);
                    }
                    else if(source instanceof EpicFightDamageSource efSource){
                        efSource.addRuntimeTag(DamageTypeTags.NO_IMPACT);
                    }
                }
                else if(skillCombo3s.stream().anyMatch((accessor)->{return accessor == animation;})){
                    if(!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)){
                        cancelDamageWithAfterImage(container.getServerExecutor(), event);
                    }
                    else if(source instanceof EpicFightDamageSource efSource){
                        efSource.addRuntimeTag(DamageTypeTags.NO_IMPACT);
                    }
                }
                // Finishers do not cancel damage. They only leave an afterimage, and the plain
                // ones do so only while the entity state level is 1 or 2.
                if(animation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1 || animation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2){
                    if(entityState.getLevel()>=1 && entityState.getLevel()<=2){
                        spawnAfterImage(container.getServerExecutor(), event.getDamageSource());
                    }
                }
                else if(animation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1_ENHANCED || animation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2_ENHANCED){
                    spawnAfterImage(container.getServerExecutor(), event.getDamageSource());
                }
            }
        }, this, -1);
        // Runs before each hit the player lands. The animation is read from the damage source
        // itself, so the rewards follow the attack that produced the hit rather than whatever
        // plays now.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_PRE, EVENT_UUID, (event) -> {
            AnimationManager.AnimationAccessor<? extends StaticAnimation> currentAnimation = event.getDamageSource().getAnimation();
            if(heavyCombo.contains(currentAnimation) || dashCombo.contains(currentAnimation)){
                shadowSurgeCharge(container, SHADOW_CHARGE_HEAVY);
            }
            LivingEntity target = event.getTarget();
            if(currentAnimation == DarkNightPursuitersAnimations.DP_NIGHT_FALL){
                // Applies the curse for 1200 ticks (60 s), using forceAddEffect so the effect is
                // added even where a normal addEffect could refuse it.
                target.forceAddEffect(new MobEffectInstance(EFAMobEffects.CURSE_OF_NIGHT, 1200, 0), target);
            }
            // Hits on a cursed target from DP_AUTO_4, falling shadow or any hook step add 10 surge
            // and regain 15% of max stamina. Both constants are 10 at present, so the hook branch
            // differs only by name.
            if(target.hasEffect(EFAMobEffects.CURSE_OF_NIGHT)
                    &&(currentAnimation == DarkNightPursuitersAnimations.DP_AUTO_4
                    || currentAnimation == DarkNightPursuitersAnimations.DP_FALLING_SHADOW
                    || hookCombo.contains(currentAnimation))){
                if(!hookCombo.contains(currentAnimation)){
                    shadowSurgeCharge(container, SHADOW_CHARGE_NORMAL);
                }else{
                    shadowSurgeCharge(container, SHADOW_CHARGE_HOOK);
                }
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina()*NORMAL_REGEN);
            }
            if(currentAnimation == DarkNightPursuitersAnimations.SHADOW_PURSUIT){
                shadowSurgeCharge(container, SHADOW_CHARGE_PURSUIT);
            }
            if(currentAnimation == DarkNightPursuitersAnimations.DP_THROW_BLADE_AUTO_1 || currentAnimation ==DarkNightPursuitersAnimations.DP_THROW_BLADE_AUTO_2){
                shadowSurgeCharge(container, SHADOW_CHARGE_THROW);
            }
            // getPhaseOrderByTime is treated as zero-based, so +1 equal to phases.length means the
            // last phase. For example, with 3 phases and time in the third, the order is 2, plus 1
            // gives 3, and 35 surge is added; the lunge finisher also curses the target.
            if(currentAnimation == DarkNightPursuitersAnimations.DP_HEAVY_AUTO_4 || currentAnimation == DarkNightPursuitersAnimations.DP_SHADOW_LUNGE_3){
                if(currentAnimation.get() instanceof AttackAnimation attackAnimation){
                    AnimationPlayer animationPlayer = playerPatch.getAnimator().getPlayerFor(currentAnimation);
                    if(animationPlayer!=null){
                        int phase = attackAnimation.getPhaseOrderByTime(animationPlayer.getElapsedTime()) + 1;
                        if(phase ==attackAnimation.phases.length){
                            shadowSurgeCharge(container, 35f);
                            if(currentAnimation == DarkNightPursuitersAnimations.DP_SHADOW_LUNGE_3){
                                target.forceAddEffect(new MobEffectInstance(EFAMobEffects.CURSE_OF_NIGHT, 1200, 0), target);
                            }
                        }
                    }
                }
            }
            // PHANTOM_DANCE_COUNT starts at 1 when a dance begins and grows by one with each
            // continued step in executeOnServer, so a longer dance scales the finisher.
            int count = dataManager.getDataValue(EFASkillKeys.PHANTOM_DANCE_COUNT);
            if(currentAnimation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1 || currentAnimation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2){
                // Multiplier grows 0.45 per step from 1.6 and caps at 7. Count 1 gives 1.6, count
                // 6 gives 3.85, count 12 gives 6.55, and from count 13 (1.6 + 12 × 0.45 = 7.0) it
                // stays 7.
                float value = Math.min(1.6f + (count-1)*0.45f, 7f);
                event.getDamageSource().attachDamageModifier(ValueModifier.multiplier(value));
                // From 6 steps the finisher knocks down. From 12 on a server level it also gains
                // dodge-bypass, unblockable and guard-puncture tags, with a sound and 60 soul
                // particles at the target.
                if(count>=6){
                    event.getDamageSource().setStunType(StunType.KNOCKDOWN);
                    Level level = target.level();
                    if(count >= 12 && level instanceof ServerLevel serverLevel){
                        event.getDamageSource().addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE);
                        event.getDamageSource().addRuntimeTag(EpicFightDamageTypeTags.UNBLOCKALBE);
                        event.getDamageSource().addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE);
                        Vec3 pos = target.position();
                        target.playSound(SoundEvents.WITHER_DEATH, 0.5F, 1.0F);
                        serverLevel.sendParticles(ParticleTypes.SOUL, pos.x, pos.y + 1.0D, pos.z, 60, 0.5D, 0.5D, 0.5D, 0.1D);
                    }
                }
            }
            else if(currentAnimation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1_ENHANCED || currentAnimation == DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2_ENHANCED){
                // Enhanced finisher: 1.5 plus 0.5 per step, capped at 9, reached at count 16 (1.5
                // + 15 × 0.5). From 16 steps it only adds sound and particles, shown while the
                // phase read is 0.
                float value = Math.min(1.5f + (count-1)*0.5f, 9f);
                event.getDamageSource().attachDamageModifier(ValueModifier.multiplier(value));
                Level level = target.level();
                if(count >= 16 && level instanceof ServerLevel serverLevel){
                    if(currentAnimation.get() instanceof AttackAnimation attackAnimation){
                        AnimationPlayer animationPlayer = playerPatch.getAnimator().getPlayerFor(DarkNightPursuitersAnimations.DP_AUTO_4);
                        if(animationPlayer!=null){
                            int phase = attackAnimation.getPhaseOrderByTime(animationPlayer.getElapsedTime());
                            if(phase == 0) {
                                Vec3 pos = target.position();
                                target.playSound(SoundEvents.WITHER_DEATH, 0.5F, 1.0F);
                                serverLevel.sendParticles(ParticleTypes.SOUL, pos.x, pos.y + target.getBbHeight()/2f, pos.z, 60, 0.5D, 0.5D, 0.5D, 0.1D);
                            }
                        }
                    }
                }
            }

            // Any hit while surge is between 0 and the cap regains 2% of max stamina plus 0.0325 ×
            // max × surge × 3 / 300. For example, max 15 and surge 150 gives 0.3 + 0.73125 =
            // 1.03125. At full surge START_ACTION pays instead.
            float shadowSurge = dataManager.getDataValue(EFASkillKeys.SHADOW_SURGE);
            if(shadowSurge > 0f &&  shadowSurge < MAX_SHADOW_SURGE_CHARGE){
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * 0.02f + 0.325f*0.1f * playerPatch.getMaxStamina() * shadowSurge * 3 / MAX_SHADOW_SURGE_CHARGE);
            }
            // Cursed targets take another ×1.3 multiplier. It is attached as a separate modifier
            // alongside any finisher multiplier set above.
            if(target.hasEffect(EFAMobEffects.CURSE_OF_NIGHT)){
                event.getDamageSource().attachDamageModifier(ValueModifier.multiplier(1.3f));
            }
        });

        // Server side only. Keeps the combo state consistent with the animation that actually
        // started, since something other than this skill can start animations, and applies
        // start-of-move effects.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Animation.START_ACTION, EVENT_UUID, (event) -> {
            if (container.getExecutor().isLogicalClient()) {
                return;
            }
            AnimationManager.AnimationAccessor<? extends StaticAnimation> currentAnimation = event.getAnimation();
            CapabilityItem cap = playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
            List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo = cap.getAutoAttackMotion(playerPatch);

            int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
            int lastComboIndex = dataManager.getDataValue(EFASkillKeys.LAST_COMBO_INDEX);

            float shadowSurge = dataManager.getDataValue(EFASkillKeys.SHADOW_SURGE);
            // At full surge, each attack animation start regains (0.02 + 0.0975) × max stamina per
            // phase. For example, max 15 with 2 phases gives (0.3 + 1.4625) × 2 = 3.525.
            if(shadowSurge == MAX_SHADOW_SURGE_CHARGE){
                if(currentAnimation.get() instanceof AttackAnimation attackAnimation){
                    int totalPhase = attackAnimation.phases.length;
                    playerPatch.setStamina(playerPatch.getStamina() + (playerPatch.getMaxStamina() * 0.02f + 0.325f*0.3f * playerPatch.getMaxStamina())*totalPhase);
                }
            }

            // Any animation outside the current combo list ends that combo, so the next cast
            // starts fresh from the basic attack counter.
            if((comboIndex>=0 && !comboList.get(comboIndex).contains(currentAnimation))){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
            }
            if(lastComboIndex!=-1 && !comboList.get(lastComboIndex).contains(currentAnimation)){
                dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
            }
            // The held weapon's second-to-last auto attack motion marks a dash (index 5) and its
            // last an air attack (index 6). A cast made during them continues with the lunge or
            // falling-shadow list.
            if(currentAnimation == combo.get(combo.size()-2)){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 5);
            }
            if(currentAnimation == combo.get(combo.size()-1)){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 6);
            }
            // Re-arms the once-per-animation reaver dodge bonus each time a dusk reaver step
            // begins.
            if(skillCombo2.stream().anyMatch((accessor)-> accessor == currentAnimation)){
                container.getDataManager().setDataSync(EFASkillKeys.REAVER_DODGE_SUCCEED, false);
            }
            // Stun immunity with amplifier 256 for the move's opening: 10 ticks for heavy and dash
            // steps, 30 for the guard counter, full immunity for 30 ticks in every dance step, and
            // 40 ticks for hook steps.
            if(heavyCombo.stream().anyMatch((accessor)-> accessor == currentAnimation) || dashCombo.stream().anyMatch((accessor)-> accessor == currentAnimation)){
                ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
                serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 10, 256, false, false, true));
            }
            if(currentAnimation == DarkNightPursuitersAnimations.DP_GUARD_COUNTER){
                ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
                serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 30, 256, false, false, true));
            }
            if(skillCombo3.contains(currentAnimation) || skillCombo3s.contains(currentAnimation)){
                ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
                serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY, 30, 256, false, false, true));
            }
            // Starting a finisher spends all surge. A duration of -1 stops updateContainer's
            // timer, and drawOnGui hides the seconds.
            if(skillCombo3end.contains(currentAnimation)){
                dataManager.setDataSync(EFASkillKeys.SHADOW_SURGE, 0f);
                dataManager.setDataSync(EFASkillKeys.SHADOW_SURGE_DURATION, -1);
            }
            // HOOK_AIR sets counter 5 and HOOK_GROUND sets counter 3. These are the values
            // CAST_SKILL and executeOnServer map to the air or ground slash.
            if(hookCombo.contains(currentAnimation)){
                if(currentAnimation == hookCombo.get(1)){
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 5);
                }
                else if(currentAnimation == hookCombo.get(2)){
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 3);
                }
                ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
                serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 40, 256, false, false, true));
            }
        });

        // The event's patch is cast to ServerPlayerPatch. At the end of each attack phase of a
        // finisher, the player regains 50% of max stamina.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Animation.ATTACK_PHASE_END, EVENT_UUID, (event) -> {
            ServerPlayerPatch serverPlayerPatch = (ServerPlayerPatch) event.getEntityPatch();
            AnimationManager.AnimationAccessor<? extends AttackAnimation> animation = event.getAnimation();
            if(skillCombo3end.stream().anyMatch((accessor)->{return accessor == animation;})){
                serverPlayerPatch.setStamina(serverPlayerPatch.getStamina() + serverPlayerPatch.getMaxStamina() * 0.5f);
            }
        });
    }

    /**
     * Unregisters from the player's listener what onInitiate added under EVENT_UUID, after the
     * base class cleanup.
     */
    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
    }
    /**
     * The original cast is canceled on both sides. Only the logical client then sends a fresh cast
     * request for this skill, whose packet getExecutionPacket builds. Nothing is sent while the
     * container is disabled. The boolean from isExecutable is discarded.
     */
    private void redirectSkillCast(SkillContainer container, SkillCastEvent event){
        event.cancel();
        if(container.getExecutor().isLogicalClient()) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(container.getExecutor().getOriginal(), LivingEntityPatch.class).ifPresent((entityPatch) -> {
                if(!this.isDisabled(container)) {
                    container.sendCastRequest(container.getClientExecutor(), ControlEngine.getInstance()).isExecutable();
                }
            });
        }
    }
    /**
     * Clamps the new total to 0..300. The drain timer restarts at 400 only when the total actually
     * rose. For example, 290 + 15 becomes 300 and restarts it, but 300 + 15 stays 300 and leaves
     * the running timer alone, so full surge still drains on schedule.
     */
    private void shadowSurgeCharge(SkillContainer container, float value){
        float preValue = container.getDataManager().getDataValue(EFASkillKeys.SHADOW_SURGE);
        float totalValue = Mth.clamp(preValue+value, 0f, MAX_SHADOW_SURGE_CHARGE);
        if(totalValue > preValue){
            container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE_DURATION, MAX_SHADOW_SURGE_DURATION);
        }
        container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE, totalValue);
    }
    private static void cancelDamageWithAfterImage(ServerPlayerPatch serverPlayerPatch, TakeDamageEvent.Income event){
        cancelDamage(event);
        spawnAfterImage(serverPlayerPatch, event.getDamageSource());
    }
    /**
     * Marks the hit as MISSED, as an evasion, unlike the block path in TAKE_DAMAGE_INCOME, which
     * sets BLOCKED and parried.
     */
    private static void cancelDamage(TakeDamageEvent.Income event){
        event.cancel();
        event.setResult(AttackResult.ResultType.MISSED);
    }
    /**
     * Sources without any entity, such as pure environmental damage, produce no sound or
     * afterimage. The packet goes only to this player and carries their position and id.
     */
    private static void spawnAfterImage(ServerPlayerPatch serverPlayerPatch, DamageSource damageSource){
        if (damageSource.getDirectEntity() != null || damageSource.getEntity()!=null) {
            ServerPlayer player = serverPlayerPatch.getOriginal();
            serverPlayerPatch.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
            PacketDistributor.sendToPlayer(player, new S2CSyncAfterImage(player.position(), player.getId()));
        }
    }
    /**
     * A hit is blockable when it has an attacker or projectile, does not bypass invulnerability
     * and is neither unblockable nor guard-puncturing.
     */
    private static boolean canBlockDamageSource(TakeDamageEvent.Income event, DamageSource source){
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) &&
                !source.is(EpicFightDamageTypeTags.UNBLOCKALBE) &&
                !source.is(EpicFightDamageTypeTags.GUARD_PUNCTURE) &&
                (event.getDamageSource().getDirectEntity() != null || event.getDamageSource().getEntity()!=null);
    }

    /**
     * Dodging checks fewer tags than blocking: unblockable or guard-puncturing hits can still be
     * evaded if they do not bypass invulnerability or dodging.
     */
    private static boolean canDodgeDamageSource(DamageSource source, TakeDamageEvent.Income event){
        return (event.getDamageSource().getDirectEntity() != null || event.getDamageSource().getEntity()!=null) &&
                !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) &&
                !source.is(EpicFightDamageTypeTags.BYPASS_DODGE);
    }
    /**
     * Besides surge and 15% stamina, this sets index 7 with counter 1, so the next cast continues
     * the shadow step chain, and grants 60 ticks of full stun immunity. The success flag stops a
     * second payout within the same step.
     */
    private void onShadowStepSuccess(SkillContainer container) {
        this.shadowSurgeCharge(container, SHADOW_CHARGE_SHADOW_STEP);
        container.getExecutor().setStamina(container.getExecutor().getStamina() + container.getExecutor().getMaxStamina()*NORMAL_REGEN);
        container.getDataManager().setDataSync(EFASkillKeys.SHADOW_STEP_SUCCEED, true);
        container.getDataManager().setDataSync(EFASkillKeys.COMBO_INDEX, 7);
        container.getDataManager().setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
        ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
        serverPlayer.addEffect(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY, 60, 256, false, false, true));
    }

    /**
     * Casting is allowed on the ground, outside spectator mode, when a basic attack is possible,
     * the guard counter window is open with index 10 set, or skill key 1 is held in a state that
     * allows shadow step. The key flag is the one updateContainer mirrors from the client.
     */
    @Override
    public boolean isExecutableState(PlayerPatch<?> executor) {
        EntityState playerState = executor.getEntityState();
        Player player = executor.getOriginal();
        SkillContainer container = executor.getSkill(this);
        boolean canCounter = container.getDataManager().getDataValue(EFASkillKeys.LAST_PARRIED_TICK) >0
                && container.getDataManager().getDataValue(EFASkillKeys.COMBO_INDEX) == 10;
        boolean key1down = container.getDataManager().getDataValue(EFASkillKeys.EFA_SKILL_KEY1);
        boolean canShadowStep = key1down && playerState.getState(EFAEntityState.CAN_USE_SHADOW_STEP);
        boolean executable = playerState.canBasicAttack() || canCounter || canShadowStep;
        return !player.isSpectator() && !executor.isInAir() && executable;
    }

    /**
     * Runs on the client only. It ticks the movement input with a 0.3 factor so the
     * up/down/left/right flags are current, turns them into an absolute facing angle, and adds
     * both extra skill key states to the request arguments.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public CPSkillRequest getExecutionPacket(SkillContainer skillContainer, CompoundTag args){
        LocalPlayerPatch executor = skillContainer.getClientExecutor();
        Input input = executor.getOriginal().input;
        input.tick(false, 0.3f);
        // Forward and left count +1, back and right -1, so opposite keys cancel to 0 and yield the
        // same angle as no input.
        int forward = input.up ? 1 : 0;
        int backward = input.down ? -1 : 0;
        int left = input.left ? 1 : 0;
        int right  = input.right ? -1 : 0;
        int vertical = forward + backward;
        int horizontal = left + right;
        float degree = getDegree(skillContainer.getExecutor(), vertical, horizontal);
        boolean skillKey1Down = EFAKeyMappings.SKILL_KEY1.isDown();
        boolean skillKey2Down = EFAKeyMappings.SKILL_KEY2.isDown();
        CompoundTag arguments = args == null ? new CompoundTag() : args;
        arguments.putFloat("degree", degree);
        arguments.putBoolean("skillKey1Down", skillKey1Down);
        arguments.putBoolean("skillKey2Down", skillKey2Down);
        return new CPSkillRequest(skillContainer.getSlot(), arguments);
    }
    /**
     * Adds an offset to the head yaw and wraps the result into -180..180. Forward adds 180, left
     * 90, right -90 and diagonals ±135 or ±45; backward or no input adds 0. For example, yaw 100
     * with forward and left gives 235, which wraps to -125.
     */
    private static float getDegree(PlayerPatch<?> executor, int vertical, int horizontal){
        float degree = executor.getOriginal().getYHeadRot();
        if((vertical == 0|| vertical == -1) && horizontal == 0){
            degree += 0f;
        }
        else if(vertical == 1 && horizontal == 0){
            degree += 180f;
        }
        else if(vertical == 0 && horizontal == 1){
            degree += 90f;
        }
        else if(vertical == 0 && horizontal == -1){
            degree -= 90f;
        }
        else if(vertical == 1 && horizontal == 1){
            degree += 135f;
        }
        else if(vertical == 1 && horizontal == -1){
            degree -= 135f;
        }
        else if(vertical == -1 && horizontal == 1){
            degree += 45f;
        }
        else if(vertical == -1 && horizontal == -1){
            degree-=45f;
        }
        degree = Mth.wrapDegrees(degree);
        return degree;
    }
    /**
     * Shorthand that always deducts the cost on success.
     */
    private static boolean isStaminaEnough(PlayerPatch<?> playerPatch, float amount, boolean canEmpty){
        return isStaminaEnough(playerPatch, amount, canEmpty, false);
    }
    /**
     * Creative players pass without paying. Otherwise the cost is compared as a fraction of max
     * stamina. For example, max 15, current 3 and cost 0.15 gives a ratio of 0.2, so 2.25 is taken
     * and 0.75 remains. With canEmpty, any positive ratio below the cost empties stamina and still
     * succeeds. A ratio of 0 fails.
     */
    private static boolean isStaminaEnough(PlayerPatch<?> playerPatch, float amount, boolean canEmpty, boolean onlyCheck){
        if(playerPatch.getOriginal().isCreative()){
            return true;
        }
        float currentStamina = playerPatch.getStamina();
        float maxStamina = playerPatch.getMaxStamina();
        float ratio = currentStamina/maxStamina;
        if(ratio >= amount){
            if(!onlyCheck){
                playerPatch.setStamina(currentStamina - amount*maxStamina);
            }
            return true;
        }else{
            if(canEmpty && ratio > 0){
                if(!onlyCheck){
                    playerPatch.setStamina(0);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * A spot counts as standable when the collision top of the block below lies within 0.5 of
     * pos.y and the entity's box fits there. For example, a full block at y 63 tops at 64, so
     * pos.y 64.0 passes. A low shape of 0.5 height or less in the standing block, such as a bottom
     * slab, lifts the checked box by its height.
     */
    public static boolean canStandHere(Level level, Vec3 pos, LivingEntity entity) {
        AABB entityBox = entity.getBoundingBox();
        double width = entityBox.getXsize();
        double height = entityBox.getYsize();
        boolean solidBelow = false;
        BlockPos blockPosBelow = BlockPos.containing(pos.x, pos.y - 1, pos.z);
        BlockState stateBelow = level.getBlockState(blockPosBelow);
        VoxelShape shapeBelow = stateBelow.getCollisionShape(level, blockPosBelow);

        if (!shapeBelow.isEmpty()) {
            double surfaceY = shapeBelow.max(Direction.Axis.Y) + blockPosBelow.getY();
            solidBelow = Math.abs(pos.y - surfaceY) <= 0.5;
        }
        BlockPos blockPosStand = BlockPos.containing(pos.x, pos.y, pos.z);
        BlockState stateStand = level.getBlockState(blockPosStand);
        VoxelShape shapeStand = stateStand.getCollisionShape(level, blockPosStand);
        double offsetY = 0;
        if (!shapeStand.isEmpty()) {
            // The shape's max here is block-local, 0 to 1, unlike the world-space surface computed
            // for the block below.
            double surfaceY = shapeStand.max(Direction.Axis.Y);
            if(surfaceY <= 0.5) {
                offsetY = surfaceY;
            }
        }
        AABB checkBox = new AABB(
                pos.x - width / 2, pos.y + offsetY, pos.z - width / 2,
                pos.x + width / 2, pos.y + offsetY + height, pos.z + width / 2
        );
        boolean spaceFree = level.noCollision(checkBox);

        return solidBelow && spaceFree;
    }

    /**
     * Rotates in the XZ plane around the Y axis and keeps y. For example, (1, 0, 0) rotated 90
     * degrees gives about (0, 0, 1).
     */
    private static Vec3 rotateVector(Vec3 defaultVec, double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double x = defaultVec.x * cos - defaultVec.z * sin;
        double z = defaultVec.x * sin + defaultVec.z * cos;
        return new Vec3(x, defaultVec.y, z);
    }
    /**
     * Decision order matters: the skill-key shadow step, then the hook, then dropping a failed
     * shadow step chain, then the guard counter, then the basic-attack gate, then choosing a combo
     * from the basic counter, and finally playing the step. Each earlier branch that returns
     * prevents every later one.
     */
    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        ServerPlayerPatch playerPatch = container.getServerExecutor();
        SkillDataManager dataManager = container.getDataManager();
        int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
        int comboCounter = dataManager.getDataValue(EFASkillKeys.COMBO_COUNTER);
        int lastComboIndex = dataManager.getDataValue(EFASkillKeys.LAST_COMBO_INDEX);
        int basicCounter = playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().getDataValue(EpicFightSkillDataKeys.COMBO_COUNTER);
        EntityState entityState = playerPatch.getEntityState();
        float yRot = args.getFloat("degree");
        boolean skillKey1Down = args.getBoolean("skillKey1Down");
        boolean skillKey2Down = args.getBoolean("skillKey2Down");

        // Shadow step may empty stamina to pay its cost. If even that fails there is no return, so
        // the press continues as a normal attack; the hook branch is skipped because this if
        // already matched.
        if(skillKey1Down && entityState.getState(EFAEntityState.CAN_USE_SHADOW_STEP)){
            if(isStaminaEnough(playerPatch, SHADOW_STEP_COST, true)){
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                dataManager.setDataSync(EFASkillKeys.SHADOW_STEP_SUCCEED, false);
                playerPatch.playAnimationSynchronized(dodgeCombo.get(0), 0f);
                container.getServerExecutor().setModelYRot(yRot, true);
                return;
            }
        }
        else if(skillKey2Down && entityState.canBasicAttack() && comboIndex !=3 && comboIndex !=9
                &&(comboIndex != 8 || comboCounter == 2 || comboCounter == 6)){
            dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 8);
            dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 3);
            playerPatch.playAnimationSynchronized(hookCombo.get(0), 0f);
            return;
        }
        boolean succeed = dataManager.getDataValue(EFASkillKeys.SHADOW_STEP_SUCCEED);
        // A shadow step that never dodged anything leaves index 7 set. Clearing it here makes this
        // press start a fresh combo instead of a follow-up.
        if(!succeed  && comboIndex == 7){
            comboIndex = -1;
            comboCounter = 0;
            dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
            dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
            dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
        }

        if(comboIndex==10){
            if(comboCounter == 0){
                boolean shouldCounter = false;
                ServerPlayer serverPlayer = playerPatch.getOriginal();
                Boolean s1keyPressed = dataManager.getDataValue(EFASkillKeys.EFA_SKILL_KEY1);
                float shadowSurge = dataManager.getDataValue(EFASkillKeys.SHADOW_SURGE);

                // With skill key 1 held and at least 15 surge, the counter teleports behind the
                // current target. This costs 25% of max stamina against the marked indirect
                // attacker and 40% otherwise, and needs range and a free spot. If that path fails
                // there is no fallback to the plain 10% counter, so the failure branch runs.
                if(s1keyPressed && shadowSurge >= COUNTER_TP_SURGE_REQUIRED){
                    Vec3 pos = serverPlayer.position();
                    LivingEntity currentTarget = playerPatch.getTarget();
                    Entity markedTarget = serverPlayer.level().getEntity(dataManager.getDataValue(EFASkillKeys.MARKED_TARGET));
                    if(currentTarget!=null){
                        Vec3 targetPos = currentTarget.position();
                        Vec3 backPos = getTargetBackPos(targetPos, pos, currentTarget, serverPlayer);
                        boolean inRange = pos.distanceToSqr(targetPos) <= COUNTER_TP_DISTANCE * COUNTER_TP_DISTANCE;
                        if(inRange && backPos!=null && isStaminaEnough(playerPatch,
                                (currentTarget==markedTarget)? 0.25f : 0.4f,
                                false)){
                            teleportBack(container, targetPos, serverPlayer, playerPatch, backPos);
                            shouldCounter = true;
                        }
                    }
                } else if(isStaminaEnough(playerPatch, COUNTER_COST, false)){
                    shouldCounter = true;
                }
                // Setting LAST_PARRIED_TICK to 0 closes the window. On the next tick
                // updateContainer clears the marked target and sets -1. Counter 2 lets a following
                // cast pick night fall or dusk reaver.
                if(shouldCounter){
                    playerPatch.playAnimationSynchronized(guardCombo.get(0), 0f);
                    dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, 0);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 2);
                }
                else{
                    // The failure sound goes through this player's own connection, so only they
                    // hear it. LAST_COMBO_INDEX 10 then forces the next basic-chain pick to start
                    // from heavy.
                    serverPlayer.connection.send(new ClientboundSoundPacket(SoundEvents.NOTE_BLOCK_DIDGERIDOO, SoundSource.PLAYERS, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), 1.0f, 1.0f, 1L));
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, 10);
                }
                return;
            }
            else if(comboCounter == 1){
                comboIndex = 1;
                comboCounter = 0;
                lastComboIndex = -1;
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 1);
            }
            else if(comboCounter == 2){
                comboIndex = 2;
                comboCounter = 0;
                lastComboIndex = -1;
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 2);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 2);
            }
        }

        if(!entityState.canBasicAttack()){
            return;
        }
        boolean canAddComboCounter = true;
        // With no active combo, the basic attack counter chooses one. When a combo has just
        // finished, counter 0 is forced so play starts from heavy. Value 3 starts a phantom dance,
        // enhanced only at exactly full surge. Any value above 3 also falls to heavy.
        if(comboIndex==-1){
            if(lastComboIndex!=-1){
                basicCounter = 0;
            }
            switch (basicCounter){
                case 0:
                default:
                    comboIndex = 0;
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 0);
                    break;
                case 1:
                    comboIndex = 1;
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 1);
                    break;
                case 2:
                    comboIndex = 2;
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 2);
                    break;
                case 3:
                    float shadowSurge = dataManager.getDataValue(EFASkillKeys.SHADOW_SURGE);
                    if(shadowSurge< MAX_SHADOW_SURGE_CHARGE){
                        comboIndex = 3;
                        dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 3);
                        dataManager.setDataSync(EFASkillKeys.PHANTOM_DANCE_COUNT, 1);
                    } else {
                        comboIndex = 9;
                        dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 9);
                        dataManager.setDataSync(EFASkillKeys.PHANTOM_DANCE_COUNT, 1);
                    }
                    break;
            }
        }
        // Out-of-range pairs play nothing but still reach the base class call, for example the
        // empty index 4 or a counter past the end of its list.
        if( comboIndex>=0 && comboIndex < comboList.size()
            && comboCounter>=0 && comboCounter< comboList.get(comboIndex).size()){
            if((comboIndex == 3 || comboIndex == 9) && comboCounter > 0){
                // Continuing a dance costs 0.25, or 0.5 when enhanced. After the last step
                // (counter 4) the counter returns to 1, so steps 1 to 4 repeat for as long as
                // stamina lasts, and each paid step raises PHANTOM_DANCE_COUNT.
                if(isStaminaEnough(playerPatch, comboIndex==3? PHANTOM_DANCE_COST : 2* PHANTOM_DANCE_COST, false)){
                    AnimationManager.AnimationAccessor<? extends StaticAnimation> animation = comboList.get(comboIndex).get(comboCounter);
                    playerPatch.playAnimationSynchronized(animation, 0f);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, comboCounter+1);
                    dataManager.setDataSync(EFASkillKeys.PHANTOM_DANCE_COUNT, dataManager.getDataValue(EFASkillKeys.PHANTOM_DANCE_COUNT) + 1);
                    if(comboCounter == comboList.get(comboIndex).size()-1){
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
                    }
                }
                else{
                    // Out of stamina, the finisher is chosen by counter parity: odd uses END_1,
                    // even uses END_2, in the variant matching the dance. For example, counter 3
                    // plays END_1. The combo then resets, and this path returns before the base
                    // call.
                    if(comboCounter % 2 == 1 ){
                        playerPatch.playAnimationSynchronized(comboIndex == 3?
                                DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1
                                : DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_1_ENHANCED, 0.0F);
                    }else{
                        playerPatch.playAnimationSynchronized(comboIndex == 3?
                                DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2
                                : DarkNightPursuitersAnimations.DP_PHANTOM_DANCE_END_2_ENHANCED, 0.0F);
                    }
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                }
                return;
            }
            // Hook counters 1 and 2 jump to night fall or dusk reaver step 0, as the guard counter
            // does. Counter 3 plays the ground slash and stores 2; counters 4 and 5 play the step
            // at their own counter position, HOOK_SLASH_AIR at 4, and store 6. Both set the value
            // directly instead of incrementing.
            if(comboIndex == 8){
                if(comboCounter == 1){
                    comboIndex = 1;
                    comboCounter = 0;
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 1);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                    playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 1);
                }
                if(comboCounter == 2){
                    comboIndex = 2;
                    comboCounter = 0;
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 2);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                    playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 2);
                }
                else if(comboCounter == 3){
                    canAddComboCounter = false;
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 2);
                }
                else if(comboCounter == 4 || comboCounter == 5){
                    canAddComboCounter = false;
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 6);
                }
            }
            AnimationManager.AnimationAccessor<? extends StaticAnimation> animation = comboList.get(comboIndex).get(comboCounter);
            playerPatch.playAnimationSynchronized(animation, 0f);
            // In the shadow step chain, throw blade 2, the heavy finisher and DP_AUTO_3_SPC end
            // everything at once, so no follow-up state lingers.
            if(comboIndex == 7 && (comboCounter == 2 || comboCounter == 4 || comboCounter ==5) ){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                return;
            }
            // Finishing a list resets the combo and records it in LAST_COMBO_INDEX. A finished
            // dash instead hands off to heavy step 1 with the basic counter at 3, while
            // LAST_COMBO_INDEX 5 keeps CAST_SKILL from redirecting basic attacks into it.
            if(comboCounter + 1 >= comboList.get(comboIndex).size()){
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, comboIndex);
                if(comboIndex==5){
                    playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 3);
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 0);
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
                    dataManager.setDataSync(EFASkillKeys.LAST_COMBO_INDEX, comboIndex);
                }
            }
            else{
                if(canAddComboCounter){
                    dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, comboCounter+1);
                }
            }
        }
        // Reached only by ordinary combo steps and out-of-range requests. Shadow step, hook start,
        // guard counter, the attack gate, phantom dance and ended shadow chains all return
        // earlier.
        super.executeOnServer(container, args);
    }

    /**
     * The direction runs from the player to the target on the target's height, and the spot lies
     * half the target's width plus 0.5 beyond its centre. For example, a width of 0.6 puts it 0.8
     * past the centre. Blocked spots are retried at ±10 up to ±90 degrees, positive first. If none
     * fits, null is returned and the caller skips the teleport.
     */
    private static Vec3 getTargetBackPos(Vec3 targetPos, Vec3 pos, Entity target, ServerPlayer serverPlayer) {
        boolean canStandBack = false;
        Vec3 backDirection = targetPos.subtract(new Vec3(pos.x, targetPos.y , pos.z)).normalize();
        float baseDistance = target.getBbWidth()/2f + 0.5f;
        Vec3 finalPos = targetPos.add(backDirection.scale(baseDistance));
        if(!canStandHere(serverPlayer.level(), finalPos, serverPlayer)){
            for (float angle = 10f; angle <= 90f; angle += 10.0f) {
                Vec3 rotatedDir1 = rotateVector(backDirection, angle);
                Vec3 rotatedDir2 = rotateVector(backDirection, -angle);
                Vec3 back1 = targetPos.add(rotatedDir1.scale(baseDistance));
                Vec3 back2 = targetPos.add(rotatedDir2.scale(baseDistance));
                if (canStandHere(serverPlayer.level(), back1, serverPlayer)) {
                    finalPos = back1;
                    canStandBack = true;
                    break;
                } else if (canStandHere(serverPlayer.level(), back2, serverPlayer)) {
                    finalPos = back2;
                    canStandBack = true;
                    break;
                }
            }
        } else{
            canStandBack = true;
        }
        if(canStandBack){
            return finalPos;
        }
        else{
            return null;
        }
    }

    /**
     * The afterimage is sent with the position from before the move, so it marks where the player
     * stood. After the teleport the player faces the target's feet, and the model yaw is copied
     * from that rotation so the body turns too. Sixty black and sixty purple dust particles mark
     * the arrival.
     */
    private static void teleportBack(SkillContainer container, Vec3 targetPos, ServerPlayer serverPlayer, ServerPlayerPatch playerPatch, Vec3 finalPos) {
        container.getServerExecutor().playSound(SoundEvents.ENDERMAN_TELEPORT, 0.0f, 0.0f);
        PacketDistributor.sendToPlayer(serverPlayer, new S2CSyncAfterImage(serverPlayer.position(), serverPlayer.getId()));
        serverPlayer.teleportTo(finalPos.x, finalPos.y, finalPos.z);
        serverPlayer.lookAt(EntityAnchorArgument.Anchor.FEET, targetPos);
        playerPatch.setModelYRot(serverPlayer.getYRot(), true);
        container.getServerExecutor().playSound(SoundEvents.ENDERMAN_TELEPORT, 0.0f, 0.0f);
        ServerLevel serverLevel = (ServerLevel) serverPlayer.level();
        DustParticleOptions dustParticleOptions = new DustParticleOptions(new Vector3f(0.0f,0.0f,0.0f), 1f);
        serverLevel.sendParticles(dustParticleOptions, finalPos.x, finalPos.y + serverPlayer.getBbHeight()/2, finalPos.z, 60, 0.65D, 0.65D, 0.65D, 1.0D);
        DustParticleOptions dustParticleOptions2 = new DustParticleOptions(new Vector3f(0.7f, 0.1f, 0.7f), 1f);
        serverLevel.sendParticles(dustParticleOptions2, finalPos.x, finalPos.y + serverPlayer.getBbHeight()/2, finalPos.z, 60, 0.65D, 0.65D, 0.65D, 1.0D);
    }

    /**
     * Server side each tick: after more than 16 ticks with no action, an unfinished combo is
     * cleared. The parry window counts down, and reaching 0 clears the mark once and moves to -1.
     * The surge timer counts down too, and at 0 it removes 100 and restarts while any surge
     * remains. For example, 250 surge becomes 150, then 50, then 0 with the timer set to -1.
     */
    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        if(!container.getExecutor().isLogicalClient()) {
            if(container.getServerExecutor().getTickSinceLastAction() > 16
                    && (container.getDataManager().getDataValue(EFASkillKeys.COMBO_COUNTER) > 0
                        || container.getDataManager().getDataValue(EFASkillKeys.COMBO_INDEX) > -1)) {
                container.getDataManager().setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                container.getDataManager().setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                container.getDataManager().setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
            }
            int lastParriedTick = container.getDataManager().getDataValue(EFASkillKeys.LAST_PARRIED_TICK);
            if(lastParriedTick>0){
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, lastParriedTick-1);
            }else if(lastParriedTick == 0){
                container.getDataManager().setDataSync(EFASkillKeys.MARKED_TARGET, -1);
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, -1);
            }

            int remainDuration = container.getDataManager().getDataValue(EFASkillKeys.SHADOW_SURGE_DURATION);
            if(remainDuration>0){
                container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE_DURATION, remainDuration-1);
            } else if(remainDuration == 0){
                float shadowSurge = container.getDataManager().getDataValue(EFASkillKeys.SHADOW_SURGE);
                shadowSurge = Mth.clamp(shadowSurge -  100f, 0f, MAX_SHADOW_SURGE_CHARGE);
                container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE, shadowSurge);
                if(shadowSurge > 0){
                    container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE_DURATION, MAX_SHADOW_SURGE_DURATION);
                }else{
                    container.getDataManager().setDataSync(EFASkillKeys.SHADOW_SURGE_DURATION, -1);
                }
            }
        }
        else{
            // Client side, the skill key 1 state is written into skill data only when it changes,
            // rather than every tick. executeOnServer and isExecutableState read this flag.
            boolean isDown = container.getDataManager().getDataValue(EFASkillKeys.EFA_SKILL_KEY1);
            if(EFAKeyMappings.SKILL_KEY1.isDown() && !isDown){
                container.getDataManager().setDataSync(EFASkillKeys.EFA_SKILL_KEY1, true);
            }else if(!EFAKeyMappings.SKILL_KEY1.isDown() && isDown){
                container.getDataManager().setDataSync(EFASkillKeys.EFA_SKILL_KEY1, false);
            }
        }
    }

    /**
     * When attack and the innate skill share one key, a warning line is added and the long-press
     * hint is put before the innate key name. The remaining lines are fixed translation keys with
     * their own colours.
     */
    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        boolean isAttackKeySame = EpicFightKeyMappings.ATTACK.getKey() == EpicFightKeyMappings.WEAPON_INNATE_SKILL.getKey();
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters").withStyle(ChatFormatting.LIGHT_PURPLE));
        if(isAttackKeySame){
            list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip_warning").withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
        }
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip").withStyle(ChatFormatting.DARK_GRAY));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip1").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip2-1",
                EpicFightKeyMappings.ATTACK.getTranslatedKeyMessage(),
                Component.translatable(isAttackKeySame ? "key_info.epicfight_awaken.long_press" : "")
                .append(EpicFightKeyMappings.WEAPON_INNATE_SKILL.getTranslatedKeyMessage()),
                EpicFightKeyMappings.DODGE.getTranslatedKeyMessage()
        ).withStyle(ChatFormatting.WHITE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip2-2",
                EFAKeyMappings.SKILL_KEY1.getTranslatedKeyMessage(),
                EFAKeyMappings.SKILL_KEY2.getTranslatedKeyMessage()
        ).withStyle(ChatFormatting.WHITE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip3").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip4").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip5").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip6").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip7").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip8").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip9").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip10").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip11").withStyle(ChatFormatting.LIGHT_PURPLE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip12").withStyle(ChatFormatting.LIGHT_PURPLE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip13").withStyle(ChatFormatting.LIGHT_PURPLE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip14").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip15").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip16").withStyle(ChatFormatting.BLUE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip17").withStyle(ChatFormatting.BLUE));
        list.add(Component.translatable("skill.epicfight_awaken.darknight_pursuiters.tooltip18").withStyle(ChatFormatting.BLUE));
        return list;
    }

    /**
     * Hides the icon while the container is disabled.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return !container.isDisabled();
    }

   /**
    * Draws the 32×32 skill icon with surge centred on it as a whole number with "%", so full surge
    * reads "300%". The timer is shown above in seconds at 0.05 per tick, for example 400 ticks as
    * "20.0s". A value of -1 gives -0.05, so the timer is hidden.
    */
   @OnlyIn(Dist.CLIENT)
   public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTick) {
       guiGraphics.pose().pushPose();
       guiGraphics.blit(container.getSkill().getSkillTexture(), (int)x, (int)y, 0.0F, 0.0F, 32, 32, 32, 32);
       float shadowSurge = container.getDataManager().getDataValue(EFASkillKeys.SHADOW_SURGE);
       float shadowDuration = container.getDataManager().getDataValue(EFASkillKeys.SHADOW_SURGE_DURATION) * 0.05f;
       String levelText = String.format("%.0f", shadowSurge);
       String durationText = String.format("%.1f", shadowDuration);
       guiGraphics.drawString(gui.getFont(), levelText+"%", x+16 - gui.getFont().width(levelText)/2f, y+16 - 4.5f, 0xFFFFFF, true);
       if(shadowDuration>=0) {
           guiGraphics.drawString(gui.getFont(), durationText+"s", x+16 - gui.getFont().width(durationText)/2f, y-9f, 0xFFFFFF, true);
       }
       guiGraphics.pose().popPose();
   }
}
