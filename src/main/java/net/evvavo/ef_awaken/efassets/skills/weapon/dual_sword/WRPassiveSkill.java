/*
 * Adds a weapon passive that counts parries and uses that count to strengthen one guard-counter
 * animation. The listeners added in onInitiate all share one UUID. A parry stamps the current tick
 * and raises PARRY_COUNT, the guard counter's damage scales with that count, and updateContainer
 * clears the count once too many ticks pass after the last stamp. On the server, swing sounds are
 * swapped by parry count or by an active enchantment effect, while onInitiateClient recolours the
 * weapon trail. onRemoved takes down the listeners and the modifier for its side.
 */
package net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.sound.EFASounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.EntityDecorations;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class WRPassiveSkill extends Skill {

    /**
     * Key shared by all three listeners in onInitiate, and the only handle onRemoved uses to take
     * them off.
     */
    private static final UUID EVENT_UUID = UUID.fromString("bc315c8c-f06c-4e98-998e-9f101e16b568");

    /**
     * Texture put into the trail while the lightning enchantment effect is active.
     */
    public static final ResourceLocation TRAIL_PATH = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "textures/particle/lightning.png");

    public static final ResourceLocation MODIFIER = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "wok_skill_trail");
    public static final ResourceLocation SOUND_MODIFIER = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "wr_swing_sound_modifier");
    /**
     * Sets the category to weapon passive and the resource to none, replacing whatever the builder
     * held.
     */
    public WRPassiveSkill(SkillBuilder<?> builder) {
        super(builder.setCategory(SkillCategories.WEAPON_PASSIVE).setResource(Resource.NONE));
    }


    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        SkillDataManager dataManager = container.getDataManager();

        // Runs on each action animation start and returns at once on the logical client, so the
        // synced data writes below happen only on the server.
        EFAEventSubscriptions.add(container.getExecutor().getEventListener(), EpicFightEventHooks.Animation.START_ACTION, EVENT_UUID, event -> {
            if (container.getExecutor().isLogicalClient()) {
                return;
            }
            ServerPlayerPatch playerPatch = (ServerPlayerPatch) event.getEntityPatch();
            AnimationManager.AnimationAccessor<? extends StaticAnimation> animation = event.getAnimation();
            CapabilityItem itemCap = playerPatch.getAdvancedHoldingItemCapability(InteractionHand.MAIN_HAND);

            if (itemCap.getStyle(playerPatch) == CapabilityItem.Styles.ONE_HAND ||
                    itemCap.getStyle(playerPatch) == CapabilityItem.Styles.TWO_HAND) {
                // When main-hand style is one-hand or two-hand, starting either of these two
                // animations sets the combo attack skill's counter back to 1.
                if (animation == StraightSwordAnimations.STRAIGHTSWORD_AUTO6 || animation == StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO5) {
                    playerPatch.getSkill(SkillSlots.COMBO_ATTACKS).getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 1);
                }
            }

            if (event.getAnimation() == StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER) {
                // Stamps a time 46 ticks in the past, so updateContainer's limit of more than 60
                // leaves the count only 14 more ticks: a start at tick 1000 stores 954, and the
                // count is cleared from tick 1015.
                dataManager.setDataSync(EFASkillKeys.GUARD_COUNTER_TIME, container.getExecutor().getOriginal().tickCount - 46);
            }
        });

        EFAEventSubscriptions.add(container.getExecutor().getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME, EVENT_UUID, event -> {
            if (event.getDamageSource().getAnimation() == StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER) {
                int count = dataManager.getDataValue(EFASkillKeys.PARRY_COUNT);
                // The multiplier rises 0.2 per parry and is clamped to the range 1 to 2: no
                // parries gives 1.0, 3 give 1.6, and 5 or more give 2.0.
                event.getDamageSource().attachDamageModifier(ValueModifier.multiplier(Mth.clamp(1.0F + count * 0.2F, 1.0F, 2.0F)));
            }
        });


        //拼刀伤害 + 拼刀时间记录
        EFAEventSubscriptions.addEvenIfCanceled(container.getExecutor().getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, EVENT_UUID, event -> {
            // Added with addEvenIfCanceled so it still runs when the hit has been canceled; each
            // parry restarts the reset window and adds one to the count.
            if (event.isParried()) {
                dataManager.setDataSync(EFASkillKeys.GUARD_COUNTER_TIME, container.getExecutor().getOriginal().tickCount);
                dataManager.setDataSync(EFASkillKeys.PARRY_COUNT,dataManager.getDataValue(EFASkillKeys.PARRY_COUNT) + 1);
            }
        });

        if (!container.getExecutor().isLogicalClient()) {

            // The swing sound modifier exists only on the server, and it changes sounds only when
            // the held item's passive is one of the two skills checked.
            container.getExecutor().getEntityDecorations().addSwingSoundModifier(this, new EntityDecorations.AnimationPropertyModifier<>() {
                @Override
                public SoundEvent getModifiedValue(SoundEvent val, CapabilityItem itemCapability) {
                    if (itemCapability.getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get() || itemCapability.getPassiveSkill() == EFASkills.ROF_PASSIVE_SKILL.get()) {

                        // Five or more parries during a running guard counter take priority over
                        // both enchantment sounds.
                        if (dataManager.getDataValue(EFASkillKeys.PARRY_COUNT) >= 5 && container.getExecutor().getAnimator().getPlayerFor(null).getRealAnimation() == StraightSwordAnimations.STRAIGHTSWORD_GUARD_COUNTER) {
                            return EFASounds.SLASH_2.get();
                        }

                        // Enchantment sounds replace only the default whoosh, and each passive
                        // reacts only to its own effect, lightning or flame.
                        if (itemCapability.getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get() && val == EpicFightSounds.WHOOSH.get() && container.getExecutor().getOriginal().hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)) {
                            return EFASounds.SLASH_1.get();
                        } else if (itemCapability.getPassiveSkill() == EFASkills.ROF_PASSIVE_SKILL.get() && val == EpicFightSounds.WHOOSH.get() && container.getExecutor().getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
                            return SoundEvents.FIRECHARGE_USE;
                        }
                    }
                    return val;
                }
            });
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void onInitiateClient(SkillContainer container) {
        // Client-side counterpart to the sound modifier: it restyles the trail only for the
        // lightning passive while the lightning effect is active, and otherwise returns the trail
        // unchanged.
        container.getExecutor().getEntityDecorations().addTrailInfoModifier(this, new EntityDecorations.AnimationPropertyModifier<>() {
            @Override
            public TrailInfo getModifiedValue(TrailInfo val, CapabilityItem itemCapability) {
                if (itemCapability.getPassiveSkill() == EFASkills.WOK_PASSIVE_SKILL.get() && container.getExecutor().getOriginal().hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)) {
                    TrailInfo.Builder builder = val.unpackAsBuilder();
                    builder.fadeTime(1.0F);
                    builder.interpolations(1);
                    // Colour channels are floats in the 0 to 1 range; together with the fade time,
                    // the interpolation count and the texture, they replace the trail's look.
                    builder.r(0.98039215686F);
                    builder.g(0.9607843137F);
                    builder.b(0.37254901961F);
                    builder.texture(TRAIL_PATH);
                    return builder.create();
                }

                return val;
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        // All three listeners were added under the same EVENT_UUID, and one remove call is made
        // for each.
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
        // Each side removes only the modifier it added: swing sounds on the server, the trail on
        // the client.
        if (!container.getExecutor().isLogicalClient()) {
            container.getExecutor().getEntityDecorations().removeSwingSoundModifier(this);
        } else {
            container.getExecutor().getEntityDecorations().removeTrailInfoModifier(this);
        }
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        Player player = container.getExecutor().getOriginal();
        // Server only: the parry count is cleared once more than 60 ticks have passed since the
        // last stamp, so a parry at tick 500 keeps the count through tick 560 and it resets at
        // 561.
        if (!container.getExecutor().isLogicalClient() && player.tickCount - container.getDataManager().getDataValue(EFASkillKeys.GUARD_COUNTER_TIME) > 60) {
            container.getDataManager().setDataSync(EFASkillKeys.PARRY_COUNT, 0);
        }
    }
}
