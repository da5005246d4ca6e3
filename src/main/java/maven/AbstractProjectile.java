package maven;

import com.lantalio.helmo.tools.rendering.RenderableGameWorldObject;

/**
 * A visual representation of a projectile in-game.
 *
 */
public abstract class AbstractProjectile implements RenderableGameWorldObject {

    protected ProjectileType type;
    
    protected float posX;
    protected float posY;
    
    private float originX;
    private float originY;
    
    protected float targetX;
    protected float targetY;

    protected double angle;
    
    /**
     * Takes tile coordinates and stores pixel positions at 16 pixels per tile.
     */
    public void setup(ProjectileType type, float sx, float sy, float ex, float ey) {
    	this.type = type;
    	this.posX = sx*16;
    	this.posY = sy*16;
        this.originX = sx*16;
        this.originY = sy*16;
    	this.targetX = ex*16;
    	this.targetY = ey*16;
        
        // This vector points from the target back to the origin, so atan2 gives the reverse of the
        // travel direction; type.angle adds a per-sprite offset.
        final float x = originX - targetX;
        final float y = originY - targetY;
        // The result is in degrees from -180 to 180 before the offset is added.
        double deg = Math.toDegrees(Math.atan2(y, x));
        this.angle = deg + type.angle;
    }
    
    @Override
    public float getRenderY() {
    	return posY;
    }
    
    /**
     * Fetches the Y coordinate of this projectile.
     * 
     * @return the Y coordinate of this projectile.
     */
    public final float getY() {
    	return posY;
    }
    
    /**
     * Fetches the X coordinate of this projectile.
     * 
     * @return the X coordinate of this projectile.
     */
    public final float getX() {
    	return posX;
    }
    
    public final boolean isEmittingLight() {
    	return type.isEmittingLight();
    }
    
    @Override
	public CollisionRect getViewRect() {
		// The view rect uses one frame's size, so it fits animated sheets.
		return new CollisionRect(posX,posY,type.getFrameWidth(),type.getFrameHeight());
	}
    
    /**
     * Updates this projectile.
     * @param delta The amount of time that has passed since the last
     *              update. 
     */
    public abstract void update(float delta);
    
    /**
     * Tells us whether we are done with this projectile.
     * If so, rendering and updating will no longer commence.
     * 
     * @return <code>true</code> if we are done with this projectile.
     */
    public abstract boolean isFinished();
}
