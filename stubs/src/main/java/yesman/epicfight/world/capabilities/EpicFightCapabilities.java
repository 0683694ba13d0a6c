// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.registry.entries.EpicFightAttributes;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.projectile.ProjectilePatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class EpicFightCapabilities {
    /**
     * In this stub, every entity's patch sits in one static map keyed by entity identity and
     * shared by both logical sides. Epic Fight instead attaches each entity's patch through the
     * platform's capability system.
     */
    private static final Map<Entity, EntityPatch<?>> PATCHES = new IdentityHashMap<>();
    public static final Map<EntityType<?>, Function<Entity, ? extends EntityPatch<?>>> ENTITY_PATCH_FACTORIES = new HashMap<>();
    public static final Map<ResourceLocation, Function<Item, ? extends CapabilityItem.Builder<?>>> WEAPON_PRESETS = new HashMap<>();
    public static final Map<Item, CapabilityItem> ITEM_CAPABILITIES = new HashMap<>();

    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = entity == null ? null : PATCHES.get(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static <T> Optional<T> getUnparameterizedEntityPatch(Entity entity, Class<T> type) {
        return Optional.ofNullable(getEntityPatch(entity, type));
    }

    public static <E, T> Optional<T> getParameterizedEntityPatch(Entity entity, Class<E> entityType, Class<T> type) {
        return entityType.isInstance(entity) ? getUnparameterizedEntityPatch(entity, type) : Optional.empty();
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return stack.isEmpty() ? CapabilityItem.EMPTY : ITEM_CAPABILITIES.getOrDefault(stack.getItem(), CapabilityItem.EMPTY);
    }

    public static LocalPlayerPatch getLocalPlayerPatch(LocalPlayer player) {
        return getEntityPatch(player, LocalPlayerPatch.class);
    }

    /** The client's copy (LocalPlayer) of a server player, if the client has one. */
    public static LocalPlayerPatch getClientCopy(Player player) {
        for (EntityPatch<?> patch : PATCHES.values()) {
            if (patch instanceof LocalPlayerPatch local && local.getOriginal().getUUID().equals(player.getUUID())) {
                return local;
            }
        }
        return null;
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof LivingEntity living) {
            for (Holder<Attribute> attribute : List.of(EpicFightAttributes.IMPACT, EpicFightAttributes.ARMOR_NEGATION, EpicFightAttributes.MAX_STRIKES)) {
                living.getAttributes().addIfAbsent(attribute);
            }
        }
        if (PATCHES.containsKey(entity)) {
            return;
        }
        Function<Entity, ? extends EntityPatch<?>> factory = ENTITY_PATCH_FACTORIES.get(entity.getType());
        EntityPatch<?> patch = factory != null ? factory.apply(entity)
                : entity instanceof ServerPlayer player ? new ServerPlayerPatch(player)
                : entity instanceof LocalPlayer player ? new LocalPlayerPatch(player)
                : entity instanceof Mob mob ? new MobPatch<>(mob)
                : entity instanceof Projectile projectile ? new ProjectilePatch<>(projectile) : null;
        if (patch != null) {
            PATCHES.put(entity, patch);
            patch.onAddedToLevel();
        }
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        EntityPatch<?> patch = PATCHES.get(event.getEntity());
        // An entity that removed itself during its tick is not updated any further.
        if (patch != null && !event.getEntity().isRemoved()) {
            patch.tick();
        }
        PATCHES.keySet().removeIf(Entity::isRemoved);
    }

    /**
     * Epic Fight damage on arrival: DELIVER_DAMAGE_PRE and INCOME on the patch of the causing entity (attacker, owner of
     * a slice or arrow), the source's extra damage and modifiers, the victim's attack-result state, TAKE_DAMAGE_INCOME.
     */
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource() instanceof EpicFightDamageSource source) {
            LivingEntityPatch<?> attacker = getEntityPatch(source.getEntity(), LivingEntityPatch.class);
            if (attacker != null) {
                EpicFightEventHooks.Entity.DELIVER_DAMAGE_PRE.postWithListener(new DealDamageEvent.Pre(attacker, event.getEntity(), source, event.getAmount()), attacker.getEventListener());
                EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME.postWithListener(new DealDamageEvent.Income(attacker, event.getEntity(), source, event.getAmount()), attacker.getEventListener());
            }
            event.setAmount(source.calculateDamage(event.getEntity(), event.getAmount()));
        }
        LivingEntityPatch<?> patch = getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch == null) {
            return;
        }
        TakeDamageEvent.Income income = new TakeDamageEvent.Income(patch, event.getSource(), event.getAmount());
        income.setResult(patch.getEntityState().getState(EntityState.ATTACK_RESULT).apply(event.getSource()));
        if (!income.getResult().dealtDamage()) {
            income.cancel();
        }
        EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME.postWithListener(income, patch.getEventListener());
        patch.lastIncomeResult = income.getResult();
        if (income.isCanceled() || !income.getResult().dealtDamage()) {
            event.setCanceled(true);
        } else {
            event.setAmount(income.getDamage());
        }
    }

    public static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntityPatch<?> patch = getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) {
            patch.lastDamageTaken = event.getNewDamage();
            EpicFightEventHooks.Entity.TAKE_DAMAGE_POST.postWithListener(new TakeDamageEvent.Post(patch, event.getSource(), event.getNewDamage()), patch.getEventListener());
        }
        if (event.getSource() instanceof EpicFightDamageSource source) {
            LivingEntityPatch<?> attacker = getEntityPatch(source.getEntity(), LivingEntityPatch.class);
            if (attacker != null) {
                EpicFightEventHooks.Entity.DELIVER_DAMAGE_POST.postWithListener(new DealDamageEvent.Post(attacker, event.getEntity(), source, event.getOriginalDamage(), event.getNewDamage()), attacker.getEventListener());
            }
            if (patch != null) {
                patch.applyStun(source.getStunType());
            }
        }
    }
}
