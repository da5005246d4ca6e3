package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import maven.CollisionRect;
import maven.GameObject;
import maven.MainGame;

/**
 * Camera for the world, in world pixels (16 per tile). At zoom 1 the view is VIEW_HEIGHT pixels
 * high whatever the window size; the zoom saved in Prefs (0 to 0.5) narrows it further. The
 * camera follows the entity it was last focused on.
 */
public class GameCamera {

	/** Height of the view in world pixels at zoom 1 (30 tiles). */
	public static final float VIEW_HEIGHT = 480f;
	/** How fast the camera catches up with the followed entity (share of the gap per second). */
	private static final float FOLLOW_SPEED = 8f;

	private final OrthographicCamera camera;
	private float zoomLevel = 1f;
	/**
	 * Taken off zoomLevel; the Prefs default of 0 leaves the base view.
	 */
	private float userZoom;
	private GameObject target;

	public GameCamera() {
		camera = new OrthographicCamera();
		// Read before resize so the first zoom already uses the saved setting.
		userZoom = MainGame.getInstance().getPrefs().getZoom();
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public Matrix4 combined() {
		return camera.combined;
	}

	/** Visible width in world pixels. */
	public float getWidth() {
		return camera.viewportWidth * camera.zoom;
	}

	/** Visible height in world pixels. */
	public float getHeight() {
		return camera.viewportHeight * camera.zoom;
	}

	/** Centre of the view in world pixels. */
	public float getX() {
		return camera.position.x;
	}

	public float getY() {
		return camera.position.y;
	}

	public int getTileX() {
		return (int) Math.floor(camera.position.x / 16f);
	}

	public int getTileY() {
		return (int) Math.floor(camera.position.y / 16f);
	}

	public void resize(int width, int height) {
		// A minimized window can report 0, and applyZoom divides by the viewport height.
		if (width <= 0 || height <= 0) {
			return;
		}
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		applyZoom();
	}

	/** Sets the base zoom (1 = VIEW_HEIGHT pixels visible). */
	public void zoom(float zoom) {
		this.zoomLevel = zoom;
		applyZoom();
	}

	/** Sets the player's extra zoom (the Prefs value, 0 to 0.5), which is taken off the base zoom. */
	public void setZoom(float zoom) {
		this.userZoom = zoom;
		applyZoom();
	}

	private void applyZoom() {
		// A 960-pixel-high window at zoomLevel 1 and userZoom 0 gets 0.5, showing 480 pixels;
		// userZoom 0.5 gives 0.25, showing 240 (15 tiles).
		camera.zoom = (zoomLevel - userZoom) * VIEW_HEIGHT / camera.viewportHeight;
		camera.update();
	}

	/** Follows the entity, moving there smoothly. */
	public void focusOnEntity(GameObject entity) {
		// Null stops following and leaves the camera where it is.
		this.target = entity;
	}

	/** Follows the entity and jumps straight to it. */
	public void focusOnEntityFast(GameObject entity) {
		this.target = entity;
		if (entity != null) {
			camera.position.set(targetX(), targetY(), 0);
			camera.update();
		}
	}

	private float targetX() {
		// Half of a 16-pixel tile past the location on each axis.
		return target.getLocation().getX() + 8f;
	}

	private float targetY() {
		return target.getLocation().getY() + 8f;
	}

	public void update(float delta) {
		if (target != null) {
			// At 60 frames a second the camera closes about 13% of the gap each frame; a frame
			// longer than 1/8 s lands on the target instead of passing it.
			float share = Math.min(1f, delta * FOLLOW_SPEED);
			camera.position.x += (targetX() - camera.position.x) * share;
			camera.position.y += (targetY() - camera.position.y) * share;
		}
		camera.update();
	}

	/** The visible area in world pixels. */
	public CollisionRect getViewRect() {
		float w = getWidth();
		float h = getHeight();
		return new CollisionRect(camera.position.x - w / 2, camera.position.y - h / 2, w, h);
	}

	/**
	 * World pixel position to screen position (origin bottom left, as the interface camera uses).
	 * The given vector is overwritten and returned.
	 */
	public Vector2 project(Vector2 world) {
		// camera.project maps onto the whole window.
		Vector3 v = camera.project(new Vector3(world.x, world.y, 0));
		return world.set(v.x, v.y);
	}
}
