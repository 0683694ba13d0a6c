// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

import java.util.HashSet;
import java.util.Set;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationPlayer {
    AssetAccessor<? extends StaticAnimation> animation;
    float elapsedTime;
    float prevElapsedTime;
    boolean end;
    boolean stopped = true;
    /** Phases of the current play whose hit window began / that ended. */
    public final Set<AttackAnimation.Phase> startedPhases = new HashSet<>();
    public final Set<AttackAnimation.Phase> endedPhases = new HashSet<>();

    void reset(AssetAccessor<? extends StaticAnimation> next) {
        this.animation = next;
        this.elapsedTime = 0.0F;
        this.prevElapsedTime = 0.0F;
        this.end = false;
        this.stopped = next == null;
        this.startedPhases.clear();
        this.endedPhases.clear();
    }

    public float getElapsedTime() {
        return this.elapsedTime;
    }

    public float getPrevElapsedTime() {
        return this.prevElapsedTime;
    }

    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return this.animation;
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }

    /** True on the tick the animation reaches its end. */
    public boolean isEnd() {
        return this.end;
    }
}
