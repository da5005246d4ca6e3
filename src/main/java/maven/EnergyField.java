/*
 * Zone that forces oscillating on after ZoneBase has read the "oscillate" property.
 */
package maven;

public final class EnergyField extends ZoneBase {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.oscillating = true;
    }
}
