package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Camera for the interface: one unit per screen pixel, origin at the bottom left. Its viewport is
 * shared by the screens' stages.
 */
public class UiCamera {

	private final OrthographicCamera camera;
	private final ScreenViewport viewport;

	/**
	 * Must be built once Gdx.graphics is available, since it reads the window size.
	 */
	public UiCamera() {
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		// True centres the camera so that (0, 0) is the bottom-left pixel.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public Matrix4 combined() {
		return camera.combined;
	}

	public float getWidth() {
		return viewport.getWorldWidth();
	}

	public float getHeight() {
		return viewport.getWorldHeight();
	}

	public void resize(int width, int height) {
		// ScreenViewport keeps one world unit per pixel, so the world size follows the window.
		viewport.update(width, height, true);
	}

	public Viewport getScreenViewport() {
		return viewport;
	}
}
