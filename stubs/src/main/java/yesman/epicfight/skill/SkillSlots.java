// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

public enum SkillSlots implements SkillSlot {
    COMBO_ATTACKS(SkillCategories.BASIC_ATTACK), DODGE(SkillCategories.DODGE), GUARD(SkillCategories.GUARD),
    IDENTITY(SkillCategories.IDENTITY), WEAPON_PASSIVE(SkillCategories.WEAPON_PASSIVE), WEAPON_INNATE(SkillCategories.WEAPON_INNATE),
    PASSIVE1(SkillCategories.PASSIVE), PASSIVE2(SkillCategories.PASSIVE), PASSIVE3(SkillCategories.PASSIVE);

    private final SkillCategory category;
    private final int id;

    SkillSlots(SkillCategory category) {
        this.category = category;
        this.id = ENUM_MANAGER.assign(this);
    }

    @Override
    public SkillCategory category() {
        return this.category;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
