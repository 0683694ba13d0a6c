/*
 * Registers the thunder_punishment skill animation with Epic Fight and attaches timed events to
 * it. Server events play sounds and, at 3.2, strike up to ten of the nearest combat-valid living
 * entities within 16 blocks. Client events drive particles, field-of-view changes and screen
 * shaders. Each strike goes through hurtTarget, which builds a lightning damage source, applies it
 * and spawns a visual-only lightning bolt on the target. summonWaveParticle, spawnSmoke and
 * generateParticleLine only add particles and are called only from client-side events.
 * THUNDER_PUNISHMENT stays null until build has been called.
 */
package net.evvavo.ef_awaken.efassets.animations;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.combat_evolution.client.fov.CEFovManager;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.client.particle.smoke_wave.SmokeWaveOptions;
import net.evvavo.ef_awaken.client.shader.effects.EdgeLightningShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.ImpactBlurShaderManager;
import net.evvavo.ef_awaken.efassets.animation.EFAAttackAnimation;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.evvavo.ef_awaken.ticktask.EFATickTask;
import net.evvavo.ef_awaken.ticktask.EFATickTaskManager;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;
import yesman.epicfight.world.damagesource.StunType;

public class AwakenSkillAnimations {

    /**
     * Assigned only inside build, so any code reading it before build runs sees null; hurtTarget
     * receives the same accessor and tags every damage source with it.
     */
    public static AnimationManager.AnimationAccessor<EFAAttackAnimation> THUNDER_PUNISHMENT;

    /**
     * 目标最大生命值追加伤害：params[0] + 目标最大生命值 * params[1]
     */
    private static final ExtraDamageInstance.ExtraDamage TARGET_HEALTH = new ExtraDamageInstance.ExtraDamage(
            (attacker, stack, target, baseDamage, params) -> params[0] + target.getMaxHealth() * params[1],
            (world, stack, components, baseDamage, params) -> {
            }
    );

    /**
     * Registers one animation through the builder; all timing values below are positions on the
     * animation's timeline, and events marked SERVER or CLIENT run only on that side.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        // Ignores the incoming speed argument and always returns 1.0, so the playback speed
        // modifier never changes the rate at which this animation plays.
        AnimationProperty.PlaybackSpeedModifier CONSTANT_ONE = (dynamicAnimation, livingEntityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0F;


        // Two attack phases split at 1.5: the first ends at 1.5, the second runs open-ended to
        // Float.MAX_VALUE. Both use the right-hand tool joint with a null collider and carry the
        // shield-bypass source tag. From 0 to 4.5 skill use and combo attacks are switched off.
        // For the whole animation, damage sources reaching the performer resolve as SUCCESS only
        // if tagged BYPASSES_INVULNERABILITY; all others resolve as MISSED.
        THUNDER_PUNISHMENT = builder.nextAccessor("biped/skill/thunder_punishment", (accessor) ->
                new EFAAttackAnimation(0.1F, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F, 0.83F, 1.0F, 1.5F, 1.5F, Armatures.BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(DamageTypeTags.BYPASSES_SHIELD)),
                        new AttackAnimation.Phase(1.5F, 0.0F, 3.2F, 3.46F, Float.MAX_VALUE, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(DamageTypeTags.BYPASSES_SHIELD))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_2.get())
                )
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, CONSTANT_ONE)
                        .newTimePair(0, 4.5f)
                        .addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                        .newTimePair(0.0F, 4.5F).addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false)
                        .newTimePair(0.0F, Float.MAX_VALUE).addState(EntityState.ATTACK_RESULT, damageSource -> damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY) ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.MISSED)
                        .addEvents(AnimationEvent.InTimeEvent.create(3.2f, (livingEntityPatch, dynamicAnimation, params) -> {

                            // Server-side strike at 3.2, the same time as the second phase's 3.2
                            // value, so the area hit lands with that phase.
                            LivingEntity livingEntity = livingEntityPatch.getOriginal();
                            Level level = livingEntity.level();
                            // The pattern check both guards against client execution and gives the
                            // ServerLevel needed for the entity query and for spawning bolts.
                            if (level instanceof ServerLevel serverLevel) {
                                // Read once from the caster's attack damage attribute and reused
                                // for every target and every delayed follow-up. The query box is
                                // inflated by 20 on each side, then the predicate keeps only
                                // entities within 16 blocks that pass the combat targeting test.
                                // The list is sorted nearest-first.
                                float baseDamage = (float) livingEntity.getAttributeValue(Attributes.ATTACK_DAMAGE);
                                // 获取周围16米内的所有实体
                                List<LivingEntity> nearbyEntities = serverLevel.getEntitiesOfClass(LivingEntity.class,
                                        livingEntity.getBoundingBox().inflate(20.0D),
                                        entity -> entity.distanceTo(livingEntity) <= 16.0D &&
                                                TargetingConditions.forCombat()
                                                        .test(livingEntity, entity)
                                );

                                // 按距离升序排列（最近的在前）
                                nearbyEntities.sort(Comparator.comparingDouble(entity -> entity.distanceTo(livingEntity)));

                                // 对前10个实体执行攻击
                                for (int i = 0; i < Math.min(nearbyEntities.size(), 10); i++) {
                                    // Because the list is sorted nearest-first, a crowd of 14
                                    // candidates yields hits on the 10 closest; fewer than 10
                                    // candidates means every one is hit.
                                    LivingEntity entity = nearbyEntities.get(i);
                                    // Health is read right after this hit, so the follow-up check
                                    // below reflects the damage just dealt.
                                    hurtTarget(accessor, livingEntityPatch, serverLevel, entity, livingEntity, baseDamage, level);

                                    //若生命值不高于最大生命值的25%，5 tick后再补一击
                                    if (entity.getHealth() <= entity.getMaxHealth() * 0.25f) {
                                        // Example: a target with max health 40 left at 10 or less
                                        // (40 * 0.25) gets a second hurtTarget call 5 ticks later.
                                        // The task captures the target, caster, patch and
                                        // baseDamage from this loop iteration.
                                        EFATickTaskManager.addServerTask(new EFATickTask(5) {

                                            // No work at start or per tick; only onFinish acts.
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onTick() {

                                            }

                                            @Override
                                            public void onFinish() {
                                                // Skips the follow-up if the target died or was
                                                // removed during the delay, so no damage or bolt is
                                                // spawned for it.
                                                if (entity.isAlive()){
                                                    hurtTarget(accessor, livingEntityPatch, serverLevel, entity, livingEntity, baseDamage, level);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }, AnimationEvent.Side.SERVER))

                        .addEvents(AnimationEvent.InTimeEvent.create(3.2f, (livingEntityPatch, dynamicAnimation, params) -> {
                            // First ring of the shockwave: radius 4 with 18 smoke waves, plus the
                            // ground smoke burst at the caster's feet. The events at 3.3, 3.4 and
                            // 3.5 add rings of radius 8, 12 and 16 with 24, 30 and 36 particles,
                            // so the ring widens over the same 16-block reach the server hit uses.
                            summonWaveParticle(livingEntityPatch, 4f, 18);
                            spawnSmoke(livingEntityPatch.getOriginal().level(), livingEntityPatch.getOriginal().position());
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(3.3f, (livingEntityPatch, dynamicAnimation, params) -> {
                            // Second ring, radius 8 with 24 particles.
                            summonWaveParticle(livingEntityPatch, 8f, 24);
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(3.4f, (livingEntityPatch, dynamicAnimation, params) -> {
                            // Third ring, radius 12 with 30 particles.
                            summonWaveParticle(livingEntityPatch, 12f, 30);
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(3.5f, (livingEntityPatch, dynamicAnimation, params) -> {
                            // Last ring, radius 16 with 36 particles, matching the server hit's
                            // 16-block limit.
                            summonWaveParticle(livingEntityPatch, 16f, 36);
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER).params(EFASounds.LIGHTNING_START.get()))

                        .addEvents(AnimationEvent.InTimeEvent.create(0.83f, Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER).params(EFASounds.LIGHTNING_ENCHANT.get()))
                        .addEvents(AnimationEvent.InTimeEvent.create(1.0F, (livingEntityPatch, self, params) -> {
                            // At 1.0, one lightning ball particle is spawned at the right-hand
                            // tool joint, with the offset (0, 0, -1.2) passed to
                            // ArmatureUtil.getJointWorldPosition.
                            Level level = livingEntityPatch.getOriginal().level();
                            Vec3 position = ArmatureUtil.getJointWorldPosition(livingEntityPatch, Armatures.BIPED.get().toolR, new Vec3(0.0, 0.0, -1.2f));
                            // The true argument forces the particle past the client's distance
                            // cutoff for spawning.
                            level.addParticle(EFAParticles.LIGHTNING_BALL.get(), true, position.x, position.y, position.z, 0.0, 0.0, 0.0);
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InPeriodEvent.create(1.0F, 6.0F, (livingEntityPatch, self, params) -> {
                            // Runs for each tick the animation spends between 1.0 and 6.0 and
                            // scatters four electricity particles along the held item's blade
                            // segment.
                            ItemStack itemStack = livingEntityPatch.getOriginal().getMainHandItem();
                            // If the held item has no renderer, or its renderer has no trail info,
                            // the fallback segment from the origin to (0, 0.2, -1.5) is used.
                            TrailInfo trailInfo = null;
                            RenderItemBase renderItemBase = RenderEngine.getInstance().getItemRenderer(itemStack);
                            if (renderItemBase != null && renderItemBase.trailInfo() != null) {
                                trailInfo = renderItemBase.trailInfo();
                            }
                            Vec3 start = new Vec3(0, 0, 0);
                            Vec3 end = new Vec3(0, 0.2, -1.5);

                            if (trailInfo != null) {
                                start = trailInfo.start();
                                end = trailInfo.end();
                            }

                            // The null check skips particle generation if the armature has no
                            // toolR joint.
                            Joint joint = Armatures.BIPED.get().toolR;
                            if (joint != null) {
                                generateParticleLine(livingEntityPatch, joint, EFAParticles.ELECTRICITY_A.get(), start, end, 4);
                            }
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create((entitypatch, dynamicAnimation, params) -> {
                            // Field-of-view changes apply only when the performer is this client's
                            // own LocalPlayer; other entities playing the animation are skipped.
                            // The modifier set here at the start is cleared again at 0.83.
                            Entity entity = entitypatch.getOriginal();
                            if (entity instanceof LocalPlayer localPlayer) {
                                CEFovManager.setFovModifierTask(localPlayer, -0.65F, 30);
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.83F, (entitypatch, dynamicAnimation, params) -> {
                            // Reset at 0.83, the first phase's 0.83 timing value, the same moment
                            // the enchant sound plays.
                            Entity entity = entitypatch.getOriginal();
                            if (entity instanceof LocalPlayer localPlayer) {
                                CEFovManager.resetFovModifier(localPlayer);
                            }
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(1.66F, Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER).params(EFASounds.VACUUM_SLICE_1.get()))
                        .addEvents(AnimationEvent.InTimeEvent.create(1.66F, (entitypatch, dynamicAnimation, params) -> {
                            // At 1.66, together with the first slice sound, a new field-of-view
                            // modifier of -0.25 is set.
                            Entity entity = entitypatch.getOriginal();
                            if (entity instanceof LocalPlayer localPlayer) {
                                CEFovManager.setFovModifierTask(localPlayer, -0.25F, 30);
                            }
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(2.2F, (entitypatch, dynamicAnimation, params) -> {
                            // At 2.2 the modifier is set to -0.5.
                            Entity entity = entitypatch.getOriginal();
                            if (entity instanceof LocalPlayer localPlayer) {
                                CEFovManager.setFovModifierTask(localPlayer, -0.5F, 30);
                            }
                        }, AnimationEvent.Side.CLIENT))

                        .addEvents(AnimationEvent.InTimeEvent.create(3.25F, (entitypatch, dynamicAnimation, params) -> {
                            // Just after the 3.2 strike, the sign flips to a positive 0.75
                            // modifier for a shorter 20, and both screen shader effects are
                            // triggered on this client only.
                            Entity entity = entitypatch.getOriginal();
                            if (entity instanceof LocalPlayer localPlayer) {
                                CEFovManager.setFovModifierTask(localPlayer, 0.75F, 20);
                                ImpactBlurShaderManager.trigger(14, 40);
                                EdgeLightningShaderManager.trigger(50);
                            }
                        }, AnimationEvent.Side.CLIENT))
        );
    }


    /**
     * Applies one lightning strike to target. Damage type LIGHTNING_BOLT comes from the level's
     * registry; the attacker is both the direct and causing entity. The source adds TARGET_HEALTH
     * with params 5 and 0.08, so a target with max health 50 gets an extra 5 + 50 * 0.08 = 9.
     * Damage is multiplied by 3, impact by 20, and armor negation is raised by 100. The runtime
     * tags mark it as a finisher that bypasses shields, dodges and the hurt cooldown.
     */
    private static void hurtTarget(AnimationManager.AnimationAccessor<EFAAttackAnimation> accessor, LivingEntityPatch<?> livingEntityPatch, ServerLevel serverLevel, LivingEntity target,
                                   LivingEntity attacker, float baseDamage, Level level) {

        // registryOrThrow and getHolderOrThrow throw if the damage type registry or the lightning
        // bolt entry cannot be found, rather than building a source with no type.
        EpicFightDamageSource damageSource = new EpicFightDamageSource(
                target.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.LIGHTNING_BOLT),
                attacker, attacker, attacker.position())
                .setInitialPosition(attacker.position())
                .setAnimation(accessor)
                .setStunType(StunType.KNOCKDOWN)
                .setUsedItem(attacker.getItemInHand(InteractionHand.MAIN_HAND))
                .setBaseImpact(livingEntityPatch.getImpact(InteractionHand.MAIN_HAND))
                .addExtraDamage(new ExtraDamageInstance(TARGET_HEALTH, new float[]{5.0f, 0.08f}))
                .attachDamageModifier(ValueModifier.multiplier(3))
                .attachImpactModifier(ValueModifier.multiplier(20))
                .attachArmorNegationModifier(ValueModifier.adder(100))

                .addRuntimeTag(EpicFightDamageTypeTags.FINISHER)
                .addRuntimeTag(DamageTypeTags.BYPASSES_SHIELD)
                .addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE)
                .addRuntimeTag(DamageTypeTags.BYPASSES_COOLDOWN);

        // The attribute damage read in build is the amount passed here; modifiers and extra damage
        // are attached to the source, not added to this argument.
        target.hurt(damageSource, baseDamage);

        // EntityType.create may return null, hence the check below.
        LightningBolt lightningBolt = EntityType.LIGHTNING_BOLT.create(serverLevel);

        if (lightningBolt != null) {
            // Visual-only, so the bolt is spawned only for its look and sound and does not start
            // fires or deal its own damage; all damage comes from the hurt call above.
            lightningBolt.setVisualOnly(true);
            lightningBolt.moveTo(target.position());
            // level and serverLevel are the same object at the call sites in build, so the bolt is
            // created and added in the same world.
            level.addFreshEntity(lightningBolt);
        }
    }

    /**
     * Places count smoke-wave particles evenly on a ring of the given radius around the entity,
     * 0.4 above its feet. Ring positions are rotated into the entity's yaw frame. Since the angles
     * cover the full circle, the rotation only changes which point particle i lands on, not the
     * ring's shape.
     */
    private static void summonWaveParticle(LivingEntityPatch<?> livingEntityPatch, float radius, int count) {
        Vec3 livingEntityPos = livingEntityPatch.getOriginal().position();

        // 获取玩家当前的yaw角度
        float playerYaw = livingEntityPatch.getYRot();

        // 转换为弧度
        double yawRad = Math.toRadians(playerYaw);

        // 计算前后和左右方向向量
        double forwardX = -Math.sin(yawRad); // 向前的X分量
        // At yaw 0 these give forward (0, +1) on Z and the second axis (+1, 0) on X; both are unit
        // vectors, so offsets keep length radius.
        double forwardZ = Math.cos(yawRad);  // 向前的Z分量
        double rightX = Math.cos(yawRad);    // 向右的X分量
        double rightZ = Math.sin(yawRad);    // 向右的Z分量

        // Example with count 18: angles step by 20 degrees, and particle 0 sits radius blocks
        // along the forward vector.
        for (int i = 0; i < count; i++) {
            // 计算在标准坐标系中的角度
            double angle = 2 * Math.PI * i / count;

            // 在标准坐标系中的相对偏移
            double relX = Math.cos(angle) * radius;
            double relZ = Math.sin(angle) * radius;

            // 转换到以玩家朝向为基准的坐标系中
            // relX对应于前方向，relZ对应于右方向
            double offsetX = forwardX * relX + rightX * relZ;
            double offsetZ = forwardZ * relX + rightZ * relZ;

            // Each particle's own yaw turns by 360/count per step; with count 18 that is
            // playerYaw, playerYaw - 20, playerYaw - 40 and so on.
            float yaw = playerYaw - (360f / count) * i;
            // -30 plus a value in [-30, 30) gives a pitch in [-60, 0), so every wave tilts by up
            // to 60 degrees.
            float pitch = -30 + (float) (Math.random() * 60 - 30);
            float roll = 0;

            SmokeWaveOptions smokeWaveOptions = new SmokeWaveOptions(yaw, pitch, roll);

            // true forces the spawn past the distance cutoff, so wide outer rings still appear.
            livingEntityPatch.getOriginal().level().addParticle(smokeWaveOptions, true,
                    livingEntityPos.x + offsetX,
                    livingEntityPos.y + 0.4,
                    livingEntityPos.z + offsetZ,
                    0, 0, 0);
        }
    }


    /**
     * Three bursts at the centre's height, each particle pushed outward horizontally with a slight
     * 0.01 upward drift: 120 campfire smoke, 60 poof and 80 smoke.
     */
    private static void spawnSmoke(Level level, Vec3 center) {
        int startSmoke = 120;
        for (int i = 0; i < startSmoke; i++) {
            double angle = Math.random() * 2 * Math.PI;
            // Speed falls in [0.8, 1.4); the velocity points along the same angle the start offset
            // uses, so each particle moves away from where it started.
            double speed = 0.8 + Math.random() * 0.6f;
            double x = Math.cos(angle) * speed;
            double z = Math.sin(angle) * speed;
            // Campfire smoke starts up to 0.5 out along its own direction of travel.
            double startOffset = Math.random() * 0.5;
            double sx = center.x + Math.cos(angle) * startOffset;
            double sz = center.z + Math.sin(angle) * startOffset;
            level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, sx, center.y, sz, x, 0.01, z);
        }

        for (int i = 0; i < 60; i++) {
            double angle = Math.random() * 2 * Math.PI;
            // Speed in [0.8, 1.5).
            double speed = 0.8 + Math.random() * 0.7;
            double x = Math.cos(angle) * speed;
            double z = Math.sin(angle) * speed;
            // These start positions are jittered in a square up to 0.4 from the centre on each
            // axis, independent of the travel angle.
            double sx = center.x + (Math.random() - 0.5) * 0.8;
            double sz = center.z + (Math.random() - 0.5) * 0.8;
            level.addParticle(ParticleTypes.POOF, sx, center.y, sz, x, 0.01, z);
        }

        for (int i = 0; i < 80; i++) {
            double angle = Math.random() * 2 * Math.PI;
            // Speed in [0.8, 1.6); start jitter here reaches 0.5 on each axis.
            double speed = 0.8 + Math.random() * 0.8;
            double x = Math.cos(angle) * speed;
            double z = Math.sin(angle) * speed;
            double sx = center.x + (Math.random() - 0.5) * 1.0;
            double sz = center.z + (Math.random() - 0.5) * 1.0;
            level.addParticle(ParticleTypes.SMOKE, sx, center.y, sz, x, 0.01, z);
        }
    }

    /**
     * 生成从起点到终点的粒子线（相对于关节）
     *
     * @param startPos       起始位置
     * @param endPos         结束位置
     * @param particleCount  粒子数量
     */
    private static void generateParticleLine(LivingEntityPatch<?> entityPatch, Joint joint, ParticleType<?> particleType,
                                             Vec3 startPos, Vec3 endPos, int particleCount) {

        // Each particle's local position is startPos + (endPos - startPos) * t + jitter, with t
        // random in [0, 1), so points are scattered rather than evenly spaced. Example: with start
        // at the origin, end (0, 0.2, -1.5) and t = 0.5, the point before jitter is (0, 0.1,
        // -0.75).
        Level level = entityPatch.getOriginal().level();
        // Uses the level's RandomSource for t and jitter, unlike the other particle helpers, which
        // use Math.random.
        RandomSource random = level.getRandom();

        for (int i = 0; i < particleCount; i++) {
            // 计算插值比例 (0.0 到 1.0)
            float t = random.nextFloat();

            // 线性插值计算当前粒子相对偏移
            Vec3 particlePos = endPos.subtract(startPos).scale(t);

            // Each axis gets an independent jitter in [-0.25, 0.25).
            float randomX = (random.nextFloat() - 0.5f) * 0.5f;
            float randomY = (random.nextFloat() - 0.5f) * 0.5f;
            float randomZ = (random.nextFloat() - 0.5f) * 0.5f;
            particlePos = particlePos.add(randomX, randomY, randomZ);

            // startPos is added only here and in the options below, because the scaled difference
            // above is relative to startPos.
            Vec3 worldPos = ArmatureUtil.getJointWorldPosition(entityPatch, joint, particlePos.add(startPos));

            // The options carry the entity id, joint id and the same local offset used for
            // worldPos, so the particle is given both its start point and what it is tied to.
            ParticleOptions particles = new EFAJointFollowParticleOptions(particleType, entityPatch.getOriginal().getId(), joint.getId(), particlePos.add(startPos));


            // 在客户端生成粒子
            level.addParticle(
                    particles,
                    true,
                    worldPos.x, worldPos.y, worldPos.z,
                    0.0, 0.0, 0.0
            );
        }
    }
}
