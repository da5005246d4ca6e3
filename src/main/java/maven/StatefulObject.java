/*
 * Lets property updates move the object: applyProperties reads x, y and direction, defaulting to
 * the current tile and facing, updates the animator, and then applies the base properties.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class StatefulObject extends GameObject
{	
	@Override
	public final void drawBody(SpriteBatch b)
	{
		super.drawBody(b);
	}
	
	/**
	 * Applys the position, direction and animation properties, then the base properties.
	 */
	@Override
	public void applyProperties(EntityData data)
	{
		location.set(data.getFloat("x",this.location.getTileX()),data.getFloat("y",this.location.getTileY()),Direction.values()[data.getInt("direction",this.location.direction.ordinal())]);
		this.animator.applyProperties(data);
		
		super.applyProperties(data);
	}
}
