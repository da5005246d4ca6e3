/*
 * A door subclass that also requires a flag before it unlocks.
 */
package maven;

public final class ChestLocked extends Door {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        // Without an unlockKey property, a key is built from the map name and display name.
        String unlockKey = properties.getString("unlockKey", null + "-" + map.getName() + "-" + this.displayName + "Unlock");
        this.behaviors.add(new FlagCondition(this, unlockKey, "bottom", true));
    }
}
