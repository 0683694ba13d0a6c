/*
 * Adds a single Epic Fight faction whose id comes from the shared ENUM_MANAGER rather than
 * ordinal(). universalOrdinal returns that id, and the other getters return the constructor values
 * unchanged.
 */
package net.evvavo.ef_awaken.efassets;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.world.capabilities.entitypatch.Faction;

public enum EFAFaction implements Faction {
    /**
     * No health bar texture, index 0, and a damage color packed from the channel values 255, 255,
     * 0 and 100.
     */
    EFA_NO_ALIVE(null, 0, MathUtils.packColor(255, 255, 0, 100));

    final int id;
    final ResourceLocation healthBar;
    final int healthBarIndex;
    final int damageColor;

    EFAFaction(ResourceLocation healthBar, int healthBarIndex, int damageColor) {
        // The id is assigned when the constant is constructed, so it exists before any getter can
        // be called.
        this.id = ENUM_MANAGER.assign(this);
        this.healthBar = healthBar;
        this.healthBarIndex = healthBarIndex;
        this.damageColor = damageColor;
    }

    @Override
    public ResourceLocation healthBarTexture() {
        return this.healthBar;
    }

    @Override
    public int healthBarIndex() {
        return this.healthBarIndex;
    }

    @Override
    public int damageColor() {
        return this.damageColor;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
