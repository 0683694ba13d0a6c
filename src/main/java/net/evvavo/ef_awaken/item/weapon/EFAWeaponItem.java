/*
 * Sword item whose damage and speed attributes come from its tier plus the given modifiers, and
 * whose hit and block-break callbacks report success without running the sword's own handling.
 */
package net.evvavo.ef_awaken.item.weapon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class EFAWeaponItem extends SwordItem {

    public EFAWeaponItem(Tier pTier, int pAttackDamageModifier, float pAttackSpeedModifier, Properties pProperties) {
        // The attributes are built from the tier and modifiers and attached to the properties
        // before the superclass receives them.
        super(pTier, pProperties.attributes(createAttributes(pTier, pAttackDamageModifier, pAttackSpeedModifier)));
    }

    /**
     * Returns true directly instead of calling super.
     */
    public boolean hurtEnemy(@NotNull ItemStack pStack, @NotNull LivingEntity pTarget, @NotNull LivingEntity pAttacker) {
        return true;
    }

    public boolean mineBlock(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull BlockState pState, @NotNull BlockPos pPos, @NotNull LivingEntity pEntityLiving) {
        return true;
    }
}
