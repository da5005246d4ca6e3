package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Pluggable piece of an object's logic, called during the owner's update, render, property and
 * message handling.
 */
public abstract class ObjectBehavior
{
	protected GameObject owner;
	
	public ObjectBehavior(GameObject owner)
	{
		this.owner=owner;
	}

	public void update(float delta)
	{
		
	}
	/**
	 * Called before an object is rendered.
	 * Return false to allow default rendering of the object's image.
	 */
	public boolean preRender(SpriteBatch b,boolean renderedState)
	{
		return false;
	}
	/**
	 * Called after an object is rendered.
	 */
	public boolean postRender(SpriteBatch b,boolean renderedState)
	{
		return false;
	}
	/**
	 * Draws an animation frame for the given time.
	 */
	protected final void drawAnimation(SpriteBatch b,String animation,float time)
	{
		// Draws at the owner's pixel location, using its current direction and style.
		b.draw(this.owner.getEntityType().getTextureRegion(animation,this.owner.getLocation().getDirection(),time,this.owner.getStyle()),this.owner.getLocation().getX(),this.owner.getLocation().getY());
	}
	/**
	 * Applys the properties to the behavior.
	 */
	public void applyProperties(EntityData data)
	{
		
	}
	/**
	 * Lets the behavior do something with a message.
	 * @return whether the message was handled
	 */
	public boolean handleMessage(String message)
	{
		return false;
	}
}
