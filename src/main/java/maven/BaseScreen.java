package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One screen of the client, driven by the SceneManager. The state id tells screens apart
 * (1 = in game).
 */
public abstract class BaseScreen {
	private final int stateId;

	/**
	 * Each subclass passes a fixed id; 1 marks the in-game screen.
	 */
	public BaseScreen(int stateId) {
		this.stateId = stateId;
	}

	/** Called once by the SceneManager when the screen becomes current. */
	public void create() {
	}

	public void update(float delta) {
	}

	/** Draws with the world camera. */
	public void render(SpriteBatch batch, float width, float height) {
	}

	/** Draws with the ui camera, over the lights. */
	public void renderOverlay(SpriteBatch batch, float width, float height) {
	}

	public void resize(int width, int height) {
	}

	/** Called once by the SceneManager when another screen replaces this one. */
	public void dispose() {
	}

	public final int getStateId() {
		return stateId;
	}
}
