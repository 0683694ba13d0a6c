// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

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

    public Skill build(ResourceLocation registryName) {
        this.registryName = registryName;
        return this.constructor.apply(this.self());
    }
}
