/*
 * Entity that stores its "radius" property in the inherited layer field, defaulting to 0.
 */
package maven;

public final class Explosive extends StatefulObject {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.layer = properties.getInt("radius", 0);
    }
}
