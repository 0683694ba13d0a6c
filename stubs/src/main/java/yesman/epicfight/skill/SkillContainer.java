// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPChangeSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    public record CastResult(boolean executable) {
        public boolean isExecutable() {
            return this.executable;
        }
    }

    private final PlayerPatch<?> executor;
    private final SkillSlot slot;
    private final SkillDataManager dataManager = new SkillDataManager(this);
    private Skill skill;
    private boolean disabled;
    private boolean activated;
    private int activatedTick;
    private float resource;
    private int stack;

    public SkillContainer(PlayerPatch<?> executor, SkillSlot slot) {
        this.executor = executor;
        this.slot = slot;
    }

    public PlayerPatch<?> getExecutor() {
        return this.executor;
    }

    public ServerPlayerPatch getServerExecutor() {
        return (ServerPlayerPatch) this.executor;
    }

    public LocalPlayerPatch getClientExecutor() {
        return (LocalPlayerPatch) this.executor;
    }

    public SkillDataManager getDataManager() {
        return this.dataManager;
    }

    public Skill getSkill() {
        return this.skill;
    }

    public SkillSlot getSlot() {
        return this.slot;
    }

    /** Equips the skill; on the server the client copy of the player gets the same skill. */
    public boolean setSkill(Skill skill) {
        if (this.skill == skill) {
            return false;
        }
        if (this.skill != null) {
            this.skill.onRemoved(this);
        }
        this.skill = skill;
        this.activated = false;
        this.resource = 0.0F;
        this.stack = skill == null ? 0 : skill.getMaxStack();
        this.dataManager.reset(skill);
        if (skill != null) {
            skill.onInitiate(this, this.executor.getEventListener());
            if (this.executor.isLogicalClient()) {
                skill.onInitiateClient(this);
            }
        }
        if (!this.executor.isLogicalClient()) {
            EpicFightNetworkManager.sendToPlayer(new SPChangeSkill(this.slot.universalOrdinal(), skill == null ? "" : skill.getRegistryName().toString()), (ServerPlayer) this.executor.getOriginal());
        }
        return true;
    }

    public void update() {
        if (this.skill != null) {
            this.skill.updateContainer(this);
        }
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void activate() {
        this.activated = true;
        this.activatedTick = this.executor.getOriginal().tickCount;
    }

    public void deactivate() {
        this.activated = false;
    }

    public int getActivatedTick() {
        return this.activatedTick;
    }

    public float getResource() {
        return this.resource;
    }

    public void setResource(float resource) {
        this.resource = resource;
    }

    public float getMaxResource() {
        return this.skill == null ? 0.0F : this.skill.getConsumption();
    }

    public int getStack() {
        return this.stack;
    }

    public void setStack(int stack) {
        this.stack = stack;
    }

    /** Client: checks the skill can run and sends its execution packet to the server. */
    public CastResult sendCastRequest(LocalPlayerPatch executor, ControlEngine controlEngine) {
        boolean executable = this.skill != null && !this.disabled && this.skill.isExecutableState(executor) && this.skill.canExecute(this);
        if (executable) {
            EpicFightNetworkManager.sendToServer(this.skill.getExecutionPacket(this, null));
        }
        return new CastResult(executable);
    }

    /** Server: the request of a CPSkillRequest. */
    public void requestExecute(ServerPlayerPatch executor, CompoundTag args) {
        if (this.skill != null && !this.disabled && this.skill.isExecutableState(executor) && this.skill.canExecute(this)) {
            SkillCastEvent event = EpicFightEventHooks.Player.CAST_SKILL.postWithListener(new SkillCastEvent(executor, this, args), executor.getEventListener());
            if (!event.isCanceled()) {
                this.skill.executeOnServer(this, args);
            }
        }
    }
}
