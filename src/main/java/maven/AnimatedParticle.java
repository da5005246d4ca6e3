/*
 * Plays a particle type's sprite animation once at its position, drawn with the animation alpha
 * from preferences. Time advances in update, but the particle marks itself expired only when a
 * render call finds the animation over, so expiry depends on the particle being drawn.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class AnimatedParticle extends GameParticle {

	private float elapsed;
	private boolean finished = false;
	
	@Override
	public final void init(ParticleType pt, float x, float y,
			int width, String meta) {
		super.init(pt, x, y, width, meta);
		
	}

	@Override
	public final void update(float delta) {
		elapsed += delta;
	}

	@Override
	public final boolean isExpired() {
		return finished ;
	}
	
	@Override
	public final void renderObject(SpriteBatch sb) {
		sb.setColor(1,1,1,MainGame.getInstance().getPrefs().getAlphaAnimation());
		Animation animation = particleType.getAnimation();
		if (!animation.isAnimationFinished(elapsed)){
			TextureRegion region = (TextureRegion)animation.getKeyFrame(elapsed,false);
			sb.draw(region, x, y);	
		}else
			finished = true;
		// Restores opaque white so later draws are not faded.
		sb.setColor(1,1,1,1);
	}

	@Override
	public final float getRenderY() {
		return 0;
	}
}
