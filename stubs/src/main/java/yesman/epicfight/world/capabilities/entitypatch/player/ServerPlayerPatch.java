// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    private float modelYRot;
    private boolean useModelYRot;

    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    @Override
    protected void onStartAction() {
        super.onStartAction();
        this.useModelYRot = false;
    }

    /** Stamina is the server's; the client's copy of the player is told each tick (as synched entity data). */
    @Override
    public void tick() {
        super.tick();
        LocalPlayerPatch clientCopy = EpicFightCapabilities.getClientCopy(this.original);
        if (clientCopy != null) {
            clientCopy.setStamina(this.stamina);
        }
    }

    public int getTickSinceLastAction() {
        return this.tickSinceLastAction;
    }

    public void setModelYRot(float modelYRot, boolean sendPacket) {
        this.modelYRot = modelYRot;
        this.useModelYRot = true;
    }

    @Override
    public float getYRot() {
        return this.useModelYRot ? this.modelYRot : super.getYRot();
    }

    /** Plays on the server and on the client's copy of this player. */
    @Override
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        super.playAnimationSynchronized(animation, transitionTime);
        LocalPlayerPatch clientCopy = EpicFightCapabilities.getClientCopy(this.original);
        if (clientCopy != null) {
            clientCopy.getAnimator().playAnimation(animation, transitionTime);
        }
    }
}
