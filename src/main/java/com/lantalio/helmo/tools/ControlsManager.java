package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import maven.GameScreen;
import maven.MainGame;
import maven.MoveCommand;
import maven.World;

/**
 * Turns the movement keys, the touchpad and clicks on the map into player input. Every frame the
 * held directions become a MoveCommand for the local player; a click on the map taps the tile
 * under it, and dragging from one tile to another asks to move what lies on the first tile.
 */
public final class ControlsManager {
	private static final int UP = 0;
	private static final int LEFT = 1;
	private static final int DOWN = 2;
	private static final int RIGHT = 3;
	/**
	 * Length of the code string readInput builds; only the first four flags are ever set.
	 */
	private static final int INPUT_COUNT = 9;
	/** Knob share that counts as pushing the touchpad in a direction. */
	private static final float KNOB_THRESHOLD = 0.4f;

	private GameScreen screen;
	private boolean focused;
	private float knobX;
	private float knobY;
	/**
	 * Window size, kept current by resize; toWorld divides by it.
	 */
	private int width;
	private int height;

	// keys for up, left, down, right, then up-left, up-right, down-left, down-right (-1 = none)
	private int[] keys;

	// tile where the current touch started
	private boolean touching;
	/**
	 * Reused for every touch, so handleClick is given a copy that the next touch cannot change.
	 */
	private Vector2 touchTile;

	public ControlsManager(GameScreen screen) {
		this.screen = screen;
		this.focused = true;
		this.touchTile = new Vector2();
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		setKeyBindings();
	}

	/**
	 * Reads the movement keys chosen in the settings: 0 AWSD, 1 arrows, 2 numpad.
	 */
	public void setKeyBindings() {
		switch (MainGame.getInstance().getPrefs().getMovKey()) {
		case 1:
			// Arrows and AWSD have no diagonal keys; -1 leaves those slots unread.
			keys = new int[] {Keys.UP, Keys.LEFT, Keys.DOWN, Keys.RIGHT, -1, -1, -1, -1};
			break;
		case 2:
			keys = new int[] {Keys.NUMPAD_8, Keys.NUMPAD_4, Keys.NUMPAD_2, Keys.NUMPAD_6, Keys.NUMPAD_7, Keys.NUMPAD_9, Keys.NUMPAD_1, Keys.NUMPAD_3};
			break;
		default:
			keys = new int[] {Keys.W, Keys.A, Keys.S, Keys.D, -1, -1, -1, -1};
			break;
		}
	}

	/**
	 * False while a text field has the keyboard, so typed letters do not move the player.
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Touchpad knob position, each axis from -1 to 1.
	 */
	public void touchUpdate(float x, float y) {
		this.knobX = x;
		this.knobY = y;
	}

	/**
	 * @param locked no input is taken and the player stops
	 * @param delta time of the frame
	 * @param mapInput clicks on the map are handled
	 */
	public void update(boolean locked, float delta, boolean mapInput) {
		World world = screen.getWorld();
		if (world == null || world.getPlayer() == null) {
			// Drops a touch begun before the world or player went away, so its release does
			// nothing later.
			touching = false;
			return;
		}
		if (locked) {
			stopMovement();
			return;
		}

		// Sent every frame, so a frame with nothing held sends an all-zero command.
		world.getPlayer().applyMoveCommand(new MoveCommand(readInput()));

		if (mapInput) {
			updateTouch(world);
		}
	}

	/**
	 * Applies the held input at once; the player calls this when a step ends so the next step
	 * starts in the same frame.
	 */
	public void forceUpdate() {
		World world = screen.getWorld();
		if (world != null && world.getPlayer() != null) {
			world.getPlayer().applyMoveCommand(new MoveCommand(readInput()));
		}
	}

	/**
	 * Lets the touchpad go and sends a command with no direction.
	 */
	public void stopMovement() {
		knobX = 0f;
		knobY = 0f;
		World world = screen.getWorld();
		if (world != null && world.getPlayer() != null) {
			world.getPlayer().applyMoveCommand(new MoveCommand());
		}
	}

	/**
	 * The touchpad and the windows are drawn by the stage; the controls draw nothing of their own.
	 */
	public void render(SpriteBatch batch) {
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void dispose() {
		touching = false;
		knobX = 0f;
		knobY = 0f;
	}

	/**
	 * One '0'/'1' digit per input flag: up, left, down, right, then unused flags.
	 */
	private String readInput() {
		boolean[] inputs = new boolean[INPUT_COUNT];

		if (focused) {
			// The four straight directions map one key to one flag; the diagonals below set two
			// flags each.
			for (int i = 0; i < 4; i++) {
				if (keys[i] >= 0 && Gdx.input.isKeyPressed(keys[i])) {
					inputs[i] = true;
				}
			}
			if (keys[4] >= 0 && Gdx.input.isKeyPressed(keys[4])) {
				inputs[UP] = true;
				inputs[LEFT] = true;
			}
			if (keys[5] >= 0 && Gdx.input.isKeyPressed(keys[5])) {
				inputs[UP] = true;
				inputs[RIGHT] = true;
			}
			if (keys[6] >= 0 && Gdx.input.isKeyPressed(keys[6])) {
				inputs[DOWN] = true;
				inputs[LEFT] = true;
			}
			if (keys[7] >= 0 && Gdx.input.isKeyPressed(keys[7])) {
				inputs[DOWN] = true;
				inputs[RIGHT] = true;
			}
		}

		// The touchpad adds to the keys: a knob at 0.3 on an axis counts as centred, at 0.5 as
		// pushed.
		if (knobY > KNOB_THRESHOLD) {
			inputs[UP] = true;
		} else if (knobY < -KNOB_THRESHOLD) {
			inputs[DOWN] = true;
		}
		if (knobX < -KNOB_THRESHOLD) {
			inputs[LEFT] = true;
		} else if (knobX > KNOB_THRESHOLD) {
			inputs[RIGHT] = true;
		}

		// Up and left held give "110000000"; up and down can both be 1 at once.
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < INPUT_COUNT; i++) {
			code.append(inputs[i] ? '1' : '0');
		}
		return code.toString();
	}

	/**
	 * A touch released on the tile where it started taps that tile; released on another tile it
	 * asks to move what lies on the first one there. Touches that start on the interface are left
	 * to it.
	 */
	private void updateTouch(World world) {
		if (Gdx.input.justTouched()) {
			int sx = Gdx.input.getX();
			int sy = Gdx.input.getY();
			// A touch that starts on the interface is ignored until the next press, even if it is
			// released over the map.
			touching = !isOverUi(sx, sy);
			if (touching) {
				toTile(sx, sy, touchTile);
			}
		} else if (touching && !Gdx.input.isTouched()) {
			touching = false;
			Vector2 pixel = toWorld(Gdx.input.getX(), Gdx.input.getY());
			// World pixels to 16-pixel tiles; floor sends pixel -1 to tile -1, not 0.
			Vector2 tile = new Vector2((float) Math.floor(pixel.x / 16f), (float) Math.floor(pixel.y / 16f));
			if (tile.equals(touchTile)) {
				// The last two arguments are the place inside the tile, 0 to under 1: pixel x 40
				// is tile 2 at 0.5.
				world.handleTap((int) tile.x, (int) tile.y, pixel.x / 16f - tile.x, pixel.y / 16f - tile.y);
			} else {
				world.handleClick(new Vector2(touchTile), tile);
			}
		}
	}

	private boolean isOverUi(int sx, int sy) {
		if (screen.isPointerOverUi()) {
			return true;
		}
		// Interface coordinates have their origin at the bottom left.
		Vector2 stagePoint = screen.getStage().screenToStageCoordinates(new Vector2(sx, sy));
		// Only touchable actors count, so untouchable labels or images let the touch through to
		// the map.
		if (screen.getStage().hit(stagePoint.x, stagePoint.y, true) != null) {
			return true;
		}
		// Without a target manager only the stage decides.
		return screen.getTargetManager() != null && !screen.getTargetManager().isOutsidePanels(stagePoint.x, stagePoint.y);
	}

	/**
	 * Screen position (origin top left) to world pixels, through the view of the world camera.
	 */
	private Vector2 toWorld(int sx, int sy) {
		GameCamera camera = MainGame.getInstance().getWorldCamera();
		// A linear map across the view: with an 800-pixel window and a 400-wide view centred on x
		// 1000, sx 0 gives 800 and sx 400 gives 1000.
		float x = camera.getX() - camera.getWidth() / 2f + sx / (float) width * camera.getWidth();
		// height - sy turns the screen's downward y into the world's upward y.
		float y = camera.getY() - camera.getHeight() / 2f + (height - sy) / (float) height * camera.getHeight();
		return new Vector2(x, y);
	}

	private void toTile(int sx, int sy, Vector2 out) {
		Vector2 pixel = toWorld(sx, sy);
		out.set((float) Math.floor(pixel.x / 16f), (float) Math.floor(pixel.y / 16f));
	}
}
