// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.skill.ExtendableEnumManager;

public interface Faction {
    ExtendableEnumManager<Faction> ENUM_MANAGER = new ExtendableEnumManager<>();

    ResourceLocation healthBarTexture();

    int healthBarIndex();

    int damageColor();

    int universalOrdinal();
}
