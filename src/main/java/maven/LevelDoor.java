package maven;

/**
 * Openable that adds an open condition on the "bottom" slot.
 */
public final class LevelDoor extends Openable {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // The condition is added after super.initialize has set up the behaviours.
        this.behaviors.add(new OpenCondition(this, "bottom"));
    }
}
