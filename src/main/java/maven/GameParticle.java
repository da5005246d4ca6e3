/*
 * Base for world particles: init stores the type and adds its offsets to the spawn point, while
 * subclasses supply update, expiry and drawing.
 */
package maven;

import com.lantalio.helmo.tools.rendering.RenderableGameWorldObject;

/** Base class for a renderable game particle **/
public abstract class GameParticle implements RenderableGameWorldObject {
	
	protected float y;
	protected float x;
	protected ParticleType particleType;
	
	public void init(ParticleType pt, float x, float y,
			int width, String meta) {
		this.particleType = pt;
		this.x = x + pt.offsetX;
		this.y = y + pt.offsetY;		
	}

	@Override
	public float getRenderY() {
		return y;
	}
	
	public abstract void update(float delta);

	public abstract boolean isExpired();
	
	public final float getY() {
		return y;
	}

	public final float getX() {
		return x;
		
	}
	public final boolean emitsLight(){
		return particleType.emitsLight();
	}

	@Override
	public CollisionRect getViewRect() {
		// Kinds built from a class alone keep frame sizes of 0, so unless a subclass overrides
		// this the rectangle is 0 by 0.
		return new CollisionRect(x,y,particleType.getFrameWidth(), particleType.getFrameHeight());
	}
}
