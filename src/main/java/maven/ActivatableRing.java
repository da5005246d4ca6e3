/*
 * Zone that always oscillates and always reports moving, with an "act" flag that picks the
 * "active" or "notactive" animation.
 */
package maven;

public class ActivatableRing extends ZoneBase {
    private boolean activated = true;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.activated = properties.getBoolean("act", true);
        // Runs after super.initialize, so it replaces whatever value ZoneBase read from
        // "oscillate".
        this.oscillating = true;
        if (!this.activated) this.animator.setAnimation("notactive");
    }

    @Override
    public final void applyProperties(EntityData properties) {
        this.activated = properties.getBoolean("act", this.activated);
        if (!this.activated) this.animator.setAnimation("notactive");
        else this.animator.setAnimation("active");
        // ZoneBase.applyProperties runs afterwards and sets "on" or "off" from its own "on" key,
        // so that replaces the animation chosen above.
        super.applyProperties(properties);
    }

    @Override
    public final boolean isMoving() { return true; }
}
