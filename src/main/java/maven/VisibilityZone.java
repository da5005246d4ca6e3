package maven;

/**
 * Always reports dying; its visibility comes from "vis", which defaults to true.
 */
public final class VisibilityZone extends StatefulObject {
    private boolean visible2;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.visible2 = properties.getBoolean("vis", true);
    }

    @Override
    public final boolean isVisible() { return this.visible2; }

    @Override
    public final boolean isDying() { return true; }
}
