// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EntityDecorations {
    public interface AnimationPropertyModifier<V, O> {
        V getModifiedValue(V val, O object);
    }

    private final Map<Object, AnimationPropertyModifier<SoundEvent, CapabilityItem>> swingSoundModifiers = new LinkedHashMap<>();
    private final Map<Object, AnimationPropertyModifier<TrailInfo, CapabilityItem>> trailInfoModifiers = new LinkedHashMap<>();

    public void addSwingSoundModifier(Object owner, AnimationPropertyModifier<SoundEvent, CapabilityItem> modifier) {
        this.swingSoundModifiers.put(owner, modifier);
    }

    public void removeSwingSoundModifier(Object owner) {
        this.swingSoundModifiers.remove(owner);
    }

    public void addTrailInfoModifier(Object owner, AnimationPropertyModifier<TrailInfo, CapabilityItem> modifier) {
        this.trailInfoModifiers.put(owner, modifier);
    }

    public void removeTrailInfoModifier(Object owner) {
        this.trailInfoModifiers.remove(owner);
    }

    public SoundEvent modifySwingSound(SoundEvent sound, CapabilityItem item) {
        for (AnimationPropertyModifier<SoundEvent, CapabilityItem> modifier : this.swingSoundModifiers.values()) {
            sound = modifier.getModifiedValue(sound, item);
        }
        return sound;
    }

    public TrailInfo modifyTrailInfo(TrailInfo trailInfo, CapabilityItem item) {
        for (AnimationPropertyModifier<TrailInfo, CapabilityItem> modifier : this.trailInfoModifiers.values()) {
            trailInfo = modifier.getModifiedValue(trailInfo, item);
        }
        return trailInfo;
    }
}
