/*
 * Runs a dual-sword weapon skill that chooses one of six animation chains on each cast and
 * advances through it one step at a time. The chain and its step live in the synced skill data
 * keys COMBO_INDEX and COMBO_COUNTER. The value -1 means no chain is active. executeOnServer picks
 * or continues a chain, plays the step and grants buffs. Four listeners registered in onInitiate
 * do the rest: they redirect dodge casts into counters, break a chain when an unrelated action
 * starts, add lightning and distance bonuses to outgoing damage, and dodge incoming hits.
 * updateContainer expires idle combos and the parry window on the server, and draws weapon
 * particles on the client.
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
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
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
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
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
import yesman.epicfight.api.utils.math.ValueModifier;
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
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

import static net.evvavo.ef_awaken.efassets.EFAEntityState.CAN_DODGE_ATTACK;
import static net.evvavo.ef_awaken.efassets.EFAEntityState.CAN_DODGE_DAMAGE;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.COMBO_COUNTER;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.COMBO_INDEX;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.LAST_COMBO_INDEX;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.LAST_PARRIED_TICK;
import static net.evvavo.ef_awaken.efassets.EFASkills.WOK_PASSIVE_SKILL;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_AIR_SLASH_HEAVY;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DASH_HEAVY;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DODGE_PURSUIT;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH2;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH1;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DOUBLE_BASH2;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER;
import static net.evvavo.ef_awaken.efassets.animations.VacuumSliceAnimations.VACUUM_SLICE;

/**
 * Only the combo lists are per-instance state; everything that changes per player is kept in the
 * container's SkillDataManager, so one instance can serve every player who holds the weapon.
 */
public class WOKSkill extends WeaponInnateSkill {

    /**
     * One shared key for all four listener subscriptions, which is what lets onRemoved unsubscribe
     * them by this UUID alone.
     */
    private static final UUID EVENT_UUID = UUID.fromString("d7d55312-1852-40e1-9401-f53d3996a0b2");
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> spcSkill = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> heavyCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dashCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> airCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> guardCombo = new ArrayList<>();
    private final List<AnimationManager.AnimationAccessor<? extends StaticAnimation>> dodgeCombo = new ArrayList<>();
    /**
     * Position in this list is the meaning of COMBO_INDEX everywhere: 0 heavy, 1 special move, 2
     * air, 3 dash, 4 guard counter, 5 dodge attack.
     */
    private final List<List<AnimationManager.AnimationAccessor<? extends StaticAnimation>>> comboList = new ArrayList<>();
    /**
     * Value written into LAST_PARRIED_TICK after a parry; updateContainer lowers it by one per
     * call on the server, and any positive value lets a dodge cast become a guard counter.
     */
    public static final int ALLOWED_COUNTER_TICK = 15;

    public WOKSkill(WeaponInnateSkill.Builder<?> builder){
        // No resource gates this skill; its costs are charged from stamina inside executeOnServer
        // through isStaminaEnough.
        super(builder.setResource(Resource.NONE));
        // Run once from the constructor; calling initCombo again would append a second copy of
        // every animation and every chain.
        initCombo();
    }

    /**
     * The order of the final addAll is what fixes the numeric indices used in executeOnServer and
     * the listeners; reordering it changes which chain each index selects.
     */
    public void initCombo(){
        heavyCombo.addAll(
                List.of(
                        STRAIGHTSWORD_DOUBLE_BASH1,
                        STRAIGHTSWORD_DOUBLE_BASH2
                )
        );
        spcSkill.add(VACUUM_SLICE);
        airCombo.add(STRAIGHTSWORD_AIR_SLASH_HEAVY);
        dashCombo.add(STRAIGHTSWORD_DASH_HEAVY);
        guardCombo.add(STRAIGHTSWORD_GUARD_COUNTER);
        dodgeCombo.addAll(
                List.of(
                        STRAIGHTSWORD_DODGE_SLASH2,
                        STRAIGHTSWORD_DODGE_PURSUIT
                )
        );
        comboList.addAll(List.of(heavyCombo,spcSkill,airCombo,dashCombo,guardCombo,dodgeCombo));
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        SkillDataManager skillData = container.getDataManager();

        //add event
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME, EVENT_UUID, (event) -> {
            // The lightning bonus needs LIGHTNING_ENCHANTMENT, which executeOnServer grants for
            // 600 ticks when the special move (index 1) is cast.
            if(!isDisabled(container)){
                if(player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)){
                    LivingEntity target = event.getTarget();
                    if(target.isAlive()){
                        //dmg
                        float damageMultiplier = 0.75f;
                        // For example, a hit whose original damage is 8 adds a 6-damage lightning
                        // hit, or an 8-damage one while the level is thundering.
                        if(player.level().isThundering()) damageMultiplier = 1f;
                        //无敌帧
                        int invulnerableTime = target.invulnerableTime;
                        // Zeroing the target's invulnerability frames keeps the current window
                        // from swallowing this second hit. The saved value is written back
                        // afterward so the window the target had is left as it was.
                        target.invulnerableTime = 0;
                        //伤害
                        target.hurt(new DamageSource(player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.LIGHTNING_BOLT),player,player),event.getOriginalDamage() * damageMultiplier);
                        //恢复无敌帧
                        target.invulnerableTime = invulnerableTime;
                    }
                }
            }

            // Runs whether or not the skill is disabled, unlike the lightning branch above.
            EpicFightDamageSource damageSource = event.getDamageSource();

            //远程适配
            if(damageSource.getDirectEntity() instanceof VacuumSliceEntity){
                LivingEntity target = event.getTarget();
                Entity attacker = damageSource.getEntity();
                // With no causing entity there is no distance to measure, so the hit keeps its
                // normal damage.
                if(attacker != null){
                    //根据距离算伤害
                    float distance = target.distanceTo(attacker);
                    float ratio = Mth.clamp(distance / 24f,0f,1f);

                    damageSource.attachDamageModifier(ValueModifier.multiplier(1f + ratio * 1.5f));
                }
            }
        });

        // Turns a dodge cast into this skill's own cast when a counter is available.
        // CAN_DODGE_ATTACK is checked first, so it wins over an open parry window; with neither,
        // the dodge goes ahead unchanged.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Player.CAST_SKILL, EVENT_UUID, (event) -> {
            Skill skill = event.getSkillContainer().getSkill();
            if(skill.getCategory() == SkillCategories.DODGE){
                //闪避攻击
                if(playerPatch.getEntityState().getState(CAN_DODGE_ATTACK)){
                    // Index and counter are set before the cast is redirected, so executeOnServer
                    // continues chain 5 from its first animation instead of choosing a fresh
                    // chain.
                    skillData.setDataSync(COMBO_INDEX,5);
                    skillData.setDataSync(COMBO_COUNTER,0);
                    redirectSkillCast(container,event);
                }
                //格挡反击
                else {
                    int lastParriedTick = skillData.getDataValue(LAST_PARRIED_TICK);
                    if(lastParriedTick > 0){
                        skillData.setDataSync(COMBO_INDEX,4);
                        skillData.setDataSync(COMBO_COUNTER,0);
                        redirectSkillCast(container,event);
                    }
                }
            }
        });

        //connect combo animation
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Animation.START_ACTION, EVENT_UUID, (event) -> {
            // The server owns combo state, so this listener does nothing on the logical client.
            if (container.getExecutor().isLogicalClient())
                return;

            AnimationManager.AnimationAccessor<? extends StaticAnimation> currentAnimation = event.getAnimation();
            int comboIndex = skillData.getDataValue(COMBO_INDEX);
            // Starting any action animation that is not in the active chain breaks the combo. For
            // example, an animation outside heavyCombo starting while index 0 is active resets the
            // chain to -1 and the counter to 0. The comboIndex >= 0 test avoids reading the list
            // at -1.
            if(comboIndex >= 0 && !comboList.get(comboIndex).contains(currentAnimation)){
                skillData.setDataSync(COMBO_INDEX,-1);
                skillData.setDataSync(COMBO_COUNTER,0);
            }
        });

        //dodge damage
        EFAEventSubscriptions.addEvenIfCanceled(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, EVENT_UUID, event -> {
            ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();

            EntityState entityState = playerPatch.getEntityState();
            DamageSource damageSource = event.getDamageSource();

            //格挡后允许反击
            if(event.getResult() == AttackResult.ResultType.BLOCKED && event.isParried()){
                skillData.setDataSync(LAST_PARRIED_TICK,ALLOWED_COUNTER_TICK);
            }

            //伤害规避
            if (canDodgeDamageSource(damageSource , event) && entityState.getState(CAN_DODGE_DAMAGE)) {
                event.cancel();
                event.setResult(AttackResult.ResultType.MISSED);
                // The regen delay is cleared and 10% of max stamina is given back, so with 15 max
                // stamina a dodge returns 1.5.
                playerPatch.setStaminaRegenAwaitTicks(0);
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * 0.1f);
                playerPatch.playSound(SoundEvents.ENDERMAN_TELEPORT, 0,0);
                //残影效果
                PacketDistributor.sendToPlayer(serverPlayer,new S2CSyncAfterImage(serverPlayer.position(), serverPlayer.getId()));
            }
        });

    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        player.removeEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT);

        EFAEventSubscriptions.remove(playerPatch.getEventListener(),EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(),EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(),EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(),EVENT_UUID);
    }

    /**
     * The dodge cast is cancelled on both sides. Only the logical client then sends a cast request
     * for this container, and only if the skill is not disabled; the server's copy of the data
     * already holds the index set by the caller.
     */
    private void redirectSkillCast(SkillContainer container,SkillCastEvent event){
        event.cancel();
        if(container.getExecutor().isLogicalClient()){
            EpicFightCapabilities.getUnparameterizedEntityPatch(container.getExecutor().getOriginal(), LivingEntityPatch.class).ifPresent(entityPatch -> {
                if(!isDisabled(container)){
                    container.sendCastRequest(container.getClientExecutor(), ControlEngine.getInstance()).isExecutable();
                }
            });
        }
    }

    /** Whether the damage comes from an entity and may be dodged */
    private static boolean canDodgeDamageSource(DamageSource source, TakeDamageEvent.Income event) {
        // Damage with neither a direct nor a causing entity, such as fall damage, can never be
        // dodged. The tag checks read the parameter, which the single caller fills from the same
        // event.
        return (event.getDamageSource().getDirectEntity() != null || event.getDamageSource().getEntity() != null)
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.is(EpicFightDamageTypeTags.BYPASS_DODGE);
    }

    /**
     * Casting needs a non-spectator who is either on the ground in a state that allows skills, or
     * has a pending counter. A pending dodge attack (index 5 while CAN_DODGE_ATTACK is set) or an
     * open parry window skips the in-air and canUseSkill requirements, so a counter can begin
     * mid-animation.
     */
    public boolean isExecutableState(PlayerPatch<?> executor) {
        SkillDataManager dataManager = executor.getSkill(this).getDataManager();
        boolean canDodgeAttack = dataManager.getDataValue(COMBO_INDEX) == 5 && executor.getEntityState().getState(CAN_DODGE_ATTACK);
        boolean canGuardCounter = dataManager.getDataValue(LAST_PARRIED_TICK) > 0;
        return (!executor.getOriginal().isSpectator()) && ((!executor.isInAir() && executor.getEntityState().canUseSkill()) || canDodgeAttack || canGuardCounter);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public CPSkillRequest getExecutionPacket(SkillContainer skillContainer, CompoundTag args) {
        boolean skillKey1Down = EFAKeyMappings.SKILL_KEY1.isDown();
        boolean skillKey2Down = EFAKeyMappings.SKILL_KEY2.isDown();
        CompoundTag arguments = args == null ? new CompoundTag() : args;
        arguments.putBoolean("skillKey1Down",skillKey1Down);
        arguments.putBoolean("skillKey2Down",skillKey2Down);
        return new CPSkillRequest(skillContainer.getSlot(), arguments);
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        ServerPlayerPatch playerPatch = container.getServerExecutor();
        ServerPlayer player = playerPatch.getOriginal();
        SkillDataManager dataManager = container.getDataManager();

        boolean skillKey1Down = args.getBoolean("skillKey1Down");
        boolean skillKey2Down = args.getBoolean("skillKey2Down");

        int comboIndex = dataManager.getDataValue(COMBO_INDEX);
        int comboCounter = dataManager.getDataValue(COMBO_COUNTER);



        //terminate combo
        if(skillKey2Down && isStaminaEnough(playerPatch,0.4f,false,true)){
            comboIndex = 1;
            comboCounter = 0;
        }
        //choose combo
        else if(comboIndex == -1){
            //air
            if(!player.onGround() && !playerPatch.isInAir() && player.getDeltaMovement().y > 0.03){
                comboIndex = 2;
            }
            //sprint
            else if(player.isSprinting()){
                comboIndex = 3;
            }
            //base
            else comboIndex = 0;

            comboCounter = 0;
        }

        // Clamps stale or invalid stored values so the list lookups below cannot go out of range.
        if(comboIndex >= comboList.size() || comboIndex < 0){
            comboIndex = 0;
        }
        if(comboCounter >= comboList.get(comboIndex).size() || comboCounter < 0){
            comboCounter = 0;
        }


        // Reaching the heavy chain with key 2 down means the 40% check failed, so the cast is
        // aborted and the combo cleared. Otherwise it costs 25% of max stamina, and because
        // canEmpty is true any positive stamina is enough. For example, with 20 max and 3 current,
        // stamina drops to 0 and the cast goes ahead; with 0 current it aborts.
        if (comboIndex == 0 ){
            if(skillKey2Down || !isStaminaEnough(playerPatch,0.25f,true,true)){
                dataManager.setDataSync(COMBO_INDEX,-1);
                dataManager.setDataSync(COMBO_COUNTER,0);
                return;
            }
            // Both buffs last 40 ticks, which is two seconds at the normal 20 ticks per second.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,40,0,false,false,true));
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 40, 0, false, false,true));
        }

        //特殊招式
        if(comboIndex == 1){
            // The 600-tick enchantment is what enables the lightning damage listener and the
            // client-side electricity particles.
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 60, 0, false, false,true));
            player.addEffect(new MobEffectInstance(EFAMobEffects.LIGHTNING_ENCHANTMENT, 600, 0, false, false,true));
        }

        // Consumes the parry window once the counter is cast, so each parry allows only one counter.
        if(comboIndex == 4) dataManager.setDataSync(LAST_PARRIED_TICK,0);

        //反击附加霸体
        if(comboIndex == 4 || comboIndex == 5){
            // Both counters get a short 20-tick window of high stun immunity.
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 20, 0, false, false,true));
        }

        // Plays the current step, then moves the counter on. With heavyCombo, counter 0 plays
        // BASH1 and becomes 1, so the chain stays active; the next cast plays BASH2, reaches size
        // 2 and resets. Chains with a single entry always reset after one cast.
        container.getExecutor().playAnimationSynchronized(comboList.get(comboIndex).get(comboCounter++),0f);
        if(comboCounter >= comboList.get(comboIndex).size()){
            comboIndex = -1;
            comboCounter = 0;
        }

        // Stored through setDataSync so the client and the START_ACTION listener see the same
        // chain and step.
        dataManager.setDataSync(COMBO_INDEX,comboIndex);
        dataManager.setDataSync(COMBO_COUNTER,comboCounter);

        super.executeOnServer(container, args);
    }

    /**
     * @param amount       ratio or value
     * @param canEmpty     can stamina used to be empty (empty to <=0)
     * @param isRatio      amount is ratio ?
     */
    private static boolean isStaminaEnough(PlayerPatch<?> playerPatch, float amount, boolean canEmpty, boolean isRatio) {
        if (playerPatch.getOriginal().isCreative()) {
            return true;
        } else {
            float currentStamina = playerPatch.getStamina();
            float maxStamina = playerPatch.getMaxStamina();
            float stamina = isRatio ? currentStamina / maxStamina : currentStamina;

            if (stamina >= amount) {
                playerPatch.setStamina(currentStamina - (isRatio ? amount * maxStamina : amount));
                return true;
            } else if (canEmpty && stamina > 0f){
                playerPatch.setStamina(0f);
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();


        if (!container.getExecutor().isLogicalClient()) {
            //reset combo
            if(container.getServerExecutor().getTickSinceLastAction() > 16) {
                if(container.getDataManager().getDataValue(COMBO_COUNTER) > 0 || container.getDataManager().getDataValue(COMBO_INDEX) > -1){
                    container.getDataManager().setDataSync(COMBO_COUNTER, 0);
                    container.getDataManager().setDataSync(COMBO_INDEX, -1);
                    container.getDataManager().setDataSync(LAST_COMBO_INDEX,-1);
                }
            }
            //sync reset counter
            int lastParriedTick = container.getDataManager().getDataValue(LAST_PARRIED_TICK);
            // The window counts down to 0 and then settles at -1, where neither branch runs, so
            // the value is no longer re-synced on every update.
            if(lastParriedTick > 0){
                container.getDataManager().setDataSync(LAST_PARRIED_TICK,lastParriedTick - 1);
            }
            else if(lastParriedTick == 0) {
                container.getDataManager().setDataSync(LAST_PARRIED_TICK,-1);
            }
        }
        else if (!container.isDisabled() && container.getExecutor().isLogicalClient()){
            // Either enchantment triggers the effect, but the particle used below is always
            // ELECTRICITY_A.
            if(player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT) || player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)){
                ItemStack mainHandItem = player.getMainHandItem();
                ItemStack offhandItem = player.getOffhandItem();

                Map<InteractionHand, ItemStack> map = Map.of(
                        InteractionHand.MAIN_HAND, mainHandItem,
                        InteractionHand.OFF_HAND, offhandItem
                );

                for (Map.Entry<InteractionHand, ItemStack> entry : map.entrySet()) {
                    CapabilityItem capabilityItem = EpicFightCapabilities.getItemStackCapability(entry.getValue());
                    boolean showOffHand = capabilityItem.checkOffhandValid(playerPatch);

                    // Empty stacks are skipped, and so is an off-hand item whose capability
                    // reports the off hand as not valid for this player.
                    if (entry.getValue() == ItemStack.EMPTY || entry.getKey() == InteractionHand.OFF_HAND && !showOffHand) continue;

                    TrailInfo result = null;
                    RenderItemBase renderItemBase = RenderEngine.getInstance().getItemRenderer(entry.getValue());
                    if(renderItemBase != null && renderItemBase.trailInfo() != null) result = renderItemBase.trailInfo();

                    // When the item renderer gives no trail, this default segment from the joint
                    // origin to (0, 0.2, -1.5) in joint space is used.
                    Vec3 lineStart = new Vec3(0,0,0);
                    Vec3 lineEnd = new Vec3(0,0.2,-1.5);
                    if(result != null){
                        lineStart = result.start();
                        lineEnd =  result.end();
                    }

                    // Each hand maps to its tool joint; if the armature has no joint by that name,
                    // that hand is skipped.
                    Joint joint = entry.getKey() == InteractionHand.MAIN_HAND ?
                            playerPatch.getArmature().searchJointByName("Tool_R") : playerPatch.getArmature().searchJointByName("Tool_L");

                    if(joint != null){
                        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(entry.getValue());
                        // Only weapons whose passive skill is WOK_PASSIVE_SKILL get particles:
                        // four per hand on each update.
                        if(capability.getPassiveSkill() == WOK_PASSIVE_SKILL.get()){
                            generateParticleLine(playerPatch,joint,EFAParticles.ELECTRICITY_A.get(),lineStart,lineEnd,4);
                        }
                    }

                }
            }
        }
    }

    /**
     * Casts the level to ClientLevel, so it must only be called on the client. Each particle lands
     * at a random point on the segment, moved by up to ±0.25 on each axis. That joint-local point
     * is turned into a world position for spawning and also stored in the options, with the entity
     * and joint ids, so the particle can follow the joint.
     */
    private static void generateParticleLine(LivingEntityPatch<?> entityPatch, Joint joint, ParticleType<?> particleType,Vec3 lineStart,Vec3 lineEnd,@SuppressWarnings("SameParameterValue") int particleCount){
        ClientLevel level = (ClientLevel) entityPatch.getOriginal().level();
        RandomSource random = level.getRandom();

        for (int i = 0; i < particleCount; i++) {
            float progress = random.nextFloat();
            // Picks a random point along the segment. With the fallback line and progress = 0.5 this is
            // (0, 0.1, -0.75) before jitter.
            Vec3 offset = lineEnd.subtract(lineStart).scale(progress);
            float dx = (random.nextFloat() - 0.5F) * 0.5F; // X轴抖动
            float dy = (random.nextFloat() - 0.5F) * 0.5F; // Y轴抖动
            float dz = (random.nextFloat() - 0.5F) * 0.5F; // Z轴抖动
            offset = offset.add(dx, dy, dz);

            Vec3 particlePos = ArmatureUtil.getJointWorldPosition(entityPatch, joint, offset.add(lineStart));
            ParticleOptions options = new EFAJointFollowParticleOptions(particleType, entityPatch.getOriginal().getId(),joint.getId(),offset.add(lineStart));
            level.addParticle(options, particlePos.x, particlePos.y, particlePos.z, 0, 0, 0);
        }
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();

        // When attack and the innate skill share a key, the long-press hint is put in front of the
        // innate skill key's name.
        boolean isAttackKeySame = EpicFightKeyMappings.ATTACK.getKey() == EpicFightKeyMappings.WEAPON_INNATE_SKILL.getKey();

        list.add(Component.translatable("skill.epicfight_awaken.wok_skill").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip").withStyle(ChatFormatting.GRAY));

        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip1").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip2-1",
                EpicFightKeyMappings.ATTACK.getTranslatedKeyMessage(),
                Component.translatable(isAttackKeySame ? "key_info.epicfight_awaken.long_press" : "")
                        .append(EpicFightKeyMappings.WEAPON_INNATE_SKILL.getTranslatedKeyMessage()),
                EpicFightKeyMappings.DODGE.getTranslatedKeyMessage()
                ).withStyle(ChatFormatting.WHITE));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip2-2",
                EFAKeyMappings.SKILL_KEY1.getTranslatedKeyMessage(),
                EFAKeyMappings.SKILL_KEY2.getTranslatedKeyMessage()
        ).withStyle(ChatFormatting.WHITE));


        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip3").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip4").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip5").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip6").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip7").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip8").withStyle(ChatFormatting.AQUA));

        list.add(Component.translatable("skill.epicfight_awaken.wok_skill.tooltip9").withStyle(ChatFormatting.YELLOW));

        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.passive").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.stamina_regen").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.guard_counter").withStyle(ChatFormatting.AQUA));
        return list;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return false;
    }
}
