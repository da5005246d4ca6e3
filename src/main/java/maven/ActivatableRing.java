package maven;

/**
 * Zone that always oscillates and shows the "active" or "notactive" animation from its "act" flag.
 */
public class ActivatableRing extends ZoneBase {
    private boolean active2 = true;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.active2 = properties.getBoolean("act", true);
        this.oscillating = true;
        // On creation only the inactive animation is set; an active ring keeps whatever animation
        // the superclass chose.
        if (!this.active2) this.animator.setAnimation("notactive");
    }

    @Override
    public final void applyProperties(EntityData properties) {
        // A missing "act" keeps the current state here, while initialize defaults it to true.
        this.active2 = properties.getBoolean("act", this.active2);
        if (!this.active2) this.animator.setAnimation("notactive");
        else this.animator.setAnimation("active");
        super.applyProperties(properties);
    }

    @Override
    public final boolean isMoving() { return true; }
}
