// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

public enum SkillCategories implements SkillCategory {
    BASIC_ATTACK, DODGE, GUARD, IDENTITY, WEAPON_PASSIVE, WEAPON_INNATE, PASSIVE
}
