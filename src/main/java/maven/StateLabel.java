/*
 * Entity that uses its "state" property string directly as the animation name, on initialize and
 * again on each update.
 */
package maven;

public final class StateLabel extends StatefulObject {
    private String state;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // Defaults to "3"; a later update without "state" keeps the previous name.
        this.state = properties.getString("state", "3");
        applyState();
    }

    @Override
    public final void applyProperties(EntityData properties) {
        this.state = properties.getString("state", this.state);
        applyState();
        super.applyProperties(properties);
    }

    private void applyState() {
        this.animator.setAnimation(this.state);
    }
}
