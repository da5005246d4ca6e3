package maven;

import static maven.ClientHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import stubs.Session;

/**
 * The world (issue 4) through the real client against the stand-in: the map with the player, walking with the keys
 * (stopped by a wall, put back by the server), click-to-walk and the minimap, targeting the creature and the mode
 * buttons, the fight until the creature leaves and the next one joins, and the NPC's dialogue.
 */
class WorldTest extends StandInTest {
	/** GLFW key codes and actions, as the window's key callback gets them. */
	static final int GLFW_KEY_D = 68, GLFW_KEY_W = 87, GLFW_PRESS = 1, GLFW_RELEASE = 0;

	@Test
	void walksWithTheKeysUntilTheWallAndTheServerPutsAWrongStepBack() {
		// The time the player reached x 25, kept in an array so the step lambdas can write it.
		long[] held = new long[1];
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("walker@x", "Walker"),
				() -> {
					assertEquals("meadow", world().getMap().getName());
					assertEquals(20, player().tileX);
					assertEquals(16, player().tileY);
					return placed("Walker");
				},
				() -> key(GLFW_KEY_W, GLFW_PRESS),
				() -> at("Walker", 20, 19) && key(GLFW_KEY_W, GLFW_RELEASE),
				() -> player().hasDirectionInput() == false && key(GLFW_KEY_D, GLFW_PRESS),
				// the stone wall at x 26 stops the player on 25, on the client and on the server
				() -> at("Walker", 25, 19) && player().tileX == 25 && (held[0] = System.currentTimeMillis()) > 0,
				() -> {
					// held on for a second, the key takes no step into the wall
					assertEquals(25, player().tileX, "no step into the wall");
					// Each poll re-checks x 25 and releases D only after more than 1000 ms have
					// passed since the wall was reached.
					return System.currentTimeMillis() - held[0] > 1000 && key(GLFW_KEY_D, GLFW_RELEASE);
				},
				// the stand-in's stone on 25,20 is not on the client's map: the client steps on it, the stand-in puts it back
				() -> player().hasDirectionInput() == false && key(GLFW_KEY_W, GLFW_PRESS),
				() -> player().tileY == 20 && key(GLFW_KEY_W, GLFW_RELEASE),
				() -> player().tileY == 19 && player().hasDirectionInput() == false,
				() -> {
					// After the step back, the server's y agrees with the client's 19.
					assertEquals(19, session("Walker").state.get("world.y"));
					return true;
				}));
	}

	@Test
	void clickAndMinimapWalkAlongThePath() {
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("clicker@x", "Clicker"),
				() -> placed("Clicker"),
				() -> {
					// behind the pond (x 12..15, y 8..10): the path goes round it
					world().handleTap(13, 7, 0.5f, 0.5f);
					return true;
				},
				() -> at("Clicker", 13, 7),
				() -> ClientHarness.press(game(), "mapButton") && MainGame.miniMapWindow != null,
				() -> {
					MiniMapWindow map = MainGame.miniMapWindow;
					// five tiles right and three up of the player, where the minimap draws that tile (one tile in from its edge)
					ClientHarness.touch(map, (map.halfViewWidth + 1 + 5 + 0.5f) * map.tileScale, (map.halfViewHeight + 1 + 3 + 0.5f) * map.tileScale, 0);
					return true;
				},
				() -> at("Clicker", 18, 10) && player().tileX == 18 && player().tileY == 10 && player().hasDirectionInput() == false,
				() -> {
					MiniMapWindow map = MainGame.miniMapWindow;
					// two tiles left and two down of the player: the middle of that tile
					ClientHarness.touch(map, (map.halfViewWidth + 1 - 2 + 0.5f) * map.tileScale, (map.halfViewHeight + 1 - 2 + 0.5f) * map.tileScale, 0);
					return true;
				},
				() -> at("Clicker", 16, 8)));
	}

	@Test
	void targetsTheCreatureSetsTheModesAndFightsUntilItLeaves() {
		String[] creature = new String[1];
		boolean[] seen = new boolean[2];
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("hunter@x", "Hunter"),
				() -> placed("Hunter") && creature() != null,
				() -> {
					GameObject c = creature();
					creature[0] = c.getId();
					// a click lands where the walking creature is drawn, a tile beside the cell it is filed under
					int x = c.getLocation().getTileX();
					// On x 25 the tap goes to 24; on any other x it goes one tile to the right.
					world().handleTap(x == 25 ? 24 : x + 1, c.getLocation().getTileY(), 0.5f, 0.5f);
					return true;
				},
				() -> player().getTarget() != null && player().getTarget().getId().equals(creature[0]),
				// each mode button shows its banner, and the stand-in gets the modes
				() -> ClientHarness.press(game(), "attackButton"),
				() -> shown("Passive selection.") && ClientHarness.press(game(), "modeButton"),
				() -> shown("Balanced attack.") && ClientHarness.press(game(), "followButton"),
				() -> shown("Follow activated target!") && Integer.valueOf(1).equals(session("Hunter").state.get("world.mode"))
						&& Integer.valueOf(1).equals(session("Hunter").state.get("world.stance")),
				() -> {
					// arrows fly and the damage rises over the creature until it leaves
					seen[0] |= !((ProjectileManager) field(world().getMap(), "projectileManager")).copyProjectiles().isEmpty();
					for (GameParticle p : ((ParticleManager) field(world().getMap(), "particleManager")).getParticles()) {
						seen[1] |= p instanceof HitResultText;
					}
					// The step ends only once no entity carries the targeted creature's id.
					return world().getEntities().select(e -> e.getId().equals(creature[0])).iterator().hasNext() == false;
				},
				() -> {
					assertTrue(seen[0], "a projectile flew");
					assertTrue(seen[1], "a damage number rose");
					assertEquals(null, player().getTarget(), "the dead creature is no longer the target");
					GameObject next = creature();
					// Stays false until a creature with another id has joined.
					return next != null && !next.getId().equals(creature[0]);
				}));
	}

	@Test
	void talksToTheNpcPageByPage() {
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("talker@x", "Talker"),
				() -> placed("Talker"),
				() -> {
					// four tiles from the NPC: too far to talk (the stand-in's limit is three)
					world().handleTap(16, 18, 0.5f, 0.5f);
					return true;
				},
				() -> shown("You are too far away."),
				() -> {
					world().handleTap(18, 17, 0.5f, 0.5f);
					return true;
				},
				// the step has ended (a step that starts closes the dialog)
				() -> at("Talker", 18, 17) && player().getLocation().getX() == 18 * 16 && player().getLocation().getY() == 17 * 16,
				() -> {
					world().handleTap(16, 18, 0.5f, 0.5f);
					return true;
				},
				// a click on the window shows the whole text and its choices at once
				() -> dialog() != null && click(dialog()),
				() -> ClientHarness.click("Is there work here?"),
				() -> "harald.work".equals(session("Talker").state.get("world.choice")),
				() -> {
					// the next page: clicked until its text is whole
					boolean shown = ClientHarness.find(TextButton.class, "I will.") != null;
					// Each poll that does not find the button clicks the window once more.
					if (!shown && dialog() != null) click(dialog());
					return shown;
				},
				() -> ClientHarness.click("I will."),
				() -> "harald.accept".equals(session("Talker").state.get("world.choice")),
				// the last page types itself out up to its bracket that is never closed, which shows the rest at once; the
				// window grows to hold it
				() -> ClientHarness.find(TextButton.class, "Goodbye.") != null,
				() -> {
					assertTrue(ClientHarness.shows("Good. [Click the slime") && ClientHarness.shows("Come back when you are done."), "the whole text");
					assertTrue(dialog().getHeight() >= dialog().getPrefHeight(), "the window holds its text and choice");
					return ClientHarness.click("Goodbye.");
				},
				() -> dialog() == null));
	}

	@Test
	void walkingAwayFromTheNpcEndsTheTalk() {
		NpcDialogWindow[] greet = new NpcDialogWindow[1];
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("leaver@x", "Leaver"),
				() -> placed("Leaver"),
				() -> {
					world().handleTap(18, 17, 0.5f, 0.5f);
					return true;
				},
				() -> at("Leaver", 18, 17) && player().getLocation().getX() == 18 * 16 && player().getLocation().getY() == 17 * 16,
				() -> {
					world().handleTap(16, 18, 0.5f, 0.5f);
					return true;
				},
				() -> (greet[0] = dialog()) != null,
				() -> {
					world().handleTap(18, 14, 0.5f, 0.5f);
					return true;
				},
				// four tiles from the NPC the stand-in ends the talk with a dialog of no messages, which closes at once
				() -> at("Leaver", 18, 14) && player().getLocation().getX() == 18 * 16 && player().getLocation().getY() == 14 * 16,
				() -> field(game(), "npcDialog") != greet[0],
				() -> dialog() == null));
	}

	// ---- helpers

	static GameScreen game() {
		return (GameScreen) ClientHarness.screen();
	}

	static World world() {
		return MainGame.getInstance().getPlayerState();
	}

	static LocalPlayer player() {
		return world().getPlayer();
	}

	static Session session(String character) {
		return server.session(character);
	}

	/** The stand-in has placed the player (MapChangePacket 10) and the fade is over: the keys move it. */
	static boolean placed(String character) {
		// All four must hold; a session alone is not enough before the keys are pressed.
		return session(character) != null && session(character).state.containsKey("world.placed") && !player().alwaysRender
				&& !world().active;
	}

	/** The stand-in has the player on that tile. */
	static boolean at(String character, int x, int y) {
		return Integer.valueOf(x).equals(session(character).state.get("world.x"))
				&& Integer.valueOf(y).equals(session(character).state.get("world.y"));
	}

	/** The first creature of the world, or null. */
	static GameObject creature() {
		for (GameObject e : world().getEntities()) {
			// Returns the first entity in iteration order whose id starts with "slime-".
			if (e.getId().startsWith("slime-")) return e;
		}
		return null;
	}

	/** A key goes down or up as the window reports it. */
	static boolean key(int glfwKey, int action) {
		try {
			// GLFW's key callback takes (window, key, scancode, action, mods); window, scancode
			// and mods are passed as 0, and the reflective call stands in for the window reporting
			// a key.
			Method callback = Gdx.input.getClass().getDeclaredMethod("keyCallback", long.class, int.class, int.class, int.class, int.class);
			callback.setAccessible(true);
			callback.invoke(Gdx.input, 0L, glfwKey, 0, action, 0);
			return true;
		} catch (ReflectiveOperationException e) {
			// A reflection failure fails the test here rather than letting the step return false
			// and wait until the 60 s run ends.
			throw new AssertionError(e);
		}
	}

	/** The NPC dialog window on screen, or null. */
	static NpcDialogWindow dialog() {
		for (com.badlogic.gdx.scenes.scene2d.Actor a : game().getStage().getRoot().getChildren()) {
			if (a instanceof NpcDialogWindow) return (NpcDialogWindow) a;
		}
		return null;
	}

	static boolean click(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		ClientHarness.click(actor);
		return true;
	}

	/** A text of the floating text manager. */
	static boolean shown(String text) {
		// The loop runs over a copy, so changes to the manager's list while it runs do not affect
		// it.
		List<FloatingText> texts = new ArrayList<>(field(game().getChat(), "texts"));
		for (FloatingText t : texts) {
			if (t.text.contains(text)) return true;
		}
		return false;
	}

	@Test
	void theHotkeyWindowKeepsTheIconTheBarLoaded() {
		// Java cannot create an array of a generic type, so a raw Map array is used and holds the
		// icon map across steps.
		java.util.Map<String, ?>[] icons = new java.util.Map[1];
		Object[] loaded = new Object[1];
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("icons@x", "Iconer"),
				// the bar's default slot 3, light_healing, has drawn its icon
				() -> game().getHud().getSlots()[3] != null && game().getHud().getSlots()[3].getHotkey() != null
						&& (icons[0] = field(game().getHud().getSlots()[3].getHotkey(), "icon")).get("light_healing") != null,
				() -> {
					loaded[0] = icons[0].get("light_healing");
					// the menu's hotkey window lists the spells, light_healing among them
					game().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
					return ClientHarness.click(com.lantalio.helmo.tools.LM.ui("configHotkey"));
				},
				() -> {
					HotkeyWindow hotkeys = HudTest.window(HotkeyWindow.class);
					if (hotkeys == null || field(hotkeys, "spellNames") == null) return false;
					// Compared with ==, so an equal icon that has been loaded again would still
					// fail.
					assertTrue(icons[0].get("light_healing") == loaded[0], "the icon is not loaded again");
					return true;
				}));
	}

	@Test
	void theChestOpensAndClosesAgain() {
		ClientHarness.run(60000, ClientHarness.then(ClientHarness.enterWorld("chests@x", "Opener"),
				() -> placed("Opener") && chest() != null,
				() -> {
					world().handleTap(30, 12, 0.5f, 0.5f);
					return true;
				},
				() -> "open".equals(chest().getAnimator().getAnimationName()),
				() -> {
					// A second tap on the same tile, 30,12, closes the chest the first tap opened.
					world().handleTap(30, 12, 0.5f, 0.5f);
					return true;
				},
				// the closed chest shows its closed (default) look again
				() -> "default".equals(chest().getAnimator().getAnimationName())));
	}

	/** The stand-in's chest in the world, or null. */
	static GameObject chest() {
		for (GameObject e : world().getEntities()) {
			if (e.getId().equals("chest")) return e;
		}
		return null;
	}
}
