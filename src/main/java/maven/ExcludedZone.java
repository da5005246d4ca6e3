/*
 * A stateful map object that holds an exc value read from its properties and always reports itself
 * as moving.
 */
package maven;

public final class ExcludedZone extends StatefulObject {
    private int excValue;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.excValue = properties.getInt("exc", 0);
    }

    @Override
    public final void applyProperties(EntityData properties) {
        // An update without exc keeps the current value instead of resetting it.
        this.excValue = properties.getInt("exc", this.excValue);
        super.applyProperties(properties);
    }

    @Override
    public final boolean isMoving() { return true; }
}
