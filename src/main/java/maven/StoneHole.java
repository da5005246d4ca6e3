/*
 * Openable whose initialize adds nothing beyond the parent's open-flag handling.
 */
package maven;

public final class StoneHole extends Openable {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
    }
}
