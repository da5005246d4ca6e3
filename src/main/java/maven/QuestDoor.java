/*
 * Openable that adds a "bottom"-slot flag condition, using the "unlockFlag" property or a name
 * built from the map and display names.
 */
package maven;

public final class QuestDoor extends Openable {
    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        String unlockFlag = properties.getString("unlockFlag", (String) null + "-" + map.getName() + "-" + this.displayName + "Unlock");
        this.behaviors.add(new FlagCondition(this, unlockFlag, "bottom", true));
    }
}
