// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.SyncSkillData;
import yesman.epicfight.registry.EpicFightRegistries;

public class SkillDataManager {
    private final SkillContainer container;
    public final Map<SkillDataKey<?>, Object> data = new LinkedHashMap<>();

    public SkillDataManager(SkillContainer container) {
        this.container = container;
    }

    void reset(Skill skill) {
        this.data.clear();
        if (skill != null) {
            for (SkillDataKey<?> key : BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL_DATA_KEY)) {
                if (key.isOwner(skill)) {
                    this.data.put(key, key.defaultValue());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataValue(Supplier<SkillDataKey<T>> key) {
        SkillDataKey<T> k = key.get();
        if (!this.data.containsKey(k)) {
            throw new IllegalStateException("Skill data " + k.getId() + " is not on the container of " + this.container.getSkill());
        }
        return (T) this.data.get(k);
    }

    public void setDataRaw(SkillDataKey<?> key, Object value) {
        if (this.data.containsKey(key)) {
            this.data.put(key, value);
        }
    }

    public <T> void setData(Supplier<SkillDataKey<T>> key, T value) {
        this.setDataRaw(key.get(), value);
    }

    public <T> void setDataSync(Supplier<SkillDataKey<T>> key, T value) {
        this.setData(key, value);
        SyncSkillData packet = new SyncSkillData(this.container.getSlot().universalOrdinal(), key.get(), value);
        if (this.container.getExecutor().isLogicalClient()) {
            EpicFightNetworkManager.sendToServer(packet);
        } else {
            EpicFightNetworkManager.sendToPlayer(packet, (ServerPlayer) this.container.getExecutor().getOriginal());
        }
    }
}
