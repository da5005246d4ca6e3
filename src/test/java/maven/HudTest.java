package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lantalio.helmo.tools.Analizer;
import com.lantalio.helmo.tools.Prefs;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import stubs.HudArea;
import stubs.Session;

import java.util.List;
import java.util.function.BooleanSupplier;

import static maven.ClientHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The in-game HUD (issue 5) through the real client against the stand-in: chat, the hotkey bar, the settings and
 * the in-game menu, the battle list and the player window, death and revive.
 */
class HudTest extends StandInTest {
	// ---- helpers

	/** Into the world through the real screens, until the hotkey bar is built and the stand-in has the session. */
	static BooleanSupplier[] enterWorld(String email, String character) {
		// The last step waits for slot 0 of the hotkey bar and the server's session for the
		// character.
		return ClientHarness.then(ClientHarness.enterWorld(email, character),
				() -> game().getHud().getSlots()[0] != null && session(character) != null);
	}

	static BooleanSupplier[] steps(BooleanSupplier[] first, BooleanSupplier... more) {
		return ClientHarness.then(first, more);
	}

	static GameScreen game() {
		// Throws a ClassCastException unless the current screen is the GameScreen, so use it only
		// after enterWorld.
		return (GameScreen) ClientHarness.screen();
	}

	static boolean click(Actor actor) {
		// Null means not there yet: false keeps the step polling.
		if (actor == null) return false;
		ClientHarness.click(actor);
		return true;
	}

	static Session session(String character) {
		return server.session(character);
	}

	/**
	 * Unlike ClientHarness.find, this includes hidden actors; depth first, in child order.
	 */
	static <T extends Actor> T first(Group group, Class<T> type) {
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a)) return type.cast(a);
			if (a instanceof Group) {
				T found = first((Group) a, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T extends Actor> T window(Class<T> type) {
		// Searches only the game screen's stage.
		return first(game().getStage().getRoot(), type);
	}

	static TextButton button(Group group, String text) {
		for (Actor a : group.getChildren()) {
			if (a instanceof TextButton && ((TextButton) a).getText().toString().contains(text)) return (TextButton) a;
			if (a instanceof Group) {
				TextButton b = button((Group) a, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static Label label(Group group, String text) {
		for (Actor a : group.getChildren()) {
			if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return (Label) a;
			if (a instanceof Group) {
				Label l = label((Group) a, text);
				if (l != null) return l;
			}
		}
		return null;
	}

	/** The cooldown the stand-in gave the slot, in seconds (the time left depends on the frame rate). */
	static float cooldown(HotkeySlot slot) {
		return field(slot, "cooldown");
	}

	/** The chat lines the manager keeps for the channel (or private partner) that contain the text. */
	static boolean chatLine(String channel, String text) {
		for (ChatLine m : game().getChatManager().getAllMessages()) {
			// Private lines are keyed by their partner and the others by channel, so "Mira"
			// selects the private chat with her.
			String key = m.channel.equals("private") ? m.target : m.channel;
			if (key.equals(channel) && m.text.contains(text)) return true;
		}
		return false;
	}

	/** A text the screen shows over the world (alerts, banners, notices). */
	static boolean floating(String text) {
		List<FloatingText> texts = field(game().getChat(), "texts");
		// The list is read under the chat object's lock, so code that takes the same lock cannot
		// change it during the loop.
		synchronized (game().getChat()) {
			for (FloatingText t : texts) {
				if (t.text.contains(text)) return true;
			}
		}
		return false;
	}

	static void send(ChatWindow chat, String tab, String text) {
		// If the tab is not found, click() returns false and the text goes to the tab that is
		// open.
		click(button(chat, tab));
		chat.inputField.setText(text);
		click(chat.sendButton);
	}

	// ---- jobs

	@Test
	void chatOnEveryChannelInPrivateAndFromTheServer() {
		// One-element arrays let the lambdas share values across steps.
		ChatWindow[] chat = new ChatWindow[1];
		int[] lines = new int[1];
		ClientHarness.run(60000, steps(enterWorld("chat@test", "Talker"),
				// the server's welcome is a server message: in the Global tab and as an alert
				() -> chatLine("global", "Welcome, Talker") && floating("Server: Welcome"),
				() -> {
					click(field(game(), "chatButton"));
					chat[0] = window(ChatWindow.class);
					assertNotNull(chat[0], "the chat button opens the chat window");
					send(chat[0], "Global", "hello global");
					send(chat[0], "Local", "hello local");
					send(chat[0], "Party", "hello party");
					send(chat[0], "Guild", "hello guild");
					return true;
				},
				// each line comes back from the player and from the stand-in player, into its own tab
				() -> chatLine("local", "<Talker> hello local") && chatLine("local", "<Mira> Talker said: hello local")
						&& chatLine("guild", "<Mira> Talker said: hello guild"),
				() -> {
					assertTrue(chatLine("global", "<Talker> hello global") && chatLine("party", "<Talker> hello party"));
					assertFalse(chatLine("global", "hello party"), "a party line stays out of the global tab");
					click(button(chat[0], "Global"));
					assertNotNull(label(chat[0], "<Mira> Talker said: hello global"), "the open window shows the line");
					// an empty line is not sent
					lines[0] = game().getChatManager().getAllMessages().size();
					send(chat[0], "Global", "");
					// a private chat from Mira's player window (a click on her tile): a tab per partner
					game().getWorld().handleTap(HudArea.OTHER_X, HudArea.OTHER_Y, 0.5f, 0.5f);
					return true;
				},
				() -> window(PlayerWindow.class) != null && click(button(window(PlayerWindow.class), ui("chat"))),
				() -> {
					send(chat[0], "Mira", "psst");
					return true;
				},
				() -> chatLine("Mira", "got your message: psst"),
				() -> {
					assertTrue(chatLine("Mira", "<Talker> psst"));
					// Counted before the empty send: + 2 is the own "psst" and Mira's answer, so
					// the empty line added nothing.
					assertEquals(lines[0] + 2, game().getChatManager().getAllMessages().size(), "only the private lines came");
					assertTrue(floating("Mira: got your message"), "a private message is shown as an alert");
					return true;
				}));
	}

	@Test
	void hotkeyBarUsesItemsSpellsAndMacrosAndKeepsSlotsPerCharacter() {
		HotkeyBar[] bar = new HotkeyBar[1];
		// the saved settings outlive the test run: a new character starts with the default slots
		String name = "Keyer" + System.currentTimeMillis() % 1000000;
		ClientHarness.run(60000, steps(enterWorld("keys@test", name),
				// the bar's default slots: 2 small_health_potion, 3 light_healing; counts from "H"
				() -> {
					bar[0] = game().getHud();
					// The count goes from 5 here to 4 after the click, then to 3 after the key.
					return bar[0].getSlots()[2].getHotkey().quantity == 5;
				},
				() -> {
					click(bar[0].getSlots()[2]);
					click(bar[0].getSlots()[3]);
					return true;
				},
				// the stand-in answers with a cooldown and the new count; the spell costs mana
				() -> bar[0].getSlots()[2].getHotkey().quantity == 4 && cooldown(bar[0].getSlots()[2]) == 1
						&& cooldown(bar[0].getSlots()[3]) == 2 && MainGame.getInstance().getPlayerInfo().getMana() == 60,
				() -> {
					// the edit dialog (a right click): a chat macro on an empty slot, its line typed into the dialog
					ClientHarness.click(bar[0].getSlots()[5], 1);
					click(button(window(HotkeyEditDialog.class), ui("chat")));
					ClientHarness.click(bar[0].getSlots()[5], 1);
					HotkeyEditDialog edit = window(HotkeyEditDialog.class);
					click(first(edit, TextField.class));
					// Sent to the input processor, so the focused field gets the characters as it
					// would from typing.
					for (char c : "macro line".toCharArray()) com.badlogic.gdx.Gdx.input.getInputProcessor().keyTyped(c);
					click(button(edit, "X"));
					click(bar[0].getSlots()[5]);
					// a key on slot 2, slot 1 cleared
					ClientHarness.click(bar[0].getSlots()[2], 1);
					edit = window(HotkeyEditDialog.class);
					click(button(edit, ui("selectKey")));
					com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(Input.Keys.F5);
					// Escape after the bound key closes the dialog and keeps the key
					com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
					assertEquals(Input.Keys.F5, bar[0].getSlotKeys()[2], "Escape keeps the key just bound");
					assertNull(edit.getStage(), "Escape after binding closes the edit dialog");
					ClientHarness.click(bar[0].getSlots()[1], 1);
					click(button(window(HotkeyEditDialog.class), ui("clean")));
					return true;
				},
				() -> chatLine("global", "<" + name + "> macro line"),
				() -> {
					assertNull(bar[0].getSlots()[1].getHotkey());
					assertEquals(Input.Keys.F5, bar[0].getSlotKeys()[2]);
					// the bound key, pressed through the client's input, uses the slot once its cooldown is over
					if (bar[0].getSlots()[2].isOnCooldown()) return false;
					// Press and release in one poll; the step passes only if both calls return
					// true.
					return WorldTest.key(GLFW.GLFW_KEY_F5, GLFW.GLFW_PRESS) && WorldTest.key(GLFW.GLFW_KEY_F5, GLFW.GLFW_RELEASE);
				},
				() -> bar[0].getSlots()[2].getHotkey().quantity == 3));
		// a restart: the same character gets its slots and keys back
		ClientHarness.run(60000, steps(enterWorld("keys@test", name), () -> {
			HotkeyBar hud = game().getHud();
			assertNull(hud.getSlots()[1].getHotkey());
			// Slot 5 keeps the chat macro set in the first run, its line in args.
			assertEquals(3, hud.getSlots()[5].getHotkey().type);
			assertEquals("macro line", hud.getSlots()[5].getHotkey().args);
			assertEquals(Input.Keys.F5, hud.getSlotKeys()[2]);
			return true;
		}));
	}

	static String ui(String key) {
		return com.lantalio.helmo.tools.LM.ui(key);
	}

	@Test
	void playerWindowBattleListDeathAndRevive() {
		ClientHarness.run(60000, steps(enterWorld("death@test", "Mortal"),
				() -> {
					// the HUD's XP/h line counts to the next level
					Analizer hud = field(field(game(), "effects"), "expAnalyzer");
					assertTrue(hud.getInfo(game().getWorld().getPlayer()).endsWith("to level 2"));
					// the map button opens the battle list, which lists the stand-in player
					click(field(game(), "mapButton"));
					return MainGame.battleUnitWindow != null;
				},
				() -> click(first(MainGame.battleUnitWindow, BattleUnitWindow.UnitEntry.class)),
				// a click on the row targets the player: the stand-in opens its player window
				() -> window(PlayerWindow.class) != null,
				() -> click(button(window(PlayerWindow.class), ui("inviteParty"))),
				() -> label(window(PlayerWindow.class), "Mira joined your party.") != null,
				// the party list shows the new member
				() -> ((java.util.Map<?, ?>) field(game().getTargetManager(), "entries")).containsKey(HudArea.OTHER_ID),
				() -> {
					// a click on the party list, beside its bar, is on the panel and not on the map
					com.badlogic.gdx.scenes.scene2d.ui.Table panel = field(game().getTargetManager(), "table");
					// Two pixels inside the panel's left edge, at half its height.
					assertFalse(game().getTargetManager().isOutsidePanels(panel.getX() + 2, panel.getY() + panel.getHeight() / 2),
							"a click on the party list is on the panel");
					click(button(window(PlayerWindow.class), "X"));
					// 1000 damage takes the health to 0; after the revive it is 150.
					server.area(HudArea.class).damage(session("Mortal"), 1000);
					return true;
				},
				() -> window(DeathWindow.class) != null && MainGame.getInstance().getPlayerInfo().getHealth() == 0,
				// after the wait the revive button comes
				() -> click(button(window(DeathWindow.class), ui("revive"))),
				() -> window(DeathWindow.class) == null && MainGame.getInstance().getPlayerInfo().getHealth() == 150));
	}

	@Test
	void menuOpensSettingsAndTheHotkeyWindowAndEscapeClosesIt() {
		int[] saved = new int[1];
		HotkeyBar[] bar = new HotkeyBar[1];
		ClientHarness.run(60000, steps(enterWorld("menu@test", "Menu"),
				() -> {
					bar[0] = game().getHud();
					// Sent to the game screen directly, not through the input processor.
					game().keyDown(Input.Keys.ESCAPE);
					assertTrue(MainGame.getInstance().paused, "the menu pauses the game");
					return click(button(window(PauseMenuWindow.class), ui("settings")));
				},
				() -> {
					// the movement keys and a check box: saved on close, the movement keys applied at once
					Prefs p = MainGame.getInstance().getPrefs();
					saved[0] = p.getMovKey();
					SettingsWindow settings = window(SettingsWindow.class);
					SelectBox<String> movement = field(settings, "movementBox");
					assertEquals(saved[0], movement.getSelectedIndex(), "the box shows the saved movement keys");
					// Index 1 is the layout whose first key is Input.Keys.UP, as checked below.
					movement.setSelectedIndex(1);
					CheckBox showChat = field(settings, "showChatCheck");
					showChat.setChecked(!showChat.isChecked());
					boolean chatShown = showChat.isChecked();
					click(button(settings, "X"));
					assertEquals(1, p.getMovKey());
					assertEquals(chatShown, p.getShowChat());
					int[] keys = field(game().getControls(), "keys");
					assertEquals(Input.Keys.UP, keys[0], "the arrows move the player now");
					// reopened, the settings show what was saved; put things back
					click(button(window(PauseMenuWindow.class), ui("settings")));
					settings = window(SettingsWindow.class);
					movement = field(settings, "movementBox");
					assertEquals(1, movement.getSelectedIndex());
					// Preferences are shared by all runs in this JVM, so the saved values are put
					// back.
					movement.setSelectedIndex(saved[0]);
					((CheckBox) field(settings, "showChatCheck")).setChecked(!chatShown);
					click(button(settings, "X"));
					// click-to-move and the joystick off, the touchpad on: saved as chosen
					click(button(window(PauseMenuWindow.class), ui("settings")));
					settings = window(SettingsWindow.class);
					CheckBox clickMap = field(settings, "clickMapCheck"), joystick = field(settings, "joystickCheck"),
							touchpad = field(settings, "touchpadCheck");
					boolean[] before = {clickMap.isChecked(), joystick.isChecked(), touchpad.isChecked()};
					// A click toggles a box, so each box is clicked only when it differs from the
					// wanted state.
					if (clickMap.isChecked()) click(clickMap);
					if (joystick.isChecked()) click(joystick);
					if (!touchpad.isChecked()) click(touchpad);
					click(button(settings, "X"));
					assertFalse(p.getClickMapMov());
					assertFalse(p.getJoystick(), "the joystick stays off");
					assertTrue(p.getTouchpad());
					click(button(window(PauseMenuWindow.class), ui("settings")));
					settings = window(SettingsWindow.class);
					joystick = field(settings, "joystickCheck");
					assertFalse(joystick.isChecked(), "reopened, the joystick box is still off");
					// Each box goes back to what it showed before.
					if (((CheckBox) field(settings, "clickMapCheck")).isChecked() != before[0]) click(field(settings, "clickMapCheck"));
					if (joystick.isChecked() != before[1]) click(joystick);
					if (((CheckBox) field(settings, "touchpadCheck")).isChecked() != before[2]) click(field(settings, "touchpadCheck"));
					click(button(settings, "X"));
					// the hotkey window, asked of the stand-in by the menu
					return click(button(window(PauseMenuWindow.class), ui("configHotkey")));
				},
				() -> window(HotkeyWindow.class) != null,
				() -> {
					// a click-use rune put on slot 7 is armed by a click and thrown on a map tile
					HotkeyWindow hotkeys = window(HotkeyWindow.class);
					InventorySlot[] items = field(hotkeys, "itemSlots");
					HotkeySlot[] slots = field(hotkeys, "hotkeySlots");
					for (InventorySlot item : items) {
						if (item.getItem() != null && item.getItem().id.equals("great_fireball_rune")) click(item);
					}
					click(slots[7]);
					click(button(hotkeys, "X"));
					assertNull(hotkeys.getStage(), "the X closes the hotkey window");
					click(bar[0].getSlots()[7]);
					assertEquals("item", bar[0].getUseType(), "the rune waits for a tile");
					LocalPlayer player = game().getWorld().getPlayer();
					// Three tiles right of the player on the same row.
					game().getWorld().handleTap(player.getLocation().getTileX() + 3, player.getLocation().getTileY(), 0, 0);
					// An empty use type means the rune is no longer waiting for a tile.
					assertEquals("", bar[0].getUseType());
					return true;
				},
				() -> bar[0].getSlots()[7].getHotkey().quantity == 9,
				() -> {
					// Escape closes the menu again
					game().keyDown(Input.Keys.ESCAPE);
					PauseMenuWindow menu = window(PauseMenuWindow.class);
					ClientHarness.stage().keyDown(Input.Keys.ESCAPE);
					assertNull(menu.getStage(), "Escape closes the menu");
					assertFalse(MainGame.getInstance().paused);
					return true;
				}));
	}
}
