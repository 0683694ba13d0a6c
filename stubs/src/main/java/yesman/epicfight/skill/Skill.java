// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.IdentifierProvider;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class Skill implements IdentifierProvider {
    public enum Resource {
        NONE, STAMINA, COOLDOWN
    }

    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final Resource resource;
    protected float consumption;
    protected int maxStackSize = 1;

    public Skill(SkillBuilder<?> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.resource = builder.resource;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static SkillBuilder<?> createBuilder(Function<SkillBuilder<?>, ? extends Skill> constructor) {
        return new SkillBuilder(constructor);
    }

    @Override
    public ResourceLocation identifier() {
        return this.registryName;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public SkillCategory getCategory() {
        return this.category;
    }

    public float getConsumption() {
        return this.consumption;
    }

    public int getMaxStack() {
        return this.maxStackSize;
    }

    public ResourceLocation getSkillTexture() {
        return ResourceLocation.fromNamespaceAndPath(this.registryName.getNamespace(), "textures/gui/skills/" + this.registryName.getPath() + ".png");
    }

    public boolean isDisabled(SkillContainer container) {
        return container.isDisabled();
    }

    public void loadDatapackParameters(CompoundTag parameters) {
        if (parameters.contains("consumption")) {
            this.consumption = parameters.getFloat("consumption");
        }
        if (parameters.contains("max_stacks")) {
            this.maxStackSize = parameters.getInt("max_stacks");
        }
    }

    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
    }

    public void onInitiateClient(SkillContainer container) {
    }

    public void onRemoved(SkillContainer container) {
        container.getExecutor().getEventListener().removeListenersBelongTo(this);
    }

    public void updateContainer(SkillContainer container) {
        if (this.resource == Resource.COOLDOWN && container.getStack() < this.maxStackSize) {
            container.setResource(container.getResource() + 1.0F);
            if (container.getResource() >= this.consumption) {
                container.setStack(container.getStack() + 1);
                container.setResource(0.0F);
            }
        }
    }

    public boolean isExecutableState(PlayerPatch<?> executor) {
        return !((Player) executor.getOriginal()).isSpectator() && executor.getEntityState().canUseSkill();
    }

    public boolean canExecute(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        return switch (this.resource) {
            case NONE -> true;
            case STAMINA -> ((Player) executor.getOriginal()).isCreative() || executor.getStamina() >= this.consumption;
            case COOLDOWN -> container.getStack() > 0;
        };
    }

    public CPSkillRequest getExecutionPacket(SkillContainer container, CompoundTag args) {
        return new CPSkillRequest(container.getSlot(), args == null ? new CompoundTag() : args);
    }

    public void executeOnServer(SkillContainer container, CompoundTag args) {
        PlayerPatch<?> executor = container.getExecutor();
        if (this.resource == Resource.STAMINA && !((Player) executor.getOriginal()).isCreative()) {
            executor.setStamina(executor.getStamina() - this.consumption);
            executor.setStaminaRegenAwaitTicks(30);
        } else if (this.resource == Resource.COOLDOWN) {
            container.setStack(container.getStack() - 1);
        }
    }

    public void cancelOnServer(SkillContainer container, CompoundTag args) {
    }

    public boolean shouldDraw(SkillContainer container) {
        return false;
    }

    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTick) {
    }

    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        return list;
    }

    public List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerPatch) {
        return new ArrayList<>();
    }
}
