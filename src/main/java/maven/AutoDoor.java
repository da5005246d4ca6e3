/*
 * A Door that adds nothing to the initialization it inherits.
 */
package maven;

public final class AutoDoor extends Door
{
    @Override
    public final void initialize(EntityData props, GameMap world, EntityType et)
    {
        super.initialize(props, world, et);
    }
}
