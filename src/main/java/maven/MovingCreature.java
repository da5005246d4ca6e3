/*
 * A base for creatures that move along queued waypoint packets. update advances animation,
 * behaviors and the flash timer, then, for creatures other than the local player, slides the
 * creature from the head waypoint's origin tile to its target tile, pops the waypoint on arrival
 * and returns to the default animation once the queue drains. moving, stepProgress and moveQueue
 * form the step state read by isWalking and by FootstepSound. walkTo separately fills path from a
 * PathFinder.
 */
package maven;

import com.badlogic.gdx.math.Vector2;
import com.lantalio.helmo.tools.NewTimer;
import com.lantalio.helmo.tools.mechanic.movement.Movement;
import com.lantalio.helmo.tools.mechanic.pathfinding.Path;
import com.lantalio.helmo.tools.mechanic.pathfinding.PathFinder;

import java.util.ArrayList;
import java.util.Timer;

public abstract class MovingCreature
        extends GameObject
{
    public static final double DIAGONAL_LENGTH = Math.sqrt(8);
    private boolean moving;
    protected float speed;
    private Movement movement;
    private float walkTimer = 0f;
    protected int targetX;
    protected int targetY;
    public int targetId = -1;
    private ArrayList<Float> stepSpeeds;
    private Vector2 lastPosition = null;
    private Vector2 targetPosition = null;
    private float elapsed = 0f;
    private Vector2 startPosition = null;
    private Vector2 endPosition = null;
    private Vector2 midPosition = null;
    private float moveProgress = 0f;
    Path path = null;
    private NewTimer timer;
    private int pauseTicks = 0;
    private boolean paused = false;
    private Direction facing = Direction.DOWN;
    private Direction lastDirection = Direction.DOWN;
    private int tickCount = 0;
    private int frameCount = 0;
    private Timer tickTimer = null;
    protected int lastTileX = 0;
    protected int lastTileY = 0;
    private float stepProgress = 0f;
    private boolean arrived = false;
    private float idleTime = 0f;
    private Vector2 pendingPosition = null;
    private Vector2 offsetPosition = null;
    private PlayerMovePacket nextWaypoint = null;
    
    @Override
    public void applyProperties(EntityData props)
    {
        // When both keys are present, pSpeed wins over speed.
        speed = props.getFloat("speed", speed);
        if(props.doesPropertyExist("pSpeed"))
        {
            speed = props.getFloat("pSpeed", speed);
        }
        
        // Direction updates are ignored for the local player and, when no player exists yet, for
        // everyone.
        if (MainGame.getInstance().getPlayerState().getPlayer() != null && !getName().equals(MainGame.getInstance().getPlayerState().getPlayer().getName()))
        {
            if(props.doesPropertyExist("direction"))
            {
                // The direction value is an ordinal of Direction and must be in range, or the
                // array lookup throws.
                location.setDirection(Direction.values()[props.getInt("direction", 0)]);
            }
        }
        
        super.applyProperties(props);
    }

    public final void walkTo(PathFinder pathFinder, int x2, int y2, GameObject other)
    {
        path = pathFinder.findPath(this, location.getTileX(), location.getTileY(), x2, y2);

        // Paths of one node or none are left as found; longer ones lose their first node, and when
        // other is given their last node too, so a two-node path with other ends up empty.
        if (path != null && path.getLength() > 1)
        {
            path.remove(0);

            if (other != null)
            {
                path.remove(path.getLength() - 1);
            }
        }
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2), treating a larger y as up: (0,0) to (1,1)
     * gives UP_RIGHT, (0,0) to (0,-1) gives DOWN, and equal points give null.
     */
    public static Direction directionBetween(int x1, int y1, int x2, int y2)
    {
        if (x2 > x1 && y2 > y1)
        {
            return Direction.UP_RIGHT;
        }
        else if (x2 < x1 && y2 < y1)
        {
            return Direction.DOWN_LEFT;
        }
        else if (y2 < y1 && x2 > x1)
        {
            return Direction.DOWN_RIGHT;
        }
        else if (y2 > y1 && x2 < x1)
        {
            return Direction.UP_LEFT;
        }
        else if (x2 > x1)
        {
            return Direction.RIGHT;
        }
        else if (x2 < x1)
        {
            return Direction.LEFT;
        }
        else if (y2 > y1)
        {
            return Direction.UP;
        }
        else if (y2 < y1)
        {
            return Direction.DOWN;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns a copy of moveQueue taken under the instance lock, so update reads waypoints from a
     * list that later queue changes do not alter.
     */
    private synchronized ArrayList<PlayerMovePacket> getWaypoints()
    {
        if (moveQueue.isEmpty())
        {
            return new ArrayList<PlayerMovePacket>();
        }

        ArrayList<PlayerMovePacket> list = new ArrayList<PlayerMovePacket>();

        for (PlayerMovePacket wayp : moveQueue )
        {
            list.add(wayp);
        }

        return list;
    }
    
    @Override
    public void initialize(final EntityData props, final GameMap world, final EntityType type)
    {
        super.initialize(props, world, type);
        moving = false;
        // speed starts from the properties, falling back to the entity type's speed.
        speed = props.getFloat("speed", type.getSpeed());
        movement = new Movement();
        
        // isSelectable is false here, so footsteps are attached only for subclasses that override
        // it and for types with a footstep sound.
        if (isSelectable() && type.hasFootstepSound())
        {
            behaviors.add(new FootstepSound(this, new TerrainType[] {TerrainType.GRASS, TerrainType.STONE, TerrainType.WOOD, TerrainType.SNOW, TerrainType.SAND, TerrainType.WATER }));
        }
        
        stepSpeeds = new ArrayList<Float>();
        timer = new NewTimer();
    }

    @Override
    public void update(final float delta)
    {
        World ps = MainGame.getInstance().getPlayerState();
        LocalPlayer local = ps.getPlayer();
        
        animator.update(delta);
        
        for (ObjectBehavior b : behaviors )
        {
            b.update(delta);
        }
        
        // flashTimer counts down by delta and is clamped at zero.
        if (flashTimer > 0f)
        {
            flashTimer -= delta;
        }

        if (flashTimer < 0f)
        {
            flashTimer = 0f;
        }
        
        // A selected creature skips waypoint movement entirely.
        if (selected)
        {
            return;
        }
        
        // Only creatures other than the local player follow the received waypoints
        if (!isSelectable() || (local == null || !getName().equals(MainGame.getInstance().getPlayerState().getPlayer().getName())))
        {
            ArrayList<PlayerMovePacket> waypoints = getWaypoints();

            if (waypoints.size() > 0)
            {
                final PlayerMovePacket waypoint = (PlayerMovePacket)waypoints.get(0);
                
                // A stepProgress of zero marks the start of a step: the creature is taken out of
                // the map, moved to the waypoint tile, added back and marked as moving.
                if (stepProgress == 0f)
                {
                    MainGame ma = MainGame.getInstance();
                    
                    ma.getPlayerState().getMap().removeEntity(this);
                    location.pos.set(new Vector2(waypoint.x, waypoint.y));
                    ma.getPlayerState().getMap().addEntity(this);
                    
                    moving = true;
                }
                
                tileX = waypoint.x;
                tileY = waypoint.y;
                // The packet speed is truncated to a whole number before use.
                float stepSpeed = (int)waypoint.speed;
                float estimatedMoveRate = 0.98f;
                int size = waypoints.size();
                
                // Catch up faster when many waypoints are queued
                if (size >= 5)
                {
                    // Six queued waypoints give (6 - 1) * 0.98 = 4.9, almost five times the usual
                    // rate; four or fewer keep 0.98.
                    estimatedMoveRate = (size - 1) * 0.98f;
                }
                
                // Tiles are 16 pixels wide
                Vector2 startPosition = new Vector2(waypoint.ox << 4, waypoint.oy << 4);
                // Shifting by 4 multiplies by 16, so tile (3, 5) maps to pixel (48, 80).
                Vector2 endPosition = new Vector2(waypoint.x << 4, waypoint.y << 4);
                Direction direction = directionBetween(waypoint.ox, waypoint.oy, waypoint.x, waypoint.y);
                
                // A waypoint that does not change tile keeps the previous facing.
                if (direction != null)
                {
                    location.direction = direction;
                }
                
                if (location.direction.isDiagonal())
                {
                    // Halving stepSpeed doubles stepDuration, so a diagonal step takes twice as long.
                    stepSpeed /= 2f;
                }
                
                stepProgress += delta * estimatedMoveRate;
                // stepDuration is 16 / stepSpeed in units of scaled progress: speed 160 gives 0.1,
                // or 0.2 on a diagonal.
                float stepDuration = 1f / (stepSpeed / 16f);
                float moveAlpha = stepProgress / stepDuration;
                float alpha = Math.min(moveAlpha, 1f);
                // lerp changes startPosition in place and returns it, so mid is the same vector.
                Vector2 mid = startPosition.lerp(endPosition, alpha);
                
                if (!animator.isPlaying())
                {
                    animator.play("walk");
                }
                
                // On arrival the position snaps to the exact tile pixels, the head waypoint is
                // removed and progress resets, so the next frame starts the next waypoint.
                if (alpha >= 1f)
                {
                    location.position.set(tileX << 4, tileY << 4);
                    moveQueue.remove(0);
                    stepProgress = 0f;
                }
                else
                {
                    location.position.set(mid);
                }

            }

            // Once no step is in progress and the queue is empty, the creature returns to the
            // default animation and stops reporting walking.
            if (stepProgress == 0f && moveQueue.size() == 0)
            {
                animator.play("default");
                moving = false;
            }
        }
    }

    public boolean isWalking()
    {
        return moving;
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }

    @Override
    public boolean isAttackable()
    {
        return false;
    }

    @Override
    public float getSpeed()
    {
        return speed;
    }

    @Override
    public GameObject getTarget()
    {
        return null;
    }

    @Override
    public void onReset()
    {
        // Drops every pending waypoint and returns to the default animation.
        moveQueue.clear();
        animator.setAnimation("default");
    }
}
