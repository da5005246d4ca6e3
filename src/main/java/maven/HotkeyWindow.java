/*
 * Lets the player fill HUD hotkey slots from inventory items and known spells with two clicks: one
 * picks a source slot, and a following click on a hotkey slot assigns it there or swaps two
 * hotkeys. Items and spells arrive through update() as JSON arrays, which refill the item grid and
 * rebuild the spell grid. The hotkey grid is built once from the HUD's current hotkeys. A toggle
 * pair switches between the item table and the scrollable spell table stacked in one cell.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.Hots;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

public final class HotkeyWindow extends DialogWindow {
	private Table itemTable;
	private Table spellTable;
	private Table hotkeyTable;
	/**
	 * Slot of the pending first click, or -1 when no source is selected; sourceSlot and sourceType
	 * hold the same selection.
	 */
	private int pendingSlot = -1;
	private int sourceSlot = -1;
	private int sourceType = -1;
	private int lastSlot = -1;
	private int anchorSlot = -1;
    private int targetSlot = -1;
    private Item selectedItem = null;
	private InventorySlot[] itemSlots;
	private HotkeySlot[] hotkeySlots;
	private String[] spellNames;
	final Button itemsButton;
    final Button spellsButton;
    private ScrollPane spellScroll;

	public HotkeyWindow() {
		super(LM.ui("configHotkey"), 1f);

		QuickUi.addCloseButtonToWindow(this);
        itemsButton = new TextButton(LM.ui("items"), getSkin(), "toggle");
        spellsButton = new TextButton(LM.ui("spells"), getSkin(), "toggle");
		
		HorizontalGroup group = new HorizontalGroup();
		itemsButton.setWidth(60);
		spellsButton.setWidth(60);	
		
		Table menuHud = new Table(getSkin());
		
		menuHud.add(itemsButton).pad(5);
		menuHud.add(spellsButton).pad(5);
		
		group.addActor(menuHud);
		
		add(group).padTop(5).center();
		
		row();
		
		 Stack container = new Stack();

		// Twenty fixed item slots, five per row, so four rows; update() must not receive more
		// items than this.
		itemSlots = new InventorySlot[20];
		itemTable = new Table(getSkin());
		int col = 0;
		for (int i = 0; i < (itemSlots.length); i++) {
			final int id = i;
			InventorySlot slot = new InventorySlot(null, i, 0, null);
			slot.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onSlotClicked(id, 0);
					super.clicked(event, x, y);
				}
			});
			itemTable.add(slot).width(slot.SIZE).height(slot.SIZE).pad(1);
			itemSlots[i] = slot;
			col++;
			if (col >= 5) {
				itemTable.row();
				col = 0;
			}
		}
		container.addActor(itemTable);
		
		spellTable = new Table(getSkin());
		spellScroll = new ScrollPane(spellTable, getSkin());
		spellScroll.setFadeScrollBars(false);
		container.addActor(spellScroll);
		// Both tables share one Stack cell, and the toggle listener below shows only the one whose
		// button is checked.
		add(container).height(200).width(300).expand().fill();
		
		hotkeyTable = new Table(getSkin());
		add(hotkeyTable).pad(10).center();
		getId();
		ChangeListener menuListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				itemTable.setVisible(itemsButton.isChecked());
				spellScroll.setVisible(spellsButton.isChecked());
			}
		};
		
		itemsButton.addListener(menuListener);
		spellsButton.addListener(menuListener);
		
		ButtonGroup bg = new ButtonGroup();
		bg.setMinCheckCount(1);
		bg.setMaxCheckCount(1);
		bg.add(itemsButton);
		bg.add(spellsButton);

		GameScreen gameScreen = ((GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen());
		// Fifteen hotkey slots; the HUD's hotkey array must not be longer than this.
		hotkeySlots = new HotkeySlot[15];
		Hots[] hotkeys = gameScreen.getHud().getHotkeys();
		hotkeyTable = new Table(getSkin());
		col = 0;
		for (int i = 0; i < hotkeys.length; i++) {
			final int id = i;
			HotkeySlot slot = new HotkeySlot(hotkeys[i], i, null);
			slot.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onSlotClicked(id, 1);
					super.clicked(event, x, y);
				}
			});
			hotkeyTable.add(slot).width(InventorySlot.SIZE).height(InventorySlot.SIZE).pad(1);
			hotkeySlots[i] = slot;
			col++;
			if (col >= 5) {
				hotkeyTable.row();
				col = 0;
			}
		}
		
		add(hotkeyTable).pad(10).center();
		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	// type: 0 = item slot, 1 = hotkey slot, 2 = spell slot.
	// The first click picks a source; a following click on a hotkey slot assigns or swaps.
	public void onSlotClicked(int slotIndex, int type) {
    	// A second click counts only when a source is pending and the target is a hotkey slot; a
    	// click on an item or spell slot, even with a source pending, just replaces the source.
    	// Example: item slot 3 then hotkey slot 7 puts that item in hotkey 7 and clears the
    	// selection.
    	if (pendingSlot != -1 && type == 1) {

        	if (type == 1) {
            	// Swaps both this window's slots and the HUD's, so with an empty target the source
            	// hotkey moves and its old slot is emptied.
            	if (sourceType == 1) {
                	Hots tempHotkey1 = hotkeySlots[slotIndex].getHotkey();
                    	Hots tempHotkey2 = hotkeySlots[sourceSlot].getHotkey();
                    	hotkeySlots[slotIndex].setHotkey(tempHotkey2);
                    	hotkeySlots[sourceSlot].setHotkey(tempHotkey1);
                    	getGameScreen().getHud().getSlots()[slotIndex].setHotkey(tempHotkey2);
                    	getGameScreen().getHud().getSlots()[sourceSlot].setHotkey(tempHotkey1);
                } else if (sourceType == 0) {
                	Item item = itemSlots[sourceSlot].getItem();
                	// An empty item slot assigns nothing but still clears the selection below.
                	if (item != null) {
                		// Non-rune items default to consumable and runes take their spell's group;
                		// use "2" selects Crosshair in the edit dialog for configurable click-used
                		// runes. Any equippable item ends up in equip, even a rune.
                		String group = "consumable";
                		String use = "";
                		if (item.getType().rune) {
                			SpellType spell2 = SpellType.fromName(item.getType().spell);
                    		group = spell2.group;
                    		if (item.getType().hotConfig && item.getType().clickUse) {
                    			use = "2";
                    		}
                		}
                		if (item.getType().equipType >= 0) {
                			group = "equip";
                		}
                		Hots hotk = new Hots(item.id, 1, group);
                		hotkeySlots[slotIndex].setHotkey(hotk);
                    	getGameScreen().getHud().setHotkey(item.id, 1, slotIndex, group, false, use);
                	}
                } else {
                	// Spell sources take the spell's group and pass the spell's args flag on to
                	// the HUD.
                	SpellType spell2 = SpellType.fromName(spellNames[sourceSlot]);
                	String group = spell2.group;
                	boolean args = SpellType.fromName(spellNames[sourceSlot]).args;
                	Hots hotk = new Hots(spellNames[sourceSlot], 2, group);
                	hotkeySlots[slotIndex].setHotkey(hotk);
                	getGameScreen().getHud().setHotkey(spellNames[sourceSlot], 2, slotIndex, group, args, "");
                }
            }

            // After any second click the selection resets to -1, so the next click starts a new
            // pick.
            targetSlot = -1;
            
            if (type == 1) targetSlot = slotIndex;
            sourceSlot = -1;
            pendingSlot = -1;
            sourceType = -1;
            return;
        }

        sourceSlot = slotIndex;
        
        pendingSlot = slotIndex;
        lastSlot = slotIndex;
        sourceType = type;
    }

	@Override
	public void update(ServerResponse data) {
		Item[] items = StaticTools.getJson().fromJson(Item[].class, data.data.get("items"));
		// Items fill slots by position; slots beyond the received array keep their previous item.
		for (int i = 0; i < items.length; i++)	itemSlots[i].setItem(items[i]);
		spellNames = StaticTools.getJson().fromJson(String[].class, data.data.get("spells"));
		int col = 0;
		// Spell slots are rebuilt on each update, so their ids always index the new spellNames.
		spellTable.clear();
		
		for (int i = 0; i < spellNames.length; i++) {
			final int id = i;
			Hots hots = new Hots(spellNames[i], 2, "");
			HotkeySlot slot = new HotkeySlot(hots, i, null);
			slot.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onSlotClicked(id, 2);
					super.clicked(event, x, y);
				}
			});
			spellTable.add(slot).width(InventorySlot.SIZE).height(InventorySlot.SIZE).pad(1);
			col++;
			if (col >= 5) {
				spellTable.row();
				col = 0;
			}
		}
	}
	
	@Override
	public void setMsg(String text) {}
	
	@Override
	public boolean remove() {
		// Saves the HUD hotkeys before closing; the result is true whatever super.remove()
		// returns.
		gameScreen.getHud().saveHotkeys();
		super.remove();
		return true;
	}
}
