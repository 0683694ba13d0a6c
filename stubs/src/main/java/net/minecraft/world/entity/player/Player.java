// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/** A player: what it fights with is in its hands; other stacks only go to a list. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft's player also gets luck and block interaction range, which are left out here.
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public Inventory getInventory() { return inventory; }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    /** Vanilla attack: AttackEntityEvent first (cancel -> nothing), then the player's attack damage. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        ItemStack weapon = getMainHandItem();
        // No attack cooldown, critical hit, sweep or knockback applies, unlike Minecraft, so the
        // damage is just the ATTACK_DAMAGE value.
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            setLastHurtMob(target);
            if (target instanceof LivingEntity living && weapon.getItem().hurtEnemy(weapon, living, this)) {
                weapon.getItem().postHurtEnemy(weapon, living, this);
            }
        }
    }

    @Override
    public boolean canBeSeenAsEnemy() { return !isCreative() && !isSpectator() && super.canBeSeenAsEnemy(); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
}
