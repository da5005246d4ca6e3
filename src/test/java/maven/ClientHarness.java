package maven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Runs the real client (MainGame on the LWJGL3 backend, as DesktopLauncher starts it) in the test's
 * JVM and checks steps after each frame on the GL thread: each step is polled until it returns true,
 * then the next one starts. Needs a display (xvfb-run). MainGame.dispose() ends the process, so the
 * harness closes the connections itself instead.
 */
final class ClientHarness implements ApplicationListener {
	private final MainGame game = new MainGame();
	private final ArrayDeque<BooleanSupplier> steps;
	private final long timeoutMillis;
	private long stepStart;
	private Throwable failure;

	private ClientHarness(long timeoutMillis, BooleanSupplier... steps) {
		this.timeoutMillis = timeoutMillis;
		this.steps = new ArrayDeque<>(Arrays.asList(steps));
	}

	/** Starts the client, runs the steps in order (each within timeoutMillis) and closes it. */
	static void run(long timeoutMillis, BooleanSupplier... steps) {
		ClientHarness harness = new ClientHarness(timeoutMillis, steps);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1024, 768);
		config.disableAudio(true);
		new Lwjgl3Application(harness, config);
		if (harness.failure instanceof Error) throw (Error) harness.failure;
		if (harness.failure != null) throw new AssertionError(harness.failure);
	}

	@Override
	public void create() {
		game.create();
		stepStart = System.currentTimeMillis();
	}

	@Override
	public void render() {
		try {
			game.render();
			while (!steps.isEmpty() && steps.peek().getAsBoolean()) {
				steps.poll();
				stepStart = System.currentTimeMillis();
			}
			if (steps.isEmpty()) {
				Gdx.app.exit();
			} else if (System.currentTimeMillis() - stepStart > timeoutMillis) {
				throw new AssertionError("step " + steps.size() + " from the end timed out on screen "
						+ screen());
			}
		} catch (Throwable t) {
			failure = t;
			steps.clear();
			Gdx.app.exit();
		}
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		game.getDataManager().save();
	}

	/** The screen the scene manager shows now. */
	static BaseScreen screen() {
		return MainGame.getInstance().getSceneManager().getCurrentScreen();
	}

	/** The stage that gets the input now (the first one in a multiplexer). */
	static Stage stage() {
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
				if (p instanceof Stage) return (Stage) p;
			}
		}
		return processor instanceof Stage ? (Stage) processor : null;
	}

	/** The first visible actor of the given type whose text contains the given text, or null. */
	static <T extends Actor> T find(Class<T> type, String text) {
		Stage stage = stage();
		return stage == null ? null : find(stage.getRoot(), type, text);
	}

	private static <T extends Actor> T find(Group group, Class<T> type, String text) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (type.isInstance(actor) && text(actor).contains(text)) return type.cast(actor);
			if (actor instanceof Group) {
				T found = find((Group) actor, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String text(Actor actor) {
		if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
		if (actor instanceof Label) return ((Label) actor).getText().toString();
		return "";
	}

	/** Presses and releases the pointer on the middle of the actor, as a click does. */
	static void click(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(at.x);
			event.setStageY(at.y);
			event.setButton(0);
			actor.fire(event);
		}
	}
}
