/*
 * Entity whose integer "position" property picks a left, center or right animation, applied on
 * initialize and again on each property update.
 */
package maven;

public final class Handle extends StatefulObject {
    private int alignment = 0;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // A missing key keeps the current value, so an absent "position" yields 0, which selects
        // "left".
        this.alignment = properties.getInt("position", this.alignment);
        applyPosition();
    }

    @Override
    public final void applyProperties(EntityData properties) {
        this.alignment = properties.getInt("position", this.alignment);
        applyPosition();
        super.applyProperties(properties);
    }

    private void applyPosition() {
        // Any value other than 0 or 1, for example -1 or 2, selects "right".
        switch (this.alignment) {
            case 0:
                this.animator.setAnimation("left");
                break;
            case 1:
                this.animator.setAnimation("center");
                break;
            default:
                this.animator.setAnimation("right");
                break;
        }
    }
}
