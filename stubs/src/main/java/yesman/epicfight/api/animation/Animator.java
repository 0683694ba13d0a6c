// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** One animation player per entity; ticked by its patch on the patch's side. */
public class Animator {
    private final LivingEntityPatch<?> entitypatch;
    private final AnimationPlayer player = new AnimationPlayer();
    private final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();
    private boolean living = true;

    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    /**
     * The argument is ignored and the single player is always returned, while Epic Fight's client
     * animator returns the player of the layer the animation runs on.
     */
    public AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> animation) {
        return this.player;
    }

    public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        this.livingAnimations.put(motion, animation);
    }

    public AssetAccessor<? extends StaticAnimation> getLivingAnimation(LivingMotion motion) {
        return this.livingAnimations.getOrDefault(motion, this.livingAnimations.get(LivingMotions.IDLE));
    }

    public void resetLivingAnimations() {
        this.livingAnimations.clear();
    }

    /**
     * transitionTime is ignored: the next animation starts at time zero at once, where Epic Fight
     * blends into it through a link animation over that time.
     */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> next, float transitionTime) {
        this.play(next, false);
    }

    private void play(AssetAccessor<? extends StaticAnimation> next, boolean living) {
        if (!this.player.stopped) {
            this.player.stopped = true;
            this.player.animation.get().end(this.entitypatch);
        }
        this.player.reset(next);
        this.living = living;
        if (next != null) {
            next.get().begin(this.entitypatch);
        }
    }

    public void tick() {
        if (this.living || this.player.animation == null) {
            AssetAccessor<? extends StaticAnimation> idle = this.getLivingAnimation(this.entitypatch.getCurrentLivingMotion());
            if (idle != this.player.animation) {
                this.play(idle, true);
            }
        }
        AssetAccessor<? extends StaticAnimation> accessor = this.player.animation;
        if (accessor == null) {
            return;
        }
        StaticAnimation animation = accessor.get();
        float speed = animation.getPlaySpeed(this.entitypatch, animation);
        AnimationProperty.PlaybackSpeedModifier modifier = animation.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER).orElse(null);
        if (modifier != null) {
            speed = modifier.modify(animation, this.entitypatch, speed, this.player.prevElapsedTime, this.player.elapsedTime);
        }
        float total = animation.getTotalTime();
        this.player.prevElapsedTime = this.player.elapsedTime;
        this.player.elapsedTime += 0.05F * speed;
        if (this.player.elapsedTime >= total) {
            if (animation.isRepeat()) {
                this.player.elapsedTime %= total;
                this.player.prevElapsedTime = 0.0F;
            } else {
                this.player.elapsedTime = total;
                this.player.end = true;
            }
        }
        animation.tick(this.entitypatch);
        if (this.player.animation == accessor && this.player.end) {
            this.play(this.getLivingAnimation(this.entitypatch.getCurrentLivingMotion()), true);
        }
    }

    /** State of the current animation at the current elapsed time. */
    public EntityState getEntityState() {
        return this.player.animation == null ? EntityState.DEFAULT : this.player.animation.get().getState(this.entitypatch, this.player.elapsedTime);
    }

    public Pose getPose(float partialTicks) {
        if (this.player.animation == null) {
            return new Pose(0.0F);
        }
        float time = this.player.prevElapsedTime + (this.player.elapsedTime - this.player.prevElapsedTime) * partialTicks;
        return this.player.animation.get().getPoseByTime(this.entitypatch, time, partialTicks);
    }
}
