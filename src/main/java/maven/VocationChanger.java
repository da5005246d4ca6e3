/*
 * Entity whose initialize override does nothing beyond calling the parent.
 */
package maven;

public final class VocationChanger extends StatefulObject {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
    }
}
