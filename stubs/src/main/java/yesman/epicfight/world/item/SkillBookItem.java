// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.item;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;

public class SkillBookItem extends Item {
    /**
     * Keyed by stack object, so copies lose it; Epic Fight stores it in stack data.
     */
    private static final Map<ItemStack, Skill> CONTAINED = new WeakHashMap<>();

    public SkillBookItem(Properties properties) {
        super(properties);
    }

    public static void setContainingSkill(Skill skill, ItemStack stack) {
        CONTAINED.put(stack, skill);
    }

    public static Optional<Holder<Skill>> getContainSkill(ItemStack stack) {
        return Optional.ofNullable(CONTAINED.get(stack)).map(BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL)::wrapAsHolder);
    }
}
