// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

/** Plain pose: the yaw (radians) the tool joints are swung by; 0 = rest. */
public record Pose(float swing) {
}
