/*
 * A stateful object that draws its "crushed" sprite while the player holds the blobbyGraveCrushed
 * flag.
 */
package maven;

public final class BlobbyGrave extends StatefulObject
{
    @Override
    public final void initialize(EntityData props, GameMap world, EntityType et)
    {
        super.initialize(props, world, et);
        behaviors.add(new FlagSprite(this, "blobbyGraveCrushed", "crushed"));
    }
}
