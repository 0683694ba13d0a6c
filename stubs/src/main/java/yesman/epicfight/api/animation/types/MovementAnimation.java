// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(float transitionTime, boolean repeat, AnimationAccessor<? extends MovementAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat, accessor, armature);
    }
}
