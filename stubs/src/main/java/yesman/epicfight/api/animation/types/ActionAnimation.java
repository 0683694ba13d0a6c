// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.animation.StartActionEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** An action locks the entity for its whole length (subclasses reshape the windows) and posts START_ACTION. */
public class ActionAnimation extends StaticAnimation {
    /**
     * postDelay is dropped in this stub, while Epic Fight's ActionAnimation keeps it for its
     * timing.
     */
    public ActionAnimation(float transitionTime, float postDelay, AnimationAccessor<? extends ActionAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
        this.stateSpectrumBlueprint.newTimePair(0.0F, Float.MAX_VALUE).addState(EntityState.TURNING_LOCKED, true).addState(EntityState.MOVEMENT_LOCKED, true)
            .addState(EntityState.UPDATE_LIVING_MOTION, false).addState(EntityState.COMBO_ATTACKS_DOABLE, false)
            .addState(EntityState.SKILL_EXECUTABLE, false).addState(EntityState.INACTION, true);
    }

    @SuppressWarnings("unchecked")
    public <V, A extends ActionAnimation> A addProperty(ActionAnimationProperty<V> property, V value) {
        this.properties.put(property, value);
        return (A) this;
    }

    @Override
    public void begin(LivingEntityPatch<?> entitypatch) {
        super.begin(entitypatch);
        EpicFightEventHooks.Animation.START_ACTION.postWithListener(new StartActionEvent(entitypatch, this.accessor), entitypatch.getEventListener());
    }
}
