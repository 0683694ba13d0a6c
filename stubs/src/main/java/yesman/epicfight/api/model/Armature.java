// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.model;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/** Joints with fixed model-space offsets; no armature file is read (the assets are art). */
public class Armature {
    public final Joint rootJoint;
    private final Joint[] joints;

    public Armature(String name) {
        this(new Joint("Root", 0, 0.0F, 0.0F, 0.0F));
    }

    protected Armature(Joint... joints) {
        this.joints = joints;
        this.rootJoint = joints[0];
    }

    public Joint searchJointById(int id) {
        return id >= 0 && id < this.joints.length ? this.joints[id] : null;
    }

    public Joint searchJointByName(String name) {
        for (Joint joint : this.joints) {
            if (joint.getName().equals(name)) {
                return joint;
            }
        }
        return null;
    }

    /** The joint's model-space transform: its offset, tool joints yawed by the pose's swing (Tool_L mirrored). */
    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.rotateY(joint.getName().equals("Tool_R") ? pose.swing() : joint.getName().equals("Tool_L") ? -pose.swing() : 0.0F);
        matrix.translate(joint.getOffset());
        return matrix;
    }
}
