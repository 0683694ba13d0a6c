// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.registry.entries.EpicFightItems;
import yesman.epicfight.world.item.SkillBookItem;

public class SkillBuilder<B extends SkillBuilder<B>> {
    protected final Function<B, ? extends Skill> constructor;
    protected ResourceLocation registryName;
    protected SkillCategory category;
    protected Skill.Resource resource = Skill.Resource.NONE;
    protected CreativeModeTab tab;

    public SkillBuilder(Function<B, ? extends Skill> constructor) {
        this.constructor = constructor;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setCategory(SkillCategory category) {
        this.category = category;
        return this.self();
    }

    public B setResource(Skill.Resource resource) {
        this.resource = resource;
        return this.self();
    }

    public B setCreativeTab(CreativeModeTab tab) {
        this.tab = tab;
        return this.self();
    }

    /** Builds the skill; a skill with a creative tab gets a skill book holding it in that tab. */
    public Skill build(ResourceLocation registryName) {
        this.registryName = registryName;
        Skill skill = this.constructor.apply(this.self());
        if (this.tab != null) {
            ItemStack book = new ItemStack(EpicFightItems.SKILLBOOK.get());
            SkillBookItem.setContainingSkill(skill, book);
            this.tab.getDisplayItems().add(book);
        }
        return skill;
    }
}
