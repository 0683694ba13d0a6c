/*
 * Implements a dual-sword weapon innate skill that chains attacks through six animation lists,
 * chosen by a combo index and stepped by a combo counter kept in the skill's synced data.
 * executeOnServer picks a list from the stored state, the extra key flags sent by
 * getExecutionPacket and the player's movement. It plays one animation, then stores the next
 * position or resets the chain. Listeners registered in onInitiate feed that state: dodge casts
 * are redirected into dodge attacks or guard counters, and a parry opens a short counter window
 * that updateContainer counts down. Unrelated actions or idle time reset the chain, while other
 * listeners add fire damage under a flame effect and turn dodged hits into misses that refund
 * stamina.
 */
package net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.client.key.EFAKeyMappings;
import net.evvavo.ef_awaken.efassets.EFAEntityState;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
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

import static net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations.SPINNING_SLASH_1;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_AIR_SLASH_HEAVY;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DASH_HEAVY;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DODGE_PURSUIT;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH1;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_DODGE_SLASH2;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH1;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.STRAIGHTSWORD_SWEEP_BASH2;

public class ROFSkill extends WeaponInnateSkill {
    /**
     * Key that every listener in onInitiate is added under, and the key onRemoved uses to take
     * them off again.
     */
    private static final UUID EVENT_UUID = UUID.fromString("343776a6-47e7-4f82-bd13-62ba8a6e04a7");
    /**
     * Each list holds the animations of one chain, which executeOnServer plays in list order.
     */
    private final List<AnimationAccessor<? extends StaticAnimation>> spcSkill = new ArrayList<>();
    private final List<AnimationAccessor<? extends StaticAnimation>> heavyCombo = new ArrayList<>();
    private final List<AnimationAccessor<? extends StaticAnimation>> dashCombo = new ArrayList<>();
    private final List<AnimationAccessor<? extends StaticAnimation>> airCombo = new ArrayList<>();
    private final List<AnimationAccessor<? extends StaticAnimation>> guardCombo = new ArrayList<>();
    private final List<AnimationAccessor<? extends StaticAnimation>> dodgeCombo = new ArrayList<>();
    /**
     * Indexed by COMBO_INDEX in the order initCombo adds them: 0 heavy, 1 special, 2 air, 3 dash,
     * 4 guard counter, 5 dodge attack.
     */
    private final List<List<AnimationAccessor<? extends StaticAnimation>>> comboList = new ArrayList<>();
    /**
     * Length of the counter window in server ticks; updateContainer lowers it by one each tick, so
     * a parry allows a counter for 15 ticks.
     */
    public static final int ALLOWED_COUNTER_TICK = 15;

    public ROFSkill(Builder<?> builder) {
        super(builder.setResource(Resource.NONE));
        // Filled here so comboList is complete before any cast reads it; calling initCombo a
        // second time would append every animation again.
        initCombo();
    }

    public void initCombo(){
        heavyCombo.addAll(List.of(STRAIGHTSWORD_SWEEP_BASH1, STRAIGHTSWORD_SWEEP_BASH2));
        spcSkill.add(SPINNING_SLASH_1);

        airCombo.add(STRAIGHTSWORD_AIR_SLASH_HEAVY);
        dashCombo.add(STRAIGHTSWORD_DASH_HEAVY);
        guardCombo.add(STRAIGHTSWORD_GUARD_COUNTER);
        dodgeCombo.addAll(List.of(STRAIGHTSWORD_DODGE_SLASH1, STRAIGHTSWORD_DODGE_SLASH2, STRAIGHTSWORD_DODGE_PURSUIT));

        // The order of this call fixes the index numbers that the listeners and executeOnServer
        // hard-code, so reordering it changes which chain each index plays.
        comboList.addAll(List.of(heavyCombo, spcSkill, airCombo, dashCombo, guardCombo, dodgeCombo));
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        // The player and dataManager captured here are shared by every listener registered below.
        SkillDataManager dataManager = container.getDataManager();

        // Runs when the player deals damage: while the flame effect is active and the skill is
        // enabled, the target is set on fire and takes an extra fire hit.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME, EVENT_UUID, ((event) -> {
            if(!isDisabled(container)){
                if(player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)){
                    LivingEntity target = event.getTarget();
                    // Fire is refreshed only below 200 ticks, the 10 seconds the next call grants,
                    // so a longer burn is not cut short.
                    if(target.getRemainingFireTicks() < 200){
                        target.igniteForSeconds(10);
                    }
                    if(target.isAlive()){
                        // The extra fire damage is a share of the hit's original damage: an
                        // 8-damage hit adds 6, or 8 when the player is burning.
                        float damageMultiplier = 0.75f;
                        //自身着火时提高额外火焰伤害倍率
                        if (player.isOnFire()){
                            damageMultiplier = 1.0f;
                        }
                        //直接调用hurt会受无敌帧影响，所以先清除无敌帧
                        int invulnerableTime = target.invulnerableTime;
                        target.invulnerableTime = 0;
                        target.hurt(new DamageSource(player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.IN_FIRE), player, player), event.getOriginalDamage() * damageMultiplier);
                        // Restoring the saved value leaves the target's invulnerability window as
                        // the original hit set it.
                        target.invulnerableTime = invulnerableTime;
                    }
                }
            }
        }));

        // Turns a dodge cast into a cast of this skill when a dodge attack or guard counter is
        // available; casts of other skill categories pass through untouched.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Player.CAST_SKILL, EVENT_UUID, (event -> {
            Skill skill = event.getSkillContainer().getSkill();
            if (skill.getCategory() == SkillCategories.DODGE) {
                if (playerPatch.getEntityState().getState(EFAEntityState.CAN_DODGE_ATTACK)) {
                    int comboCounter = dataManager.getDataValue(EFASkillKeys.COMBO_COUNTER);
                    // Index 5 selects dodgeCombo. The counter flips a stored 0 to 1 and a 1 to 0
                    // before the cast, while any other value, such as the 2 that executeOnServer
                    // leaves after a dodge slash, is kept so that the next cast reaches the
                    // pursuit.
                    dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 5);
                    if (comboCounter == 0) {
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 1);
                    } else if (comboCounter == 1) {
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    }
                    redirectSkillCast(container, event);
                } else {
                    // Without the dodge-attack state, a dodge becomes a guard counter only while
                    // the parry window in LAST_PARRIED_TICK is still open.
                    int lastParriedTick = dataManager.getDataValue(EFASkillKeys.LAST_PARRIED_TICK);
                    if (lastParriedTick > 0) {
                        dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, 4);
                        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                        redirectSkillCast(container, event);
                    }
                }
            }
        }));

        // Server only: any action that is not part of the active chain ends it, so stale combo
        // state cannot carry into an unrelated attack; with index -1 nothing is checked.
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Animation.START_ACTION, EVENT_UUID, (event) -> {
            if (container.getExecutor().isLogicalClient())
                return;

            AnimationAccessor<? extends StaticAnimation> currentAnimation = event.getAnimation();
            int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
            if (comboIndex >= 0 && !comboList.get(comboIndex).contains(currentAnimation)) {
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
            }
        });

        // Registered so that it also sees canceled events; it handles both the parry window and
        // the dodge invincibility.
        EFAEventSubscriptions.addEvenIfCanceled(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, EVENT_UUID, event -> {
            ServerPlayer serverPlayer = container.getServerExecutor().getOriginal();
            EntityState entityState = playerPatch.getEntityState();
            DamageSource damageSource = event.getDamageSource();

            // A parried block opens the counter window, which updateContainer then counts down.
            if (event.getResult() == AttackResult.ResultType.BLOCKED && event.isParried()) {
                dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, ALLOWED_COUNTER_TICK);
            }
            //如果当前正在翻滚流程中
            if (canDodgeDamageSource(damageSource, event) && entityState.getState(EFAEntityState.CAN_DODGE_DAMAGE)) {
                // Canceling the hit and marking it MISSED drops it. The player then regains a
                // tenth of max stamina at once (1.5 of 15), and regeneration starts without delay.
                event.cancel();
                event.setResult(AttackResult.ResultType.MISSED);
                playerPatch.setStaminaRegenAwaitTicks(0);
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * 0.1f);
                playerPatch.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.0f, 0.0f);
                //发送同步包
                PacketDistributor.sendToPlayer(serverPlayer,
                        new S2CSyncAfterImage(serverPlayer.position(), serverPlayer.getId()));
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        //清除烈焰附魔
        player.removeEffect(EFAMobEffects.FLAME_ENCHANTMENT);



        // All listeners were added under EVENT_UUID, so removing by that id detaches them; the
        // flame effect above is granted by the special chain in executeOnServer.
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);

        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);

        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);

        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
    }

    /**
     * Cancels the original dodge on both sides. Only the client then sends this skill's own cast
     * request, which reaches executeOnServer with the combo index the listener just stored.
     */
    private void redirectSkillCast(SkillContainer container, SkillCastEvent event) {
        event.cancel();
        if (container.getExecutor().isLogicalClient()) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(container.getExecutor().getOriginal(), LivingEntityPatch.class).ifPresent(entityPatch -> {
                if (!isDisabled(container)) {
                    container.sendCastRequest(container.getClientExecutor(), ControlEngine.getInstance()).isExecutable();
                }
            });
        }
    }

    /**
     * A hit can be dodged only if an entity caused or delivered it and its type carries neither
     * the vanilla bypass-invulnerability tag nor Epic Fight's bypass-dodge tag, so entity-less
     * damage such as falling is never dodged here.
     */
    private static boolean canDodgeDamageSource(DamageSource source, TakeDamageEvent.Income event) {
        return ((event.getDamageSource().getDirectEntity() != null || event.getDamageSource().getEntity() != null)
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && !source.is(EpicFightDamageTypeTags.BYPASS_DODGE));
    }

    /**
     * && binds tighter than ||, so execution is allowed for a grounded player in a skill-usable
     * state, for an open dodge-attack state at index 5, or for an open parry window, but never for
     * a spectator.
     */
    public boolean isExecutableState(PlayerPatch<?> executor) {
        SkillDataManager dataManager = executor.getSkill(this).getDataManager();
        boolean canDodgeAttack = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX) == 5 && executor.getEntityState().getState(EFAEntityState.CAN_DODGE_ATTACK);
        boolean canGuardCounter = dataManager.getDataValue(EFASkillKeys.LAST_PARRIED_TICK) > 0;

        return !executor.getOriginal().isSpectator() && (!executor.isInAir() && executor.getEntityState().canUseSkill() || canDodgeAttack || canGuardCounter);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return false;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public CPSkillRequest getExecutionPacket(SkillContainer skillContainer, CompoundTag args) {
        // The two extra skill keys are read on the client at cast time and sent in the packet,
        // because executeOnServer has no access to key state.
        boolean skillKey1Down = EFAKeyMappings.SKILL_KEY1.isDown();
        boolean skillKey2Down = EFAKeyMappings.SKILL_KEY2.isDown();
        // A null argument tag is replaced so the key flags can always be written.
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

        // Flags missing from the tag read as false.
        boolean skillKey1Down = args.getBoolean("skillKey1Down");
        boolean skillKey2Down = args.getBoolean("skillKey2Down");

        int comboIndex = dataManager.getDataValue(EFASkillKeys.COMBO_INDEX);
        int comboCounter = dataManager.getDataValue(EFASkillKeys.COMBO_COUNTER);

        //玩家按下技能键2 则下一个播放的动画为专属技能动画
        if (skillKey2Down && isStaminaEnough(playerPatch, 0.5f, false, true)) {
            // The half-stamina check spends stamina as part of the condition, so holding key 2
            // with at least half of max stamina (7.5 of 15) always restarts at the special attack.
            comboIndex = 1;
            comboCounter = 0;
        } else if (comboIndex == -1) {  //如果连招数为-1，根据玩家状态进入连招阶段
            // A rising jump: not on the ground, not reported as isInAir by the patch, and moving
            // upward faster than 0.03 per tick.
            if (!player.onGround() && !playerPatch.isInAir() && player.getDeltaMovement().y > 0.03) {  //空中重击
                comboIndex = 2;
            } else if (player.isSprinting()) {  //冲刺重击
                comboIndex = 3;
            } else {
                comboIndex = 0;
            }

            comboCounter = 0;
        }

        //防止连招index溢出
        if (comboIndex >= comboList.size() || comboIndex < 0) {
            // Any stored index outside 0 to 5 falls back to the heavy chain.
            comboIndex = 0;
        }

        //防止连招数溢出
        if(comboCounter >= comboList.get(comboIndex).size() || comboCounter < 0) {
            // A counter of 2 carried into the two-entry heavy chain would index past its end, so
            // it restarts at 0.
            comboCounter = 0;
        }

        if(comboIndex == 0){
            //判断体力是否足够
            if (skillKey2Down || !isStaminaEnough(playerPatch, 0.25f, true, true)) {
                // Aborting resets the chain without playing anything. If key 2 is held here, its
                // stamina check already failed, and the short-circuit skips charging the heavy
                // cost. Otherwise the heavy costs a quarter of max stamina, and with canEmpty it
                // also succeeds by draining whatever is left above zero.
                dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                return;
            }
            //重击动画期间附加的效果
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 0, false, false, true));
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 40, 0, false, false, true));
        }

        // The special attack grants 20 ticks of stun immunity and 600 ticks of the flame effect,
        // which turns on the fire-damage listener in onInitiate.
        if(comboIndex == 1){
            //专属技能增加自身韧性
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 20, 0, false, false, true));
            //专属技能为自身添加烈焰附魔
            player.addEffect(new MobEffectInstance(EFAMobEffects.FLAME_ENCHANTMENT, 600, 0, false, false, true));
        }

        // Setting the counter to 0 consumes the window once the counter is cast, so one parry grants
        // one counter.
        if(comboIndex == 4) dataManager.setDataSync(EFASkillKeys.LAST_PARRIED_TICK, 0);
        // Guard counters and dodge attacks also get 20 ticks of stun immunity.
        if(comboIndex == 4 || comboIndex == 5){
            //附加韧性
            player.addEffect(new MobEffectInstance(CEMobEffects.HIGH_STUN_IMMUNITY, 20, 0, false, false, true));
        }

        // The post-increment plays the current entry and leaves comboCounter pointing at the next
        // one.
        container.getExecutor().playAnimationSynchronized(comboList.get(comboIndex).get(comboCounter++), 0.0F);
        // From counter 0, the first slash plays and the counter jumps from 1 to 2, the pursuit.
        // From counter 1, the second slash plays and the counter reaches 2 on its own, so either
        // slash is followed by the pursuit.
        if(comboIndex == 5){
            //如果是翻滚反击 让comboCounter指针直接指向最后的追击动画
            if(comboCounter == 1){
                comboCounter = dodgeCombo.size()-1;
            }
        }

        //判断连招是否用完
        if (comboCounter >= comboList.get(comboIndex).size()) {
            // Past the last entry the chain ends: the heavy counter reaching 2 of 2 resets the
            // index to -1, so the next cast picks a chain from the player's state again.
            comboIndex = -1;
            comboCounter = 0;
        }

        // Stored and synced so the listeners, isExecutableState and the next cast all see the same
        // position.
        dataManager.setDataSync(EFASkillKeys.COMBO_INDEX, comboIndex);
        dataManager.setDataSync(EFASkillKeys.COMBO_COUNTER, comboCounter);
        // Runs only after the animation starts and the state is stored; the early return above
        // skips it.
        super.executeOnServer(container, args);
    }

    /**
     * Checks and spends stamina in one step, and creative players always pass without spending.
     * With isRatio, amount is a share of max: 0.25 against 6 of 15 stamina is 0.4, which is enough
     * and leaves 2.25. Below the amount, canEmpty still passes if any stamina remains, setting it
     * to 0; otherwise nothing is spent and the check fails.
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
            } else if (canEmpty && stamina > 0.0F) {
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

        // The combo reset and the parry countdown run only on the server and reach the client
        // through setDataSync.
        if(!container.getExecutor().isLogicalClient()){
            //超过16tick未行动则重置连招
            if (container.getServerExecutor().getTickSinceLastAction() > 16) {
                // Resets only when some combo state is set, so an idle player does not resend the
                // same values every tick.
                if (container.getDataManager().getDataValue(EFASkillKeys.COMBO_COUNTER) > 0 || container.getDataManager().getDataValue(EFASkillKeys.COMBO_INDEX) > -1) {
                    container.getDataManager().setDataSync(EFASkillKeys.COMBO_COUNTER, 0);
                    container.getDataManager().setDataSync(EFASkillKeys.COMBO_INDEX, -1);
                    container.getDataManager().setDataSync(EFASkillKeys.LAST_COMBO_INDEX, -1);
                }
            }

            // The window counts from 15 down to 1, where counters are allowed, then reaches 0 and
            // settles at -1, so later ticks write nothing.
            int lastParriedTick = container.getDataManager().getDataValue(EFASkillKeys.LAST_PARRIED_TICK);
            if (lastParriedTick > 0) {
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, lastParriedTick - 1);
            } else if (lastParriedTick == 0) {
                container.getDataManager().setDataSync(EFASkillKeys.LAST_PARRIED_TICK, -1);
            }
        }else{
            if (container.isDisabled()){
                return;
            }else{
                if (container.getExecutor().isLogicalClient()) {
                    if(!player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)){
                        //当玩家拥有烈焰附魔时
                        if(player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)){

                        }
                    }
                }
            }
        }
    }

    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // When the attack and innate-skill keys share a binding, the innate key gets a long-press
        // prefix; otherwise an empty translation key takes its place.
        boolean isAttackKeySame = EpicFightKeyMappings.ATTACK.getKey() == EpicFightKeyMappings.WEAPON_INNATE_SKILL.getKey();

        list.add(Component.translatable("skill.epicfight_awaken.rof_skill").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip").withStyle(ChatFormatting.GRAY));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip1").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip2-1",
                EpicFightKeyMappings.ATTACK.getTranslatedKeyMessage(),
                Component.translatable(isAttackKeySame ? "key_info.epicfight_awaken.long_press" : "").append(EpicFightKeyMappings.WEAPON_INNATE_SKILL.getTranslatedKeyMessage()),
                EpicFightKeyMappings.DODGE.getTranslatedKeyMessage()
        ).withStyle(ChatFormatting.WHITE));

        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip2-2",
                EFAKeyMappings.SKILL_KEY1.getTranslatedKeyMessage(),
                EFAKeyMappings.SKILL_KEY2.getTranslatedKeyMessage()
        ).withStyle(ChatFormatting.WHITE));

        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip3").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip4").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip5").withStyle(ChatFormatting.GREEN));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip6").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip7").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip8").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.rof_skill.tooltip9").withStyle(ChatFormatting.YELLOW));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.passive").withStyle(ChatFormatting.GOLD));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.stamina_regen").withStyle(ChatFormatting.AQUA));
        list.add(Component.translatable("skill.epicfight_awaken.wr_skill.guard_counter").withStyle(ChatFormatting.AQUA));
        return list;
    }
}
