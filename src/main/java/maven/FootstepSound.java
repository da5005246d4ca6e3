/*
 * A behavior that plays footstep sounds while its creature walks, choosing the sound by the group
 * of the tile underneath, and stops them when it does not.
 */
package maven;

import com.badlogic.gdx.math.Vector2;

import java.util.HashSet;

public final class FootstepSound extends ObjectBehavior
{
    private MovingCreature creature;
    private boolean wasMoving = false;
    private HashSet<String> floorGroups;
    
    /**
     * Only the listed terrain ids are recognised as floor groups.
     */
    public FootstepSound(MovingCreature entityMoving, TerrainType ... floorTypes)
    {        
        super(entityMoving);
        creature = entityMoving;
        floorGroups = new HashSet<String>();
        
        for (TerrainType terrainType : floorTypes)
        {
            floorGroups.add(terrainType.getId());
        }
    }

    @Override
    public final void update(final float delta)
    {
        super.update(delta);

        // Muted effects or a hidden creature skip the frame without stopping sounds already
        // playing.
        if (MainGame.getInstance().getPrefs().getSfxVolume() == 0f || !creature.visible)
        {
            return;
        }

        String groupId;
        Vector2 position = owner.getTilePosition();

        if (owner.getLocation().getMap() == null)
        {
            return;
        }

        if (creature.isWalking())
        {
            // Tile coordinates come from truncating the owner's tile position; a missing tile
            // counts as "default".
            Tile tile = owner.getLocation().getMap().getTile((int)position.x, (int)position.y);
            groupId = tile == null ? "default" : tile.getGroup();

            // Floors without their own sound use the default one
            if (!floorGroups.contains(groupId))
            {
                groupId = "default";
            }

            // The second argument scales with speed: type speed 4 and creature speed 80 give 80 /
            // 80 + 0.95 = 1.95; a type speed of zero or less uses 1.0.
            owner.getFootsteps().playFootsteps(owner.getEntityType().getFootstepSound() + "/" + groupId + "-walk", owner.getEntityType().getSpeed() <= 0.0f ? 1.0f : creature.getSpeed() / (owner.getEntityType().getSpeed() * 20f) + 0.95f);
            return;
        }

        owner.getFootsteps().stopFootsteps();
    }
}
