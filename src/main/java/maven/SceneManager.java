package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Holds the current screen. setScreen only records the next screen; the switch happens at the
 * start of the next update, so a screen may ask for another one from inside its own update,
 * render, renderOverlay or a packet handler. Several requests before the switch: the last one wins.
 */
public final class SceneManager {
	private BaseScreen currentScreen;
	private BaseScreen nextScreen;

	public SceneManager() {
		currentScreen = null;
		nextScreen = null;
	}

	/**
	 * Passing null cancels a pending request, because update switches only while nextScreen is
	 * set.
	 */
	public final void setScreen(BaseScreen screen) {
		nextScreen = screen;
	}

	private void switchScreen() {
		// Cleared before create runs, so a setScreen call made from the new screen's create is
		// kept for the next update.
		BaseScreen screen = nextScreen;
		nextScreen = null;
		if (currentScreen != null) {
			// The old screen is disposed before the new one is created, so the two never exist
			// together.
			currentScreen.dispose();
		}
		// The old screen's input processors are gone with it; the new screen sets its own in create.
		Gdx.input.setInputProcessor(null);
		currentScreen = screen;
		currentScreen.create();
		// The new screen lays out for the current window before its first update.
		currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public final BaseScreen getCurrentScreen() {
		return currentScreen;
	}

	/** The state id of the current screen, 0 before the first screen. */
	public final int getState() {
		if (currentScreen == null) {
			return 0;
		}
		return currentScreen.getStateId();
	}

	public final void update(float delta) {
		if (nextScreen != null) {
			switchScreen();
		}
		if (currentScreen != null) {
			// A screen gets its first update in the same call that switched to it.
			currentScreen.update(delta);
		}
	}

	public final void render(SpriteBatch batch, float width, float height) {
		if (currentScreen != null) {
			// Until the first update has switched in a screen, nothing is drawn.
			currentScreen.render(batch, width, height);
		}
	}

	public final void renderOverlay(SpriteBatch batch, float width, float height) {
		if (currentScreen != null) {
			currentScreen.renderOverlay(batch, width, height);
		}
	}

	public final void resize(int width, int height) {
		if (currentScreen != null) {
			currentScreen.resize(width, height);
		}
	}
}
