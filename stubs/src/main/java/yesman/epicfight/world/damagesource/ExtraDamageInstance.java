// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.damagesource;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ExtraDamageInstance {
    @FunctionalInterface
    public interface ExtraDamageFunction {
        float get(LivingEntity attacker, ItemStack stack, LivingEntity target, float baseDamage, float[] params);
    }

    @FunctionalInterface
    public interface TooltipFunction {
        void set(Object world, ItemStack stack, List<Component> components, float baseDamage, float[] params);
    }

    public record ExtraDamage(ExtraDamageFunction function, TooltipFunction tooltip) {
    }

    private final ExtraDamage calculator;
    private final float[] params;

    public ExtraDamageInstance(ExtraDamage calculator, float[] params) {
        this.calculator = calculator;
        this.params = params;
    }

    public float get(LivingEntity attacker, ItemStack stack, LivingEntity target, float baseDamage) {
        return this.calculator.function().get(attacker, stack, target, baseDamage, this.params);
    }
}
