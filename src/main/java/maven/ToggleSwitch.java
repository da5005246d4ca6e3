/*
 * Entity holding an on/off flag read from "on", false by default.
 */
package maven;

public final class ToggleSwitch extends StatefulObject {

    private boolean enabled;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.enabled = properties.getBoolean("on", false);
    }

    @Override
    public final void applyProperties(EntityData properties) {
        // The parent update runs before the flag is read here, the reverse of the order used in
        // the other entities.
        super.applyProperties(properties);
        this.enabled = properties.getBoolean("on", this.enabled);
    }
}
