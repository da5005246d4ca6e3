/*
 * Base for hidden, invisible zone entities. It reads the enabled, radius, oscillation and
 * interaction settings from properties and switches between "on" and "off" animations with the
 * enabled flag. Subclasses call initialize first and then override fields such as oscillating.
 */
package maven;

public class ZoneBase extends StatefulObject {
    private boolean enabled;
    public int radius;
    public boolean oscillating;
    private boolean interact;

    @Override
    public void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.enabled = properties.getBoolean("on", true);
        // Radius defaults to 60 and is public, so subclasses and callers read it directly.
        this.radius = properties.getInt("radius", 60);
        this.oscillating = properties.getBoolean("oscillate", false);
        this.interact = properties.getBoolean("interact", false);
        // On initialize only the disabled case sets an animation; "on" is applied only by later
        // updates.
        if (!this.enabled) this.animator.setAnimation("off");
    }

    @Override
    public void applyProperties(EntityData properties) {
        // A missing "on" key resets the zone to enabled rather than keeping its current state.
        this.enabled = properties.getBoolean("on", true);
        if (!this.enabled) this.animator.setAnimation("off");
        else this.animator.setAnimation("on");
        super.applyProperties(properties);
    }

    @Override
    public final boolean isVisible() { return false; }

    @Override
    public final boolean isHidden() { return true; }
    
    public final boolean isEnabled() { return this.enabled; }
}
