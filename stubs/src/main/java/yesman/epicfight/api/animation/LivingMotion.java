// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
