// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE, WALK, RUN, SNEAK, KNEEL, FALL, BLOCK
}
