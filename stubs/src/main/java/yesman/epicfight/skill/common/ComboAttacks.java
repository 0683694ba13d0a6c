// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.common;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** The basic attack: the held weapon's combo for its style; the last two entries are the dash and the air attack. */
public class ComboAttacks extends Skill {
    public ComboAttacks(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public boolean isExecutableState(PlayerPatch<?> executor) {
        return !((Player) executor.getOriginal()).isSpectator() && executor.getEntityState().canBasicAttack();
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        ServerPlayerPatch executor = container.getServerExecutor();
        List<AnimationAccessor<? extends AttackAnimation>> combo = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(executor);
        if (combo.size() < 3) {
            return;
        }
        SkillDataManager dataManager = container.getDataManager();
        ServerPlayer player = executor.getOriginal();
        int autos = combo.size() - 2;
        int counter = dataManager.getDataValue(EpicFightSkillDataKeys.COMBO_COUNTER);
        AnimationAccessor<? extends AttackAnimation> animation;
        if (player.isSprinting() && counter == 0) {
            animation = combo.get(autos);
        } else if (!player.onGround()) {
            animation = combo.get(autos + 1);
            counter = 0;
        } else {
            animation = combo.get(counter % autos);
            counter = (counter + 1) % autos;
        }
        dataManager.setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, counter);
        executor.playAnimationSynchronized(animation, 0.0F);
        super.executeOnServer(container, args);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        if (!container.getExecutor().isLogicalClient() && container.getServerExecutor().getTickSinceLastAction() > 16
                && container.getDataManager().getDataValue(EpicFightSkillDataKeys.COMBO_COUNTER) > 0) {
            container.getDataManager().setDataSync(EpicFightSkillDataKeys.COMBO_COUNTER, 0);
        }
    }
}
