// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.model;

import yesman.epicfight.api.animation.Joint;

/** Biped: model forward = -Z, right = +X, feet at the origin. */
public class HumanoidArmature extends Armature {
    public final Joint torso;
    public final Joint toolR;
    public final Joint toolL;

    public HumanoidArmature(String name) {
        super(new Joint("Root", 0, 0.0F, 0.0F, 0.0F), new Joint("Torso", 1, 0.0F, 1.0F, 0.0F), new Joint("Head", 2, 0.0F, 1.6F, 0.0F),
            new Joint("Tool_R", 3, 0.4F, 0.8F, -0.3F), new Joint("Tool_L", 4, -0.4F, 0.8F, -0.3F));
        this.torso = this.searchJointById(1);
        this.toolR = this.searchJointById(3);
        this.toolL = this.searchJointById(4);
    }
}
