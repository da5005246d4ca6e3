/*
 * Builds and runs a 15-slot hotkey bar. loadHotkeys reads per-character hotkey and key-binding
 * JSON from Prefs, writing defaults when missing or short, then adds HotkeySlot actors to the
 * stage in rows of five; relayout repositions them from the UI zoom. Slot clicks arrive through
 * the HotkeySlot.Listener callbacks and go out as ActionRequest or ChatMessage, except
 * click-to-use items, which arm a slot that useAtPosition later fires at a point. Server responses
 * set quantities and cooldowns, and quantity data that arrives before loading is replayed at its
 * end.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.Hots;
import com.lantalio.helmo.tools.Prefs;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class HotkeyBar implements HotkeySlot.Listener {

	private GameScreen game;
	private HotkeySlot[] slots;
	/**
	 * Key code bound to each slot, indexed like slots; -1 means unbound.
	 */
	private int[] slotKeys = null;
	/**
	 * Index of the slot armed for a click-to-use item, or -1 when none is armed.
	 */
	private int selectedSlot = -1;
	private Hots[] hotkeys = null;
	private Prefs prefs;
	private boolean loaded = false;
	/**
	 * Unscaled offsets; multiplied by the UI zoom, they give originX (distance of the grid from
	 * the right edge) and originY (top of the first row).
	 */
	private int baseX = 510;
	private int baseY = 306;
	private int originX, originY;
	private int rightLimit = 520;
	private int padding = 30;
	/**
	 * Action kind for the next immediate ActionRequest; onClick resets it after sending.
	 */
	private String mode = "";
	/**
	 * Pending action of the armed slot; useAtPosition adds x and y to useParams and sends it.
	 */
	private String useType = "";
	/**
	 * Parameters for an immediate action, cleared after each send.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private HashMap<String, String> useParams = new HashMap<String, String>();
	private ServerResponse pendingData; // deferred server data
	private long lastUpdate = 0;

	public HotkeyBar(GameScreen game) {
		this.game = game;
		this.prefs = MainGame.getInstance().getPrefs();
		slots = new HotkeySlot[15];
		originX = (int) (baseX * prefs.getZoomUi());
		originY = (int) (baseY * prefs.getZoomUi());
		rightLimit = originX + 10;
		padding = 10;
	}

	public final void loadHotkeys() {
		// Ensures slots are created and added to the stage only once.
		if (loaded) {
			return;
		}
		try {
			prefs.loadHotkeyByCharacter(game.getWorld().getPlayer().getName());
			hotkeys = StaticTools.getJson().fromJson(Hots[].class, prefs.getHotkey());
			// Any stored array shorter than 15, including an empty one, is replaced by the
			// default: four preset entries followed by eleven nulls, with some x values derived
			// from the screen width.
			if (hotkeys.length == 0 || hotkeys.length < 15) {
				prefs.setHotkey(game.getWorld().getPlayer().getName(),
						"[{id:thigh,type:1,x:" + (Gdx.graphics.getWidth() - 290) + ",y:75,group:consumable},{id:small_mana_potion,type:1,x:" + (Gdx.graphics.getWidth() - 170) + ",y:130,group:consumable},{id:small_health_potion,type:1,x:" + (Gdx.graphics.getWidth() - 115) + ",y:250,group:consumable},{id:light_healing,type:2,x:415,y:375,group:healing},null,null,null,null,null,null,null,null,null,null,null]");
				hotkeys = StaticTools.getJson().fromJson(Hots[].class, prefs.getHotkey());
			}
		} catch (Exception e) {
			// A parse failure, or a null result that makes .length throw, takes the same default
			// path.
			prefs.setHotkey(game.getWorld().getPlayer().getName(),
					"[{id:thigh,type:1,x:" + (Gdx.graphics.getWidth() - 290) + ",y:75,group:consumable},{id:small_mana_potion,type:1,x:" + (Gdx.graphics.getWidth() - 170) + ",y:130,group:consumable},{id:small_health_potion,type:1,x:" + (Gdx.graphics.getWidth() - 115) + ",y:250,group:consumable},{id:light_healing,type:2,x:415,y:375,group:healing},null,null,null,null,null,null,null,null,null,null,null]");
			hotkeys = StaticTools.getJson().fromJson(Hots[].class, prefs.getHotkey());
		}

		try {
			slotKeys = StaticTools.getJson().fromJson(int[].class, prefs.getSlotkeys());
			// The default bindings are fifteen -1 entries, so no slot has a key.
			if (slotKeys.length == 0 || slotKeys.length < 15) {
				prefs.setSlotkeys(game.getWorld().getPlayer().getName(),
						"[-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1]");
				slotKeys = StaticTools.getJson().fromJson(int[].class, prefs.getSlotkeys());
			}
		} catch (Exception e) {
			prefs.setSlotkeys(game.getWorld().getPlayer().getName(),
					"[-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1]");
			slotKeys = StaticTools.getJson().fromJson(int[].class, prefs.getSlotkeys());
		}

		int currentX = 0;
		int currentY = 0;
		int slotsInRow = 0;
		int maxSlotsPerRow = 5;

		// With zoom 1 (slot size 96) and a 1920 px wide screen, slot 0 sits at x 1410, y 210, slot
		// 4 at x 1794, and slot 5 wraps to x 1410, y 114.
		for (int i = 0; i < slots.length; i++) {
			HotkeySlot slot = new HotkeySlot(hotkeys[i], i, this);
			slot.setBounds(0, 0, slotSize(), slotSize());
			slot.setPosition(
					Gdx.graphics.getWidth() - (originX - (currentX * slotSize())),
					originY - (currentY * slotSize()) - slotSize());

			// Only bound slots get a label, showing the libGDX name of the key code.
			if (slotKeys[i] >= 0) {
				slot.setLabel(Input.Keys.toString(slotKeys[i]));
			}
			slot.updateBounds();
			game.getStage().addActor(slot);
			slots[i] = slot;

			// Update position for next slot
			currentX++;
			slotsInRow++;

			if (slotsInRow >= maxSlotsPerRow) {
				currentX = 0;
				slotsInRow = 0;
				currentY++;
			}
		}
		relayout();
		// loaded must be true before the replay, because applyServerData only stores the response
		// while loaded is false.
		loaded = true;
		if (pendingData != null) {
			applyServerData(pendingData);
		}
	}

	public final void saveHotkeys() {
		try {
			// Snapshots each slot's Hots, or null for an empty slot, and stores it with the key
			// bindings under the player's name; hotkeys then refers to this snapshot.
			Hots[] saveItems = new Hots[slots.length];
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null) {
					saveItems[i] = slots[i].getHotkey();
				} else {
					saveItems[i] = null;
				}
			}
			String json = StaticTools.getJson().toJson(saveItems);
			prefs.setHotkey(game.getWorld().getPlayer().getName(), json);
			prefs.setSlotkeys(game.getWorld().getPlayer().getName(), StaticTools.getJson().toJson(slotKeys));
			hotkeys = saveItems;
		} catch (Exception e) {

		}
	}

	public final String getUseType() {
		return useType;
	}

	public final void setHotkey(String id, int type, int slot, String group, boolean arg, String use) {
		// An existing Hots is edited in place and its args cleared; otherwise a new one is created
		// and set on the slot. slot must be in 0..14.
		if (slots[slot].getHotkey() != null) {
			slots[slot].getHotkey().id = id;
			slots[slot].getHotkey().type = type;
			slots[slot].getHotkey().group = group;
			slots[slot].getHotkey().arg = arg;
			slots[slot].getHotkey().args = "";
			slots[slot].getHotkey().use = use;
		} else {
			Hots hot = new Hots(id, type, group);
			hot.arg = arg;
			hot.use = use;
			slots[slot].setHotkey(hot);
		}
	}

	public final int findEmptySlot() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].getHotkey() == null) {
				return i;
			}
		}
		// A full bar yields 0, the same result as when slot 0 itself is empty.
		return 0;
	}

	public final HotkeySlot[] getSlots() {
		return slots;
	}

	public final Hots[] getHotkeys() {
		return hotkeys;
	}

	public final int[] getSlotKeys() {
		return slotKeys;
	}

	@Override
	public final void onClick(int slotIndex, Hots hkey) {
		if (hkey != null) {
			if ((System.currentTimeMillis() - hkey.lastCliked) < 400) {
				// ignore repeated clicks within 400 ms
				return;
			}
			hkey.lastCliked = System.currentTimeMillis();
		}
		boolean ignoreCheck = false;
		// Defaults to item; a type 2 hotkey switches it to spell.
		mode = "item";
		// clicking the selected used skill will deselect it
		if (selectedSlot == slotIndex) {
			useParams.clear();
			useType = "";
			slots[selectedSlot].highlighted = false;
			selectedSlot = -1;
			Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
			return;
		}
		if (hkey != null) {
			if (hkey.type == 1) {
				params.put("item", "" + hkey.id);
				params.put("use", ""+hkey.use);
				ItemType it = ItemType.getItemTypeById(hkey.id);
				// Click-to-use items (clickUse, and either use "2" or hotConfig off) are armed
				// rather than sent. The slot is highlighted, any previously armed slot is
				// unhighlighted, and the cursor becomes a crosshair.
				if (it != null && it.clickUse && (hkey.use.equals("2") || it.hotConfig == false)) {
					ignoreCheck = true;
					// Drops the item entries put above, since this action is sent later from
					// useParams.
					params.clear();
					useType = "item";
					useParams.put("item", "" + hkey.id);
					useParams.put("use", ""+hkey.use);
					if (selectedSlot >= 0) {
						slots[selectedSlot].highlighted = false;
					}
					selectedSlot = slotIndex;
					slots[slotIndex].highlighted = true;
					Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Crosshair);
				}
			} else if (hkey.type == 2) {
				mode = "spell";
				params.put("spell", "" + hkey.id);
				params.put("args", "" + hkey.args);
				// The player's facing goes out as the ordinal of its direction enum.
				params.put("dir", "" + MainGame.getInstance().getPlayerState().getPlayer().getDirection().ordinal()); 
			} else if (hkey.type == 3) {
				// send chat message
				if (!hkey.args.equals("")) {
					MainGame.getInstance().getDataManager().send(new ChatMessage(hkey.args, "global"));
				}
				// Chat hotkeys return here, so no ActionRequest is sent for them.
				return;
			}
			if (ignoreCheck == false) {
				MainGame.getInstance().getDataManager().send(new ActionRequest(mode, params));
				params.clear();
				mode
						= "";
				// The arrow cursor is restored only when no slot is still armed.
				if (selectedSlot == -1) {
					Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
				}
			}
		}
	}

	public final void useAtPosition(int x, int y) {
		if (selectedSlot >= 0) {
			// While the armed slot is on cooldown, the selection is kept and nothing is sent.
			if(slots[selectedSlot].isOnCooldown())
			{
				return;
			}
			slots[selectedSlot].highlighted = false;
		}
		// After sending, the selection, pending action and cursor are all reset.
		useParams.put("x", "" + x);
		useParams.put("y", "" + y);
		MainGame.getInstance().getDataManager().send(new ActionRequest(useType, useParams));
		useParams.clear();
		useType = "";
		selectedSlot = -1;
		Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
	}

	@Override
	public final void onAltClick(int index, Hots hotkey) {
		// The edit dialog opens on desktop only when no resize listeners are registered, and on
		// mobile only when the game is paused with exactly one listener.
		if (!MainGame.getInstance().hasResizeListeners() && !MainGame.mobile
				|| (MainGame.getInstance().resizeListenerCount() == 1
				&& MainGame.getInstance().paused && MainGame.mobile)) {
			HotkeyEditDialog ed = new HotkeyEditDialog(game, index, hotkey);
			ed.centerOnScreen();
			game.getStage().addActor(ed);
		}
	}

	public final void applyServerData(ServerResponse response) {
		try {
			// Stored before the loaded check, so a call made before loadHotkeys is replayed at the
			// end of loading.
			pendingData = response;
			if (!loaded) {
				return;
			}
			// Entry "0" holds a JSON NamedValue array of hotkey ids and counts.
			NamedValue[] vals = StaticTools.getJson().fromJson(NamedValue[].class,
					response.data.get("0"));
			for (int j = 0; j < vals.length; j++) {
				for (int i = 0; i < slots.length; i++) {
					if (slots[i] != null && slots[i].getHotkey() != null) {
						// The first pass zeroes every slot, so hotkeys absent from the list end at
						// 0. For example, [{small_mana_potion, 3}] leaves 3 on that slot and 0
						// elsewhere; an empty list resets nothing.
						if (j == 0) {
							slots[i].getHotkey().quantity = 0;
						}
						if (slots[i].getHotkey().id.equals(vals[j].name)) {
							slots[i].getHotkey().quantity = vals[j].value;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void consumeItem(String id) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getHotkey() != null) {
				if (slots[i].getHotkey().id.equals(id)) {
					// Each slot holding the id loses one, and the clamp below keeps every quantity
					// at 0 or more.
					slots[i].getHotkey().quantity--;
				}
				if (slots[i].getHotkey().quantity < 0) {
					slots[i].getHotkey().quantity = 0;
				}
			}
		}
	}

	public final void relayout() {
		try {
			// Recomputed from the current UI zoom, so calling this after a zoom or size change
			// moves every slot. Before loadHotkeys the slot entries are null, and the first one
			// ends the loop through the catch.
			originX = (int) (baseX * prefs.getZoomUi());
			originY = (int) (baseY * prefs.getZoomUi());
			rightLimit = originX + 10;
			padding = 10;
			int currentX = 0;
			int currentY = 0;
			int slotsInRow = 0;
			int maxSlotsPerRow = 5;
			for (int i = 0; i < slots.length; i++) {
				HotkeySlot slot = slots[i];
				slot.setBounds(0, 0, slotSize(), slotSize());
				// Sets the position, so relayout can run again after any zoom or size change.
				slot.setPosition(
						Gdx.graphics.getWidth() - (originX - (currentX * slotSize())),
						originY - (currentY * slotSize()) - slotSize());
				slot.updateBounds();
				// Update position for next slot
				currentX++;
				slotsInRow++;

				if (slotsInRow >= maxSlotsPerRow) {
					currentX = 0;
					slotsInRow = 0;
					currentY++;
				}
			}

		} catch (Exception e) {

		}
	}

	private int slotSize() {
		// 96 px scaled by the UI zoom and truncated: zoom 1.5 gives 144, zoom 0.75 gives 72.
		return (int) (96f * prefs.getZoomUi());
	}

	public final void applyCooldowns(ServerResponse response) {
		try {

			// Each slot applies only the first present key in this order: its own id, its group,
			// "all", then "clean". A value that fails to parse ends the loop through the catch, so
			// later slots are left unchanged.
			String allCooldown = response.data.get("all");
			String cleanSkill = response.data.get("clean");
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null && slots[i].getHotkey() != null) {
					String cd = response.data.get(slots[i].getHotkey().id);
					String groupCooldown = response.data.get(slots[i].getHotkey().group);
					if (cd != null) {
						float seconds = Float.parseFloat(cd);
						slots[i].setCooldown(seconds, false);
						slots[i].setCooldownStart(MainGame.getElapsedTime());
						Object key = response.data.keySet().toArray()[0];
					} else if (groupCooldown != null) {
						float seconds = Float.parseFloat(groupCooldown);

						// A group cooldown only lengthens the remaining time: with 2 s left, a
						// group value of 1.5 is ignored.
						if (slots[i].getRemainingCooldown() < seconds) {
							slots[i].setCooldown(seconds, true);
							slots[i].setCooldownStart(MainGame.getElapsedTime());
						}
					} else if (allCooldown != null) {
						float seconds = Float.parseFloat(allCooldown);
						slots[i].setCooldown(seconds, false);
						slots[i].setCooldownStart(MainGame.getElapsedTime());
					} else if (cleanSkill != null) {
						// "clean" shortens only slots that are marked, by the given seconds.
						if (slots[i].isMarked()) {
							float seconds = Float.parseFloat(cleanSkill);
							slots[i].reduceCooldown(seconds);
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Fires the click action of the slot bound to the given key code.
	 * Returns whether a bound slot was found.
	 */
	public final boolean triggerKeyBinding(int key) {
		// In debug mode key bindings are disabled and report no match.
		if (MainGame.debugFlag) {
			return false;
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				continue;
			}
			// The >= 0 test keeps unbound slots (-1) from matching a key code of -1.
			if (slotKeys[i] >= 0 && slotKeys[i] == key) {
				// Reset cooldown to bypass the 400ms double-click protection,
				// then fire a synthetic click on the slot widget.
				if (slots[i].getHotkey() != null) {
					slots[i].getHotkey().lastCliked = 0;
				}
				// Fire through the actor's click listener
				for (com.badlogic.gdx.scenes.scene2d.EventListener l : slots[i].getListeners()) {
					// Only the first ClickListener is invoked; a bound slot with none still
					// returns true.
					if (l instanceof ClickListener) {
						((ClickListener) l)
								.clicked(null, 0, 0);
						return true;
					}
				}
				return true;
			}
		}
		return false;
	}
}
