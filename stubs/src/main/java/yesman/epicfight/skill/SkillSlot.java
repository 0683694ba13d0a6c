// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

public interface SkillSlot {
    ExtendableEnumManager<SkillSlot> ENUM_MANAGER = new ExtendableEnumManager<>();

    SkillCategory category();

    int universalOrdinal();
}
