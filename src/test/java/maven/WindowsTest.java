package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.MarketOffersData;
import org.junit.jupiter.api.Test;
import stubs.AccountArea;
import stubs.HudArea;
import stubs.Session;
import stubs.WindowsArea;

import java.util.ArrayList;
import java.util.List;

import static maven.ClientHarness.enterWorld;
import static maven.ClientHarness.field;
import static maven.ClientHarness.run;
import static maven.ClientHarness.then;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The server windows (issue 6) through the real client against the stand-in: each window is opened the way a user
 * opens it (a HUD button, the game menu, a button of another window, or a click on Mira's or a stand-in NPC's tile),
 * shows its entries, one action reaches the stand-in, the window shows the answer, and its X closes it.
 */
class WindowsTest extends StandInTest {
	// ---- helpers

	static Session session(String character) {
		return server.session(character);
	}

	static WindowsArea area() {
		return server.area(WindowsArea.class);
	}

	/** A click on a map tile (an NPC's or Mira's), as the mouse gives it to the world. */
	static boolean tap(int x, int y) {
		// The tile's middle (0.5, 0.5); always true, so it can be chained with && or end a step.
		MainGame.getInstance().getPlayerState().handleTap(x, y, 0.5f, 0.5f);
		return true;
	}

	/** Clicks a button of the game screen (its private field). */
	static boolean press(String button) {
		// A private field of the current screen, which must be the game screen.
		return ClientHarness.press(ClientHarness.screen(), button);
	}

	/** Escape opens the game menu; clicks its button, then Return to game. */
	static boolean menu(String button) {
		// Escape is sent again on every poll; the menu has to be there in the same frame for the
		// step to pass.
		Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
		PauseMenuWindow m = window(PauseMenuWindow.class);
		// Return to game is clicked only once the first button was found.
		return click(m, LM.ui(button)) && click(m, LM.ui("returnToGame"));
	}

	/** Clicks the X of the window's title bar; true once the window has left the screen. */
	static boolean close(Group window) {
		// False while the window is still on stage, so the X is clicked again on the next poll.
		return click(((Window) window).getTitleTable(), "X") && window.getStage() == null;
	}

	/** The item a slot shows (ItemSlot, InventorySlot, TradeSlot), or null. */
	static Item item(Actor slot) {
		return field(slot, "item");
	}

	/** How many of the item the ItemSlot4s of the window show. */
	static int count(Group group, String id) {
		// Sums the quantities of every visible InventorySlot with the item, e.g. stacks of 4 and 1
		// give 5.
		return all(group, InventorySlot.class).stream().filter(s -> s.getItem() != null && s.getItem().id.equals(id))
				.mapToInt(s -> s.getItem().quantity).sum();
	}

	/** The open window of that class on the game screen, or null. */
	static <T extends Actor> T window(Class<T> type) {
		// The first match, depth first, on the input stage's root.
		List<T> found = all(ClientHarness.stage().getRoot(), type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The visible actors of that type inside the group. */
	static <T extends Actor> List<T> all(Group group, Class<T> type) {
		List<T> out = new ArrayList<>();
		all(group, type, out);
		return out;
	}

	private static <T extends Actor> void all(Group group, Class<T> type, List<T> out) {
		for (Actor a : group.getChildren()) {
			if (!a.isVisible()) continue;
			if (type.isInstance(a)) out.add(type.cast(a));
			if (a instanceof Group) all((Group) a, type, out);
		}
	}

	static TextButton button(Group group, String text) {
		for (TextButton b : all(group, TextButton.class)) {
			// Substring match: the first button whose text contains the text.
			if (b.getText().toString().contains(text)) return b;
		}
		return null;
	}

	static boolean shows(Group group, String text) {
		for (Label l : all(group, Label.class)) {
			if (l.getText().toString().contains(text)) return true;
		}
		return false;
	}

	/** Clicks the last visible button of the group with exactly that text (the one added last); false while there is none. */
	static boolean clickLast(Group group, String text) {
		TextButton last = null;
		for (TextButton b : all(group, TextButton.class)) {
			// An exact text match; the last button in depth-first order wins.
			if (b.getText().toString().equals(text)) last = b;
		}
		if (last == null) return false;
		ClientHarness.click(last);
		return true;
	}

	/** Clicks the visible button of the group with that text; false while there is none. */
	static boolean click(Group group, String text) {
		// A null group is allowed, so a window(...) result can be passed in while it is still
		// null.
		TextButton b = group == null ? null : button(group, text);
		if (b == null) return false;
		ClientHarness.click(b);
		return true;
	}

	/** A right click (desktop: item details). */
	static void rightClick(Actor actor) {
		ClientHarness.click(actor, 1);
	}

	/** Presses and releases the pointer on the list's row of that index, as a click on it does. */
	static void clickItem(com.badlogic.gdx.scenes.scene2d.ui.List<?> list, int index) {
		// A list's y grows upward from its bottom, so row i is centred at height - (i + 0.5) *
		// itemHeight: height 100, item height 20, row 1 gives y = 70. An empty list still gets the
		// touch.
		ClientHarness.touch(list, list.getWidth() / 2, list.getHeight() - (index + 0.5f) * list.getItemHeight(), 0);
	}

	/** Types the text into the window's search field (its first text field) as a user does. */
	static boolean search(Group window, String text) {
		TextField field = all(window, TextField.class).stream()
				.filter(f -> !(window instanceof MarketWindow) || f != ((MarketWindow) window).priceField).findFirst().get();
		field.setText(text);
		// The change event is fired here, so the field's listeners run as they do when a user
		// types.
		field.fire(new ChangeListener.ChangeEvent());
		return true;
	}

	/** The outfit and mount panels replace their button's listeners when the server's list arrives. */
	static boolean loaded(TextButton b) {
		// true asks for an identity match with the button's own ClickListener.
		return !b.getListeners().contains(b.getClickListener(), true);
	}

	/** Answers "yes" in the confirm dialog on screen. */
	static boolean yes() {
		// The first visible button containing the "yes" text, on any stage that gets input.
		return ClientHarness.click(LM.ui("yes"));
	}

	static Item slot(String name, int inventory, int slot) {
		return area().slot(session(name), inventory, slot);
	}

	static boolean holds(String name, int inventory, int slot, String id) {
		Item i = slot(name, inventory, slot);
		// An empty slot gives false.
		return i != null && i.id.equals(id);
	}

	static InventorySlot slotWith(Group group, String id) {
		for (InventorySlot s : all(group, InventorySlot.class)) {
			if (s.getItem() != null && id.equals(s.getItem().id)) return s;
		}
		return null;
	}

	// ---- the jobs

	@Test
	void contentMenuMovesUsesDropsAndHotkeysItemsAndChangesOutfitAndMount() {
		// the test run's hotkeys are saved per character name: a name no other test uses keeps the rune off its bar
		String name = "Sorter";
		MainMenuWindow[] menu = new MainMenuWindow[1];
		long[] sent = new long[1];
		run(60000, then(enterWorld("menu", name),
				() -> press("inventoryButton"),
				() -> (menu[0] = window(MainMenuWindow.class)) != null && slotWith(menu[0], "steel_helmet") != null
						&& slotWith(menu[0], "small_health_potion") != null,
				() -> {
					// pick the helmet up and drop it on the necklace slot (0): the window refuses and puts it back
					List<InventorySlot> slots = all(menu[0], InventorySlot.class);
					InventorySlot helmet = slotWith(menu[0], "steel_helmet");
					ClientHarness.click(helmet);
					ClientHarness.click(slots.get(0));
					assertEquals("steel_helmet", helmet.getItem().id, "back where it was");
					// then on the helmet slot (1)
					ClientHarness.click(slotWith(menu[0], "steel_helmet"));
					ClientHarness.click(slots.get(1));
					return true;
				},
				() -> holds(name, 2, 1, "steel_helmet") && slot(name, 0, 4) == null
						&& slotWith(menu[0], "steel_helmet") == all(menu[0], InventorySlot.class).get(1),
				() -> {
					rightClick(slotWith(menu[0], "small_health_potion"));
					// The right click is repeated on each poll until the details show Use.
					return click(menu[0], LM.ui("use"));
				},
				// the message comes before the new inventory: the next right click waits for the slot's new count
				() -> shows(menu[0], "You used one small health potion") && count(menu[0], "small_health_potion") == 4
						&& area().count(session(name), "small_health_potion") == 4,
				() -> {
					rightClick(slotWith(menu[0], "great_fireball_rune"));
					return click(menu[0], LM.ui("hotkey"));
				},
				() -> {
					for (HotkeySlot s : menu[0].getGameScreen().getHud().getSlots()) {
						if (s.getHotkey() != null && "great_fireball_rune".equals(s.getHotkey().id)) return true;
					}
					return false;
				},
				() -> {
					rightClick(slotWith(menu[0], "small_health_potion"));
					return click(menu[0], LM.ui("drop"));
				},
				() -> shows(menu[0], "You dropped 4 small health potion") && count(menu[0], "small_health_potion") == 0
						&& area().count(session(name), "small_health_potion") == 0,
				() -> {
					// one of the ten runes onto the armor: a part of a stack cannot swap with another item
					ClientHarness.click(slotWith(menu[0], "great_fireball_rune"));
					return window(RuneCountDialog.class) != null;
				},
				() -> {
					// One of the ten runes.
					all(window(RuneCountDialog.class), Slider.class).get(0).setValue(1);
					ClientHarness.click(button(window(RuneCountDialog.class), LM.ui("confirm")));
					ClientHarness.click(slotWith(menu[0], "steel_armor"));
					return true;
				},
				() -> shows(menu[0], "Move the whole stack") && count(menu[0], "great_fireball_rune") == 10
						&& count(menu[0], "steel_armor") == 1 && holds(name, 0, 5, "steel_armor")
						&& area().count(session(name), "great_fireball_rune") == 10,
				// an answer without one skill's next level still fills the tab
				() -> {
					area().leaveOutStat(session(name), "nextMining");
					return click(menu[0], LM.ui("status"));
				},
				() -> shows(menu[0], "40:00:00"),
				() -> click(menu[0], LM.ui("achievement")),
				() -> shows(menu[0], "Dragon scale") && shows(menu[0], "Rat hunt"),
				() -> click(menu[0], LM.ui("huntAnalyzer")),
				() -> shows(menu[0], "1,200"),
				() -> click(menu[0], LM.ui("outfits")),
				// part colours: a swatch and OK in each picker, then Aplly
				() -> pickColor(menu[0], "Legs", 3) && pickColor(menu[0], "Boots", 5) && pickColor(menu[0], "Details", 6)
						&& click(menu[0], "Aplly"),
				() -> MainGame.getInstance().getPlayerState().getPlayer().getColorIds()[4] == 6,
				() -> loaded(button(menu[0], LM.ui("use"))) && click(menu[0], ">") && click(menu[0], LM.ui("use")),
				() -> window(MainMenuWindow.class) == null && MainGame.getInstance().getPlayerState().getPlayer().getOutfit() == Outfit.getById("warrior"),
				() -> press("inventoryButton"),
				() -> (menu[0] = window(MainMenuWindow.class)) != null && click(menu[0], LM.ui("outfits")),
				// the legs and boots pickers open on the part's own colour, so OK alone keeps it; a new head colour keeps the details
				() -> pickColor(menu[0], "Legs", -1) && pickColor(menu[0], "Boots", -1) && pickColor(menu[0], "Head", 2)
						&& click(menu[0], "Aplly"),
				() -> {
					int[] colors = MainGame.getInstance().getPlayerState().getPlayer().getColorIds();
					// Waits for the new head colour before checking the whole array.
					if (colors[0] != 2) return false;
					// Head 2 is new, legs 3 and boots 5 were kept by OK alone, details 6 stayed,
					// and index 1 is unchanged at 0.
					assertArrayEquals(new int[] {2, 0, 3, 5, 6}, colors);
					return click(menu[0], LM.ui("mounts"));
				},
				// page to the last mount; the list then comes back with one mount, then empty
				() -> loaded(button(menu[0], LM.ui("equip"))) && click(menu[0], ">") && click(menu[0], ">"),
				() -> {
					area().listMounts(session(name), "wolf");
					// Leaving the tab and opening it again asks the server for the list anew.
					return click(menu[0], LM.ui("status")) && click(menu[0], LM.ui("mounts"));
				},
				() -> ((MountState[]) field(field(menu[0], "mountPanel"), "mounts")).length == 1,
				() -> {
					area().listMounts(session(name));
					// Taken before the request is sent.
					sent[0] = System.currentTimeMillis();
					return click(menu[0], LM.ui("status")) && click(menu[0], LM.ui("mounts"));
				},
				// the stand-in answers at once: a second later the empty list is in, and Equip uses the list shown
				() -> System.currentTimeMillis() - sent[0] > 1000 && click(menu[0], LM.ui("equip")),
				() -> MainGame.getInstance().getPlayerState().getPlayer().getMount() == MountType.getById("wolf")));
	}

	/** Opens the part's colour picker with its button, clicks the swatch (none: -1) and OK. */
	static boolean pickColor(Group window, String part, int swatch) {
		if (!click(window, part)) return false;
		ColorPickerWindow picker = window(ColorPickerWindow.class);
		// The index counts every Button of the picker; TextButtons such as OK are Buttons too.
		if (swatch >= 0) ClientHarness.click(all(picker, Button.class).get(swatch));
		return click(picker, LM.ui("ok"));
	}

	@Test
	void shopBankLootAndMarketMoveItemsAndGold() {
		String name = "Trader";
		Group[] w = new Group[1];
		run(60000, then(enterWorld("trader", name),
				() -> tap(6, 26),
				() -> (w[0] = window(ShopWindow.class)) != null && all(w[0], ShopSlot.class).size() >= 2,
				() -> {
					ClientHarness.click(all(w[0], ShopSlot.class).get(0));
					// Several buttons read Buy, so the last one added is clicked.
					return clickLast(w[0], LM.ui("buy"));
				},
				() -> shows(w[0], "You bought 1 small health potion for 50 gold") && area().count(session(name), "small_health_potion") == 6,
				() -> click(w[0], LM.ui("sell")),
				() -> {
					ClientHarness.click(all(w[0], ShopSlot.class).get(1));
					return clickLast(w[0], LM.ui("sell"));
				},
				() -> shows(w[0], "You sold 1 thigh for 10 gold") && area().gold(session(name)) == 5000 - 50 + 10,
				() -> close(w[0]) && tap(8, 26),
				() -> (w[0] = window(BankWindow.class)) != null && all(w[0], ItemSlot.class).size() == 20 + 15,
				() -> {
					// 5 of the 6 potions of main slot 0 to bank slot 2
					List<ItemSlot> slots = all(w[0], ItemSlot.class);
					ClientHarness.click(slots.get(0));
					return window(RuneCountDialog.class) != null;
				},
				() -> {
					all(window(RuneCountDialog.class), Slider.class).get(0).setValue(5);
					ClientHarness.click(button(window(RuneCountDialog.class), LM.ui("confirm")));
					ClientHarness.click(all(w[0], ItemSlot.class).get(20 + 2));
					return true;
				},
				// the window shows the split stack at once and again when the stand-in answers
				() -> {
					Item moved = item(all(w[0], ItemSlot.class).get(20 + 2)), left = item(all(w[0], ItemSlot.class).get(0));
					// 6 - 5 = 1 potion left in main slot 0.
					return moved != null && moved.id.equals("small_health_potion") && moved.quantity == 5 && left != null && left.quantity == 1
							&& holds(name, 1, 2, "small_health_potion") && slot(name, 1, 2).quantity == 5;
				},
				() -> close(w[0]) && press("lootButton"),
				() -> (w[0] = window(LootWindow.class)) != null && all(w[0], LootSlot.class).size() == 3,
				() -> {
					ClientHarness.click(all(w[0], LootSlot.class).get(0));
					return click(w[0], LM.ui("collectSelected"));
				},
				() -> shows(w[0], "1 item(s) collected") && all(w[0], LootSlot.class).size() == 2
						&& area().count(session(name), "dragon_scale") == 3,
				() -> click(w[0], LM.ui("toClean")) && yes(),
				() -> shows(w[0], "The loot deposit is empty") && all(w[0], LootSlot.class).isEmpty(),
				() -> close(w[0]) && tap(10, 26),
				() -> (w[0] = window(MarketWindow.class)) != null,
				() -> {
					return search(w[0], "dragon scale");
				},
				() -> {
					MarketWindow m = (MarketWindow) w[0];
					int at = m.itemList.getItems().indexOf("Dragon Scale", false);
					if (at < 0) return false;
					clickItem(m.itemList, at);
					return true;
				},
				() -> {
					MarketWindow m = (MarketWindow) w[0];
					return m.buyOffers.getItems().size == 1 && m.sellOffers.getItems().size == 1;
				},
				() -> {
					// post 2 of the 3 dragon scales for 180 each
					MarketWindow m = (MarketWindow) w[0];
					for (Slider s : all(m, Slider.class)) {
						// The count slider is the one whose minimum is 0.
						if (s.getMinValue() == 0) s.setValue(2);
					}
					m.priceField.setText("180");
					return click(m, LM.ui("createOffer"));
				},
				() -> notice("Your offer is posted") && area().count(session(name), "dragon_scale") == 1
						&& ((MarketWindow) w[0]).buyOffers.getItems().size == 2,
				() -> {
					// buy one from Mira's sell offer (200)
					MarketWindow m = (MarketWindow) w[0];
					for (MarketOffersData o : m.buyOffers.getItems()) {
						if (o.price == 200) m.buyOffers.setSelected(o);
					}
					TextButton confirm = null;
					for (TextButton b : all(m, TextButton.class)) {
						// The Confirm button that shares a parent with the "Sell offers" label.
						if (b.getParent() == all(m, Label.class).stream().filter(l -> l.getText().toString().equals("Sell offers"))
								.findFirst().get().getParent() && b.getText().toString().equals(LM.ui("confirm"))) confirm = b;
					}
					ClientHarness.click(confirm);
					return true;
				},
				() -> notice("You bought 1 dragon scale") && area().count(session(name), "dragon_scale") == 2
						&& area().gold(session(name)) == 5000 - 50 + 10 - 200));
	}

	@Test
	void marketPriceFieldTakesWhatTheUserTypes() {
		String name = "Pricer";
		Group[] w = new Group[1];
		run(60000, then(enterWorld("pricer", name),
				() -> tap(10, 26),
				() -> (w[0] = window(MarketWindow.class)) != null && search(w[0], "small mana potion"),
				() -> {
					MarketWindow m = (MarketWindow) w[0];
					int at = m.itemList.getItems().indexOf("Small Mana Potion", false);
					if (at < 0) return false;
					clickItem(m.itemList, at);
					return true;
				},
				// the stand-in's answer sets the count slider to the 5 potions of the bag
				() -> all(w[0], Slider.class).stream().anyMatch(s -> s.getMinValue() == 0 && s.getMaxValue() == 5),
				() -> {
					// 2 of the 5 mana potions at a price with a decimal: the offer is not made
					MarketWindow m = (MarketWindow) w[0];
					for (Slider s : all(m, Slider.class)) {
						if (s.getMinValue() == 0) s.setValue(2);
					}
					// The click focuses the field, so type() reaches it.
					ClientHarness.click(m.priceField);
					type("2.5");
					click(m, LM.ui("createOffer"));
					// the price emptied and typed anew
					type("\b\b\b180");
					return m.priceField.getText().equals("180") && click(m, LM.ui("createOffer"));
				},
				() -> {
					// 5 - 2 = 3 potions left.
					if (!notice("Your offer is posted") || area().count(session(name), "small_mana_potion") != 3) return false;
					for (MarketOffersData o : ((MarketWindow) w[0]).buyOffers.getItems()) {
						if (o.price == 180 && o.amount == 2) return true;
					}
					return false;
				}));
	}

	/** Types the text into the field that has the keyboard focus, key by key, as the keyboard gives it. */
	static void type(String text) {
		for (char c : text.toCharArray()) {
			// Only keyTyped is sent, no keyDown; the field with the keyboard focus gets it.
			Gdx.input.getInputProcessor().keyTyped(c);
		}
	}

	@Test
	void friendsListEmptiesAndTradeOfferShrinks() {
		String name = "Taker";
		Group[] w = new Group[1];
		run(60000, then(enterWorld("taker", name),
				() -> tap(HudArea.OTHER_X, HudArea.OTHER_Y),
				() -> (w[0] = window(PlayerWindow.class)) != null && click(w[0], LM.ui("friends")),
				() -> (w[0] = window(FriendsWindow.class)) != null && ((FriendsWindow) w[0]).friendList.getItems().size == 2,
				() -> {
					clickItem(((FriendsWindow) w[0]).friendList, 0);
					// The list goes from 2 to 1, then to 0.
					return click(w[0], LM.ui("delete"));
				},
				() -> ((FriendsWindow) w[0]).friendList.getItems().size == 1,
				() -> {
					clickItem(((FriendsWindow) w[0]).friendList, 0);
					return click(w[0], LM.ui("delete"));
				},
				// a click on the emptied list selects nobody
				() -> ((FriendsWindow) w[0]).friendList.getItems().size == 0,
				() -> {
					clickItem(((FriendsWindow) w[0]).friendList, 0);
					return close(w[0]) && tap(HudArea.OTHER_X, HudArea.OTHER_Y);
				},
				() -> (w[0] = window(PlayerWindow.class)) != null && click(w[0], LM.ui("trade")),
				() -> (w[0] = window(TradeWindow.class)) != null && click(w[0], LM.ui("selectItem")),
				() -> item(all(w[0], TradeSlot.class).get(4)) != null,
				() -> {
					// offer the potions (slot 0) and the helmet (slot 4)
					ClientHarness.click(all(w[0], TradeSlot.class).get(0));
					ClientHarness.click(all(w[0], TradeSlot.class).get(4));
					return click(w[0], LM.ui("confirm"));
				},
				() -> item(((TradeSlot[]) field(w[0], "ownSlots"))[1]) != null,
				() -> {
					// take the potions back: the offer is the helmet alone
					click(w[0], LM.ui("selectItem"));
					ClientHarness.click(all(w[0], TradeSlot.class).get(0));
					return click(w[0], LM.ui("confirm"));
				},
				() -> {
					TradeSlot[] own = field(w[0], "ownSlots");
					// With the potions taken back, the helmet moves to the first own slot and the
					// second is empty.
					return item(own[0]) != null && item(own[0]).id.equals("steel_helmet") && item(own[1]) == null;
				}));
	}

	@Test
	void inventoryHotkeysAnItemOfATypeTheClientDoesNotKnow() {
		String name = "Relic";
		MainMenuWindow[] menu = new MainMenuWindow[1];
		run(60000, then(enterWorld("relic", name),
				// the server holds an item the client has no type for (its details say so)
				() -> area().give(session(name), "unknown_relic", 1) && press("inventoryButton"),
				() -> (menu[0] = window(MainMenuWindow.class)) != null && slotWith(menu[0], "unknown_relic") != null,
				() -> {
					rightClick(slotWith(menu[0], "unknown_relic"));
					return shows(menu[0], LM.ui("invalidItemType")) && click(menu[0], LM.ui("hotkey"));
				},
				() -> {
					for (HotkeySlot s : menu[0].getGameScreen().getHud().getSlots()) {
						if (s.getHotkey() != null && "unknown_relic".equals(s.getHotkey().id)) return true;
					}
					return false;
				}));
	}

	/** The width of the last texture the actor draws (a bar: its fill). */
	static float filled(Actor bar) {
		float[] width = new float[1];
		// The batch is never begun and only this draw overload is overridden, so the bar must draw
		// through it. Creating the batch needs the GL thread.
		SpriteBatch batch = new SpriteBatch(1) {
			@Override
			public void draw(Texture texture, float x, float y, float w, float h) {
				width[0] = w;
			}
		};
		bar.draw(batch, 1);
		batch.dispose();
		// 0 when nothing was drawn.
		return width[0];
	}

	/** A notice window (QuickUi.showErrorWindow) on screen that shows the text. */
	static boolean notice(String text) {
		// Searches the whole input stage, not one window.
		return shows(ClientHarness.stage().getRoot(), text);
	}

	@Test
	void storeForgeShopsTravelAndMissionsBuyAndCharge() {
		String name = "Buyer";
		Group[] w = new Group[1];
		run(60000, then(enterWorld("buyer", name),
				() -> {
					// Set before the store opens.
					server.area(AccountArea.class).setPaid(name, true);
					return menu("store");
				},
				() -> (w[0] = window(StoreWindow.class)) != null && shows(w[0], "Wizard") && shows(w[0], "Archer"),
				() -> click(w[0], LM.ui("buy")) && yes(),
				() -> notice("Purchase done") && all(w[0], TextButton.class).stream().filter(b -> b.getText().toString().equals(LM.ui("buy"))).count() == 1,
				() -> close(w[0]) && tap(12, 26),
				() -> (w[0] = window(ForgeWindow.class)) != null && all(w[0], ForgeSlot.class).size() >= 2,
				() -> {
					ClientHarness.click(all(w[0], ForgeSlot.class).get(0));
					return click(w[0], ">>>");
				},
				() -> notice(LM.ui("fusionSuccess")) && slot(name, 0, 4).tier == 1,
				() -> close(w[0]) && tap(14, 26),
				() -> (w[0] = window(BlessShopWindow.class)) != null && click(w[0], LM.ui("select")) && yes(),
				() -> notice("You received the blessing") && area().gold(session(name)) == 4000 - 500,
				() -> close(w[0]) && tap(16, 26),
				() -> (w[0] = window(SpellShopWindow.class)) != null && click(w[0], LM.ui("buy")) && yes(),
				() -> notice("You learned the spell") && area().gold(session(name)) == 3500 - 1200,
				() -> close(w[0]) && tap(6, 24),
				() -> (w[0] = window(AddonShopWindow.class)) != null && click(w[0], LM.ui("select")) && yes(),
				() -> notice("You bought the addon") && area().gold(session(name)) == 2300 - 1000,
				() -> close(w[0]) && tap(8, 24),
				() -> (w[0] = window(TravelWindow.class)) != null && shows(w[0], "North Harbour") && click(w[0], LM.ui("buy")) && yes(),
				() -> notice("You arrived") && MainGame.getInstance().getPlayerState().getPlayer().getLocation().getTileY() == 12,
				() -> close(w[0]) && tap(12, 24),
				() -> (w[0] = window(MissionsWindow.class)) != null && click(w[0], LM.ui("accept")) && yes(),
				() -> notice("Mission started") && click(w[0], LM.ui("deliver")) && yes(),
				() -> notice("Mission delivered") && button(w[0], LM.ui("finished")) != null
						&& area().count(session(name), "dragon_scale") == 0 && area().gold(session(name)) == 1200 + 1000,
				() -> close(w[0]) && tap(18, 26),
				() -> (w[0] = window(ScrollRunesWindow.class)) != null && click(w[0], LM.ui("confirm")),
				() -> notice("You created 10 great fireball runes") && area().count(session(name), "great_fireball_rune") == 20
						&& area().count(session(name), "scroll_of_runes") == 1,
				() -> close(w[0]) && tap(10, 24),
				() -> (w[0] = window(TransferWorldWindow.class)) != null && click(w[0], LM.ui("confirm")) && yes(),
				() -> notice(LM.ui("infoOkTransfer")),
				() -> close(w[0]) && menu("bestiary"),
				() -> (w[0] = window(BestiaryWindow.class)) != null && search(w[0], "slime"),
				() -> {
					BestiaryWindow b = (BestiaryWindow) w[0];
					int at = b.monsterList.getItems().indexOf("Slime", false);
					if (at < 0) return false;
					clickItem(b.monsterList, at);
					return true;
				},
				// 60 kills pass all three thresholds (10, 40, 60): each tier bar is full, not more
				() -> {
					// Waits for the kill count before measuring.
					if (!shows(w[0], "Total Kills: 60/60")) return false;
					for (String bar : new String[] {"tier1Bar", "tier2Bar", "tier3Bar"}) {
						Actor b = field(w[0], bar);
						// A full fill is the bar's width minus 5, within 0.01.
						assertEquals(b.getWidth() - 5f, filled(b), 0.01f, bar);
					}
					return true;
				},
				() -> shows(w[0], "Total Kills: 60/60") && shows(w[0], "Rune") && click(w[0], LM.ui("charms")),
				() -> window(CharmRuneShop.class) != null && click(window(CharmRuneShop.class), LM.ui("buy")) && yes(),
				() -> notice("You unlocked the charm rune")
						&& ((Label) field(window(CharmRuneShop.class), "balanceLabel")).getText().toString().equals("100"),
				() -> close(window(CharmRuneShop.class)) && ClientHarness.press(w[0], "runeImage"),
				() -> (w[0] = window(RuneSelectionWindow.class)) != null && click(w[0], LM.ui("select")) && yes(),
				() -> notice("The charm rune is now bound to this creature") && button(w[0], LM.ui("remove")) != null
						&& area().gold(session(name)) == 2200 - 500));
	}

	@Test
	void playerWindowListsFriendsAndGuildAndTradesWithTheStandInPlayer() {
		String name = "Friend";
		Group[] w = new Group[1];
		run(60000, then(enterWorld("friend", name),
				() -> tap(HudArea.OTHER_X, HudArea.OTHER_Y),
				() -> (w[0] = window(PlayerWindow.class)) != null && click(w[0], LM.ui("friends")),
				() -> (w[0] = window(FriendsWindow.class)) != null && ((FriendsWindow) w[0]).friendList.getItems().size == 2,
				() -> {
					FriendsWindow f = (FriendsWindow) w[0];
					// Row 1 is Tomas, the one deleted; the one left ends with Mira's name.
					clickItem(f.friendList, 1);
					return shows(f, "Tomas") && click(f, LM.ui("delete"));
				},
				() -> ((FriendsWindow) w[0]).friendList.getItems().size == 1 && ((FriendsWindow) w[0]).friendList.getItems().first().endsWith(HudArea.OTHER)
						&& area().friendFlag(session(name), "Tomas").equals("0"),
				() -> close(w[0]) && tap(HudArea.OTHER_X, HudArea.OTHER_Y),
				() -> (w[0] = window(PlayerWindow.class)) != null && click(w[0], LM.ui("guild")),
				() -> (w[0] = window(GuildDialog.class)) != null && shows(w[0], "Tomas") && shows(w[0], HudArea.OTHER),
				() -> close(w[0]) && tap(HudArea.OTHER_X, HudArea.OTHER_Y),
				() -> (w[0] = window(PlayerWindow.class)) != null && click(w[0], LM.ui("trade")),
				() -> (w[0] = window(TradeWindow.class)) != null && click(w[0], LM.ui("selectItem")),
				// the pane shows the main inventory once the stand-in sends it: the helmet in slot 4
				() -> item(all(w[0], TradeSlot.class).get(4)) != null,
				() -> {
					ClientHarness.click(all(w[0], TradeSlot.class).get(4));
					return click(w[0], LM.ui("confirm"));
				},
				() -> {
					Item offered = item(((TradeSlot[]) field(w[0], "ownSlots"))[0]);
					// The second Confirm in the same poll, once the helmet shows as offered.
					return offered != null && offered.id.equals("steel_helmet") && click(w[0], LM.ui("confirm"));
				},
				() -> window(TradeWindow.class) == null && press("inventoryButton"),
				// the dragon scales of the trade join the one in the bag
				() -> window(MainMenuWindow.class) != null && count(window(MainMenuWindow.class), "dragon_scale") == 3
						&& count(window(MainMenuWindow.class), "steel_helmet") == 0));
	}

	/** The slots of the forge's item list. */
	static List<ForgeSlot> forgeSlots(Group forge) {
		// A private field of the forge window.
		return all(field(forge, "itemList"), ForgeSlot.class);
	}

	@Test
	void forgeKeepsItsSlotsDuringTheFusionAfterAShorterList() {
		String name = "Smith";
		Group[] w = new Group[1];
		MainMenuWindow[] menu = new MainMenuWindow[1];
		run(60000, then(enterWorld("smith", name),
				() -> tap(12, 26),
				() -> (w[0] = window(ForgeWindow.class)) != null && forgeSlots(w[0]).size() == 2,
				// the helmet leaves the main inventory (onto the helmet slot) while the forge still lists it
				() -> press("inventoryButton"),
				() -> (menu[0] = window(MainMenuWindow.class)) != null && slotWith(menu[0], "steel_helmet") != null,
				() -> {
					ClientHarness.click(slotWith(menu[0], "steel_helmet"));
					// Inventory slot index 1 is the helmet slot.
					ClientHarness.click(all(menu[0], InventorySlot.class).get(1));
					return true;
				},
				() -> holds(name, 2, 1, "steel_helmet") && close(menu[0]),
				// the first slot fuses the stand-in's first entry, now the armor; its answer lists one item
				() -> {
					ClientHarness.click(forgeSlots(w[0]).get(0));
					return click(w[0], ">>>");
				},
				// during the fusion the second slot on screen still shows its own cost
				() -> {
					Boolean animating = field(w[0], "animating");
					// Waits until the fusion animation has started.
					if (!animating) return false;
					ClientHarness.click(forgeSlots(w[0]).get(1));
					return ((TextField) field(w[0], "resultGoldField")).getText().equals("500");
				},
				() -> notice(LM.ui("fusionSuccess")) && forgeSlots(w[0]).size() == 1 && slot(name, 0, 5).tier == 1
						&& area().gold(session(name)) == 5000 - 500));
	}
}
