package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;

/**
 * Menu background: the "mainmenu-background" texture scaled to cover the window, drifting slowly
 * from side to side. Drawn in window pixels whatever the batch's camera is.
 */
public final class Backdrop {
	private Texture texture;
	private final Matrix4 projection = new Matrix4();
	private final Matrix4 previousProjection = new Matrix4();
	private float time;
	private float drawWidth;
	private float drawHeight;
	private float screenWidth;
	private float screenHeight;

	public Backdrop() {
		texture = MainGame.getInstance().getAssetManager().getTexture("mainmenu-background");
		time = 0;
		resize();
	}

	public final void update(float delta) {
		time += delta;
	}

	public final void draw(SpriteBatch batch) {
		// The caller's projection is restored afterwards, so this draw does not change the camera
		// the screen uses.
		previousProjection.set(batch.getProjectionMatrix());
		batch.setProjectionMatrix(projection);
		// Half of the overflow on each side, swept once every 60 seconds.
		float offsetX = (drawWidth - screenWidth) / 2f * (1f + MathUtils.sin(time * MathUtils.PI2 / 60f));
		float offsetY = (drawHeight - screenHeight) / 2f;
		batch.draw(texture, -offsetX, -offsetY, drawWidth, drawHeight);
		batch.setProjectionMatrix(previousProjection);
	}

	/** Fits the image to the current window size. */
	public final void resize() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		projection.setToOrtho2D(0, 0, screenWidth, screenHeight);
		// Covers the window keeping the image's aspect ratio, 10% larger to leave room to drift.
		float scale = Math.max(screenWidth / texture.getWidth(), screenHeight / texture.getHeight()) * 1.1f;
		drawWidth = texture.getWidth() * scale;
		drawHeight = texture.getHeight() * scale;
	}
}
