// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The client's player: a separate entity with the server player's id and UUID, whose state it copies (contract 5). */
public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();
    private boolean creative, spectator;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        syncFrom(serverPlayer);
    }

    /** Stand-in for the server's sync packets: position, old position, rotation, motion, health, effects, hand items. */
    public void syncFrom(Player p) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack mine = getItemInHand(hand), theirs = p.getItemInHand(hand);
            if (mine.getItem() != theirs.getItem() || mine.getCount() != theirs.getCount() || mine.getDamageValue() != theirs.getDamageValue()) {
                setItemInHand(hand, theirs.copy());
            }
        }
        removeAllEffects();
        for (MobEffectInstance e : p.getActiveEffects()) {
            forceAddEffect(new MobEffectInstance(e), null);
        }
        setPos(p.getX(), p.getY(), p.getZ());
        xo = p.xo;
        yo = p.yo;
        zo = p.zo;
        setYRot(p.getYRot());
        setXRot(p.getXRot());
        yRotO = p.yRotO;
        xRotO = p.xRotO;
        yHeadRot = p.yHeadRot;
        yHeadRotO = p.yHeadRotO;
        yBodyRot = p.yBodyRot;
        yBodyRotO = p.yBodyRotO;
        setDeltaMovement(p.getDeltaMovement());
        setOnGround(p.onGround());
        setSprinting(p.isSprinting());
        setHealth(p.getHealth());
        setAbsorptionAmount(p.getAbsorptionAmount());
        creative = p.isCreative();
        spectator = p.isSpectator();
    }

    // The old position comes from the server player, not from this entity's own tick.
    @Override
    public void setOldPosAndRot() {
    }

    // Reads the keys; moving is the server player's job (the launcher feeds it this input).
    @Override
    public void aiStep() {
        input.tick(isShiftKeyDown(), 0.3F);
    }

    @Override
    public boolean isCreative() {
        return creative;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }
}
