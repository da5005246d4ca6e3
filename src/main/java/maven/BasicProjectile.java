package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A projectile that flies in a straight line from its origin to its target at a fixed speed,
 * drawing its type's animation turned by the travel angle.
 */
public class BasicProjectile extends AbstractProjectile {

	/** Flight speed in pixels per second (16 tiles). */
	private static final float SPEED = 256f;

	private float elapsed;
	private boolean finished = false;

	public BasicProjectile() {
	}

	@Override
	public void update(float delta) {
		elapsed += delta;
		float dx = targetX - posX;
		float dy = targetY - posY;
		// A target on the current position gives distance 0, which the step check below catches
		// before any division.
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float step = SPEED * delta;
		// When the target is within one frame's step, the projectile snaps to it and finishes, so
		// it never overshoots. At 1/60 s a step is about 4.27 pixels.
		if (distance <= step) {
			posX = targetX;
			posY = targetY;
			finished = true;
		} else {
			posX += dx / distance * step;
			posY += dy / distance * step;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void renderObject(SpriteBatch batch) {
		// The animation loops on the time since launch.
		TextureRegion region = (TextureRegion) type.getAnimation().getKeyFrame(elapsed, true);
		int width = type.getFrameWidth();
		int height = type.getFrameHeight();
		// Rotates about the frame centre; batch.draw takes the angle in degrees.
		batch.draw(region, posX, posY, width / 2f, height / 2f, width, height, 1f, 1f, (float) angle);
	}
}
