// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.item;

public class WeaponCapability extends CapabilityItem {
    protected WeaponCapability(Builder properties) {
        super(properties);
    }

    public static Builder builder() {
        return new Builder().styleProvider(entitypatch -> Styles.ONE_HAND);
    }

    public static class Builder extends CapabilityItem.Builder<Builder> {
        @Override
        public WeaponCapability build() {
            return new WeaponCapability(this);
        }
    }
}
