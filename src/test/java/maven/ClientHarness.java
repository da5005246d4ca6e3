package maven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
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
import com.lantalio.helmo.tools.LM;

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
	/**
	 * Each run() builds a new harness, so every run gets its own MainGame.
	 */
	private final MainGame game = new MainGame();
	/**
	 * The head is the step being polled; it is removed once it returns true.
	 */
	private final ArrayDeque<BooleanSupplier> steps;
	private final long timeoutMillis;
	/**
	 * When the head step began: reset in create() and each time a step passes, so the timeout is
	 * per step, not per run.
	 */
	private long stepStart;
	/**
	 * Written on the GL thread by render() and read by run() after the application's loop has
	 * ended.
	 */
	private Throwable failure;

	private ClientHarness(long timeoutMillis, BooleanSupplier... steps) {
		this.timeoutMillis = timeoutMillis;
		// ArrayDeque takes no null elements, so a null step fails here with a
		// NullPointerException.
		this.steps = new ArrayDeque<>(Arrays.asList(steps));
	}

	/** Starts the client, runs the steps in order (each within timeoutMillis) and closes it. */
	static void run(long timeoutMillis, BooleanSupplier... steps) {
		ClientHarness harness = new ClientHarness(timeoutMillis, steps);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1024, 768);
		config.disableAudio(true);
		// Each test JVM keeps its own settings (the same for all its runs), so no run sees another's saves.
		config.setPreferencesConfig(System.getProperty("java.io.tmpdir") + "/helmo-test-prefs-" + ProcessHandle.current().pid() + "/",
				Files.FileType.Absolute);
		// Right after the previous run closed its display, the X server may not take a new GLFW connection yet.
		try {
			// Runs before every run, the first included; an interrupt is passed on and the run
			// goes ahead anyway.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The LWJGL3 application runs its loop in this constructor, so this returns only after
		// Gdx.app.exit() and dispose().
		new Lwjgl3Application(harness, config);
		// AssertionErrors from steps are thrown as they are, so JUnit reports their own message;
		// other throwables are wrapped.
		if (harness.failure instanceof Error) throw (Error) harness.failure;
		if (harness.failure != null) throw new AssertionError(harness.failure);
	}

	@Override
	public void create() {
		game.create();
		// The first step's clock starts after game.create(), so the time create() takes does not
		// count against it.
		stepStart = System.currentTimeMillis();
	}

	@Override
	public void render() {
		try {
			// The game renders first, so the steps see this frame's state.
			game.render();
			// Several steps can pass in one frame; each new head is polled at once.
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
			// Any throwable, from the game or a step, ends the run; the cleared queue stops
			// further polling and run() rethrows it.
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
		// game.dispose() is not called; only the data manager's connection is closed.
		game.getDataManager().disconnect();
	}

	/** The screen the scene manager shows now. */
	static BaseScreen screen() {
		// Goes through MainGame.getInstance(), not a harness, so steps can call it statically.
		return MainGame.getInstance().getSceneManager().getCurrentScreen();
	}

	/** The stage that gets the input now (the first one in a multiplexer). */
	static Stage stage() {
		// Null when no processor is set, or when a multiplexer holds no Stage.
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
				if (p instanceof Stage) return (Stage) p;
			}
		}
		return processor instanceof Stage ? (Stage) processor : null;
	}

	/**
	 * The first visible actor of the given type whose text contains the given text, or null. Searches every stage
	 * that gets input, in input order.
	 */
	static <T extends Actor> T find(Class<T> type, String text) {
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
				// Stages are searched in multiplexer order, and the first match wins.
				T found = p instanceof Stage ? find(((Stage) p).getRoot(), type, text) : null;
				if (found != null) return found;
			}
		}
		return processor instanceof Stage ? find(((Stage) processor).getRoot(), type, text) : null;
	}

	private static <T extends Actor> T find(Group group, Class<T> type, String text) {
		for (Actor actor : group.getChildren()) {
			// A hidden actor hides its whole subtree, visible children included.
			if (!actor.isVisible()) continue;
			// A match is a substring: an empty text matches every TextButton and Label.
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
		// Actors other than TextButton and Label match only an empty text.
		return "";
	}

	/** Clicks the first visible button with that text, once it is there; true = clicked. */
	static boolean click(String text) {
		TextButton button = find(TextButton.class, text);
		if (button == null) return false;
		click(button);
		return true;
	}

	/** Whether a visible label with that text is on screen. */
	static boolean shows(String text) {
		return find(Label.class, text) != null;
	}

	/** On the login screen: types the account and presses Login; false while the login screen is not there. */
	static boolean login(String email, String password) {
		// Both the screen and its Login button must be there; until then the step is polled again.
		if (!(screen() instanceof LoginScreen) || find(TextButton.class, LM.ui("login")) == null) return false;
		LoginScreen login = (LoginScreen) screen();
		// The fields are set directly; no key events are sent.
		login.emailField.setText(email);
		login.passwordField.setText(password);
		return click(LM.ui("login"));
	}

	/** On the creation screen: types the name and presses Create; false while that screen is not there. */
	static boolean createCharacter(String name) {
		// The name is set again on every poll until Create is found.
		if (!(screen() instanceof CharacterCreationScreen)) return false;
		((CharacterCreationScreen) screen()).nameField.setText(name);
		return click(LM.ui("create"));
	}

	/**
	 * The steps from the login screen into the world through the real screens: logs in (password "pw"; a new
	 * account is made by its first login), creates the character unless the account lists it, presses its Play
	 * and waits until the world has the player.
	 */
	static BooleanSupplier[] enterWorld(String email, String character) {
		// Shared by all polls of the second step: once Create was pressed, later frames do not
		// press it again; the account screen resets it.
		boolean[] sent = new boolean[1];
		return new BooleanSupplier[] {
				() -> login(email, "pw"),
				() -> {
					if (screen() instanceof AccountScreen) {
						sent[0] = false;
						for (CharacterSlot slot : all(CharacterSlot.class)) {
							// Substring match: a character whose name contains the given name is
							// taken as well.
							if (find(slot, Label.class, character) != null) {
								click(find(slot, TextButton.class, LM.ui("play")));
								return true;
							}
						}
						// No slot lists the character: the step stays false, so a later frame
						// fills the creation screen.
						click(LM.ui("createNew"));
					} else if (!sent[0]) {
						sent[0] = createCharacter(character);
					}
					return false;
				},
				() -> screen() instanceof GameScreen && MainGame.getInstance().getPlayerState().getPlayer() != null
						&& MainGame.getInstance().getPlayerState().getPlayer().getName().equals(character)};
	}

	/** The given steps followed by more steps, for run(). */
	static BooleanSupplier[] then(BooleanSupplier[] first, BooleanSupplier... more) {
		// copyOf keeps first and pads with nulls that arraycopy then fills, e.g. 3 steps + 1 = 4.
		BooleanSupplier[] all = Arrays.copyOf(first, first.length + more.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	/** A private field of the client (a screen's buttons, a window's parts), only read. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's runtime class; a field declared in a
			// superclass fails with an AssertionError.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// Unchecked: a wrong T shows up as a ClassCastException where the caller assigns the
			// result.
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a button that is a private field of the owner (a screen's or a window's). */
	static boolean press(Object owner, String button) {
		// Always true, so it can end a step; a field that is not an Actor throws a
		// ClassCastException.
		click((Actor) field(owner, button));
		return true;
	}

	/** The visible actors of the given type on the stage that gets input. */
	private static <T extends Actor> java.util.List<T> all(Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<>();
		Stage stage = stage();
		// Only the first stage that gets input, unlike find(), which searches every stage.
		if (stage != null) all(stage.getRoot(), type, found);
		return found;
	}

	private static <T extends Actor> void all(Group group, Class<T> type, java.util.List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) all((Group) actor, type, found);
		}
	}

	/** Presses and releases the pointer on the middle of the actor, as a click does. */
	static void click(Actor actor) {
		click(actor, 0);
	}

	/** The same with the given mouse button (1: right). */
	static void click(Actor actor, int button) {
		touch(actor, actor.getWidth() / 2, actor.getHeight() / 2, button);
	}

	/** Presses and releases the pointer at a point of the actor (its own coordinates). */
	static void touch(Actor actor, float x, float y, int button) {
		// InputEvent carries stage coordinates, so the point is converted from the actor's own.
		Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
		// Down then up on the same point in the same frame. fire() goes to the actor itself, so an
		// actor covered by another still gets the touch.
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(at.x);
			event.setStageY(at.y);
			// 0 is the left button and 1 the right, as in Input.Buttons.
			event.setButton(button);
			actor.fire(event);
		}
	}
}
