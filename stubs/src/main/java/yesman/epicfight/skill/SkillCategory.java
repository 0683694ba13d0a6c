// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

public interface SkillCategory {
}
