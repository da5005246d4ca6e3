/*
 * Base for openable entities: it holds an open flag read from the "open" property on initialize
 * and on each property update, and exposes it through isOpened.
 */
package maven;

public class Openable extends StatefulObject {
    private boolean open = false;

    @Override
    public void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // A missing key keeps the current value, so the flag starts false.
        this.open = properties.getBoolean("open", this.open);
    }

    @Override
    public final void applyProperties(EntityData properties) {
        this.open = properties.getBoolean("open", this.open);
        super.applyProperties(properties);
    }

    public final boolean isOpened() { return this.open; }
}
