// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft's zombie, this one extends Mob rather than Monster and has no
     * reinforcement-chance attribute.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
