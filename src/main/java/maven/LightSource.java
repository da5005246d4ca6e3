/*
 * Hidden, invisible entity that reads light settings from short keys: on/off, radius, oscillation
 * and interaction flags. Only radius and the enabled flag have getters.
 */
package maven;

public final class LightSource extends StatefulObject {
    private boolean enabled;
    private int radius;
    public boolean oscillating;
    private boolean triggered;
    private boolean interact;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.enabled = properties.getBoolean("on", true);
        // Radius defaults to 60 when "rad" is absent.
        this.radius = properties.getInt("rad", 60);
        this.oscillating = properties.getBoolean("osc", false);
        this.interact = properties.getBoolean("int", false);
        this.triggered = false;
    }

    @Override
    public final void applyProperties(EntityData properties) {
        // An update that lacks "on" sets enabled back to true rather than keeping its current
        // value.
        this.enabled = properties.getBoolean("on", true);
        super.applyProperties(properties);
    }

    @Override
    public final boolean isVisible() { return false; }

    @Override
    public final boolean isHidden() { return true; }

    public final int getRadius() { return this.radius; }

    public final boolean isEnabled() { return this.enabled; }
}
