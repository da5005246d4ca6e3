package maven;

/**
 * Openable that adds an open condition on the "bottom" slot.
 */
public final class HouseDoor extends Openable {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType types) {
        super.initialize(properties, map, types);
        // The condition is added after super.initialize has set up the behaviours.
        this.behaviors.add(new OpenCondition(this, "bottom"));
    }
}
