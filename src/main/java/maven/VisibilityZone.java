/*
 * Entity whose visibility comes from the "vis" property, true by default, and whose isDying always
 * returns true.
 */
package maven;

public final class VisibilityZone extends StatefulObject {
    private boolean initiallyVisible;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // Set only here, so later property updates leave visibility unchanged.
        this.initiallyVisible = properties.getBoolean("vis", true);
    }

    @Override
    public final boolean isVisible() { return this.initiallyVisible; }

    @Override
    public final boolean isDying() { return true; }
}
