// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.entity.Entity;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** The entities an attack reaches, nearest first. */
public class HitEntityList {
    private final Iterator<Entity> iterator;
    private Entity current;

    public HitEntityList(LivingEntityPatch<?> entitypatch, List<Entity> entities, Priority priority) {
        List<Entity> sorted = new ArrayList<>(entities);
        Entity attacker = entitypatch.getOriginal();
        // This stub ignores priority and always sorts by distance; Epic Fight orders hits by the
        // given priority.
        sorted.sort(Comparator.comparingDouble(attacker::distanceToSqr));
        this.iterator = sorted.iterator();
    }

    public boolean next() {
        this.current = this.iterator.hasNext() ? this.iterator.next() : null;
        return this.current != null;
    }

    public Entity getEntity() {
        return this.current;
    }

    public enum Priority {
        DISTANCE
    }
}
