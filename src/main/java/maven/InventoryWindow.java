/*
 * Builds an inventory screen of slot grids and turns slot clicks into server requests. Twelve
 * equipped slots (inventory 2) and twenty main slots (inventory 0) are fixed, while bag grids
 * (inventories 9 and 10) are rebuilt from server data in loadInventory. Moving an item takes two
 * onSlotChanged calls, a pick-up and then a drop, which share the selected and origin fields and
 * the quantity. RuneCountDialog can set that quantity in between through onCountSelected.
 * showItemDetails fills the action, info and details panels for one item and wires its use, drop
 * and hotkey buttons.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Json;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class InventoryWindow extends Table implements InventorySlot.ItemListener, RuneCountDialog.CountListener
{

	private Table equipTable, equipedGrid, mainGrid;
	private Table bagsTable, bag1Table, bag2Table;
	private TextButton useButton;
	private TextButton dropButton, hotkeyButton;
	private Slider dropSlider;

	/**
	 * Inventory codes used here are 0 main, 2 equipped, 9 and 10 bags, and -1 for a drop outside
	 * any grid; -1 in the selection fields means nothing is held.
	 */
	private int selectedSlot = -1, selectedInventory=-1, originSlot=-1, originInventory=-1;
	/**
	 * Amount sent with the next move; reset to 1 after each drop.
	 */
	private int quantity=1;
	private Item selectedItem = null;
	
	private InventorySlot slots[], equipedSlots[];
	private InventorySlot bag1Slots[], bag2Slots[];
	/**
	 * Lets a drop find its target slot from the inventory code alone; keys 0 and 2 are added in
	 * the constructor, 9 and 10 only when loadInventory receives bag data.
	 */
	private HashMap<Integer, InventorySlot[]> slotsByInventory;
	private Table details;
    private Table messageTable;
		
	DialogWindow owner;
	private Skin skin;

	public InventoryWindow(DialogWindow owner, Skin skin)
	{
		this.owner = owner;
		this.skin = skin;
		slotsByInventory = new HashMap<Integer, InventorySlot[]>();
	
		Table left = new Table(skin);
		Table right = new Table(skin);
		left.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		right.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		
		equipTable = new Table(skin);
		equipedSlots = new InventorySlot[12];

		int i = 0, count = 0;
		equipedGrid = new Table(skin);
		for(i = 0; i < equipedSlots.length; i++)
		{
			// Slot index doubles as the equip position checked against an item's equipType when
			// something is dropped here.
			InventorySlot slot = new InventorySlot(null, i, 2, this);
			equipedGrid.add(slot).width(46).height(46).pad(2);
			equipedSlots[i] = slot;
			// Starts a new row every 3 slots, so the 12 slots form 4 rows of 3.
			if(++count>=3)
			{
				equipedGrid.row();
				count=0;
			}
		}
		equipTable.add(equipedGrid);
		equipTable.row();
		bag2Table = new Table(skin);
		equipTable.add(bag2Table).padTop(10);		
		
		left.add(equipTable).top().padLeft(10).padTop(10);
		
		bagsTable = new Table(skin);

		i = 0; count = 0;
		slots = new InventorySlot[20];
		mainGrid = new Table(skin);
		for(i = 0; i < slots.length; i++)
		{
			InventorySlot slot = new InventorySlot(null, i, 0, this);
			mainGrid.add(slot).width(46).height(46).pad(2);
			slots[i] = slot;

			// Starts a new row every 7 slots, so the 20 slots form rows of 7, 7 and 6.
			if(++count>=7)
			{
				mainGrid.row();
				count=0;
			}
		}
		
		slotsByInventory.put(0, slots);
		slotsByInventory.put(2, equipedSlots);
		
		bagsTable.add(mainGrid);
		bagsTable.row();

		bag1Table = new Table(skin);
		bagsTable.add(bag1Table).padTop(10);
		
		left.add(bagsTable).top().padLeft(15).padTop(10);
		
		actionTable = new Table(skin);
		right.add(actionTable).width(280).height(10).padTop(15).padLeft(10).top();
		right.row();
		infoTable = new Table(skin);
		right.add(infoTable).width(280).height(20).padTop(35).padLeft(10).top();
		right.row();
		details = new Table(skin);
		right.add(details).width(280).height(290).left().pad(10).top();

		// the details panel sits inside the left panel, to the right of the bags
		left.add(right).padLeft(10).padRight(10).padTop(10).top();
		
		add(left).padTop(5).padLeft(10).top().fill();
		row();
		messageTable = new Table(getSkin());
		add(messageTable).pad(5).width(505).height(40);
				
		// Sizes the window to the preferred size of everything added above; later content changes
		// call pack again.
		pack();

		
	
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);

	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	
	}

	@Override
	public void onSlotChanged(int index, int inventory, Item item)
	{
		// With nothing held, this call is the pick-up: it records the source slot and item and
		// decides the quantity.
		if(selectedItem==null)
		{
			selectedSlot = index;
			selectedInventory = inventory;
			selectedItem = item;
			if(selectedItem!=null)
			{
				// For a stack the dialog asks how many to move and reports back through
				// onCountSelected; until it answers, quantity keeps its current value, which is 1
				// after every reset.
				if(item.quantity>1)
				{
					
					RuneCountDialog dlg = new RuneCountDialog(item.quantity, this, owner.getStage());				
					dlg.centerOnScreen();
					owner.getStage().addActor(dlg);
				}
				else
				{
					quantity = item.quantity;
				}
			}
			else
				quantity = 0;
			
			// Kept separately so an invalid drop can put the item back where it came from.
			originSlot = index;
			originInventory = inventory;
			actionTable.clear();
		}
		else
		{
			// A drop outside every grid becomes a delete request for the held slot, with no
			// quantity.
			if(inventory==-1)
			{
				String action = "delete";
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("fromSlot", ""+selectedSlot);
				data.put("fromInventory", ""+selectedInventory);
				MainGame.getInstance().getDataManager().send(new ServerRequest(owner.getId(), action, data));
			}
			else
			{
				boolean valid = true;
				// Dropping on the same slot sends nothing and leaves valid true, so the item is
				// simply put back.
				if(index!=selectedSlot||inventory!=selectedInventory)
				{
					// An item without a resolved type may only be dropped into the main inventory;
					// any other target is rejected.
					if(selectedItem.getType()==null)
					{
						if(inventory!=0)
							valid=false;
					}
					else
					{
						// Equipping requires the slot index to match the item's equipType, e.g.
						// equipType 4 is accepted on equipped slot 4 and rejected on slot 5; typed
						// items go anywhere else without a check.
						if(inventory==2)
						{
							if(selectedItem.getType().equipType!=index)
								valid=false;
	
						}
					}
	
					if(valid)
					{
						String action = "move";
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("fromSlot", ""+selectedSlot);
						data.put("toSlot", ""+index);
						data.put("fromInventory", ""+selectedInventory);
						data.put("toInventory", ""+inventory);
						data.put("qtde", ""+quantity);
						MainGame.getInstance().getDataManager().send(new ServerRequest(owner.getId(), action, data));
					}
				}
					
				if(valid)
				{
					// The target slot shows the held item at once, without waiting for the server.
					slotsByInventory.get(inventory)[index].setItem(selectedItem);
					
				}
				else
				{
					// On rejection the target keeps the item it reported and the origin slot gets
					// the held item back.
					slotsByInventory.get(inventory)[index].setItem(item);
					slotsByInventory.get(originInventory)[originSlot].setItem(selectedItem);
				}
				
			}		
			
			// Clearing the selection makes the next slot event a pick-up again.
			selectedSlot = -1;
			selectedInventory = -1;
			selectedItem = null;
			quantity = 1;
			
		}
	}

	public void loadInventory(ServerResponse state)
	{
		
		
		// Each key is optional; a missing key leaves that grid as it is.
		if(state.data.get("mainInventory")!=null)
		{
			Json json = StaticTools.getJson();
			Item[] items = json.fromJson(Item[].class, state.data.get("mainInventory"));
			// Entries are written by position into the fixed arrays, so the main list must have no
			// more than 20 items and the equipped list no more than 12.
			for(int i=0; i<items.length;i++)
			{
				Item item = items[i];

				slots[i].setItem(item);
			}
		}
		
		if(state.data.get("equippedInventory")!=null)
		{
			Json json = StaticTools.getJson();
			Item[] items = json.fromJson(Item[].class, state.data.get("equippedInventory"));
			for(int i=0; i<items.length;i++)
			{
				Item item = items[i];
				equipedSlots[i].setItem(item);
			}
		}

		if(state.data.get("bag1Inventory")!=null)
		{
			Json json = StaticTools.getJson();
			Item[] items = json.fromJson(Item[].class, state.data.get("bag1Inventory"));
			// Bag grids are rebuilt from scratch each time, sized by the server's list, with bag 1
			// wrapped every 7 slots to sit under the main grid.
			bag1Slots = new InventorySlot[items.length];
			bag1Table.clear();
			int i = 0, count = 0;
			for(i = 0; i < bag1Slots.length; i++)
			{
				InventorySlot slot = new InventorySlot(items[i], i, 9, this);
				bag1Table.add(slot).width(46).height(46).pad(2);
				bag1Slots[i] = slot;
				if(++count>=7)
				{
					bag1Table.row();
					count=0;
				}
			}
			// Registering the new array replaces any earlier one, so drops target the freshly
			// built slots.
			slotsByInventory.put(9, bag1Slots);	
		}
		
		if(state.data.get("bag2Inventory")!=null)
		{
			Json json = StaticTools.getJson();
			Item[] items = json.fromJson(Item[].class, state.data.get("bag2Inventory"));
			bag2Slots = new InventorySlot[items.length];
			bag2Table.clear();

			int i = 0, count = 0;
			for(i = 0; i < bag2Slots.length; i++)
			{
				InventorySlot slot = new InventorySlot(items[i], i, 10, this);
				bag2Table.add(slot).width(46).height(46).pad(2);
				bag2Slots[i] = slot;
				// Bag 2 wraps every 3 slots to match the equipped grid it sits beneath.
				if(++count>=3)
				{
					bag2Table.row();
					count=0;
				}
			}
			slotsByInventory.put(10, bag2Slots);
		}
	}


	private Table actionTable;
	private Table infoTable;
	
	@Override
	public void showItemDetails(final int slot, final int inventory, final Item item)
	{
		// A null item leaves the previous panels showing.
		if(item==null)
			return;
		
		actionTable.clear();
		infoTable.clear();
		
		// Captured once so the click listeners below send the id valid when the details were
		// shown.
		final String ownerId = owner.getId();
		{
			useButton = new TextButton(LM.ui("use"), skin, "small");    
			useButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{

					String action = "use";
				
					HashMap<String, String> data = new HashMap<String, String>();
					// Slot and inventory are the ones captured when the details were opened, not
					// the current selection.
					data.put("fromSlot", ""+slot);
					data.put("fromInventory", ""+inventory);
					MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, action, data));

				
					super.clicked(event, x, y);
				}
			});

			actionTable.add(useButton).pad(5);

		}
		{
			dropButton = new TextButton(LM.ui("drop"), skin, "small");  
			
			dropButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{

					String action = "drop";
				
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("fromSlot", ""+slot);
					data.put("fromInventory", ""+inventory);
					// Reads the slider created for this item below. It is only set when quantity >
					// 0, so otherwise the item's own quantity is sent, as a move of a single item does.
					data.put("qtde", ""+(item.quantity>0?(int)dropSlider.getValue():item.quantity));
					MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, action, data));
					// Clearing removes the buttons so a second drop cannot be sent for the same
					// details.
					actionTable.clear();
					
					super.clicked(event, x, y);
				}
			});
			actionTable.add(dropButton).pad(5);
		}
		{
			hotkeyButton = new TextButton(LM.ui("hotkey"), skin, "small");  
			hotkeyButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Group defaults to consumable; a rune takes its spell's group, with subgroup
					// 2 when it is both hot-configurable and click-used, and any equipType of 0 or
					// more overrides the group to equip, e.g. a rune with equipType -1 keeps its
					// spell group.
					String group = "consumable";
					String subgroup="";
					if(item.getType()!=null&&item.getType().rune)
					{
						SpellType spell = SpellType.fromName(item.getType().spell);
						group = spell.group;
						if(item.getType().hotConfig&&item.getType().clickUse)
						{
							subgroup="2";
						}
					}

					if(item.getType()!=null&&item.getType().equipType>=0)
					{
						group = "equip";
					}
					
					
					// The item goes into the first empty hotkey slot found by the HUD, and the set
					// is saved right away.
					int id = owner.getGameScreen().getHud().findEmptySlot();
					owner.getGameScreen().getHud().setHotkey(item.id, 1, id, group, false, subgroup);
					
					owner.getGameScreen().getHud().saveHotkeys();
									
					super.clicked(event, x, y);
				}
			});
			actionTable.add(hotkeyButton).pad(5);
			
		}
		
		
		
		if(item.quantity>0)
		{
			// Range runs from 1 to the stack size in steps of 1 and starts at the full stack, so
			// dropping without dragging drops everything.
			dropSlider = new Slider(1, item.quantity, 1, false, skin);
			dropSlider.setValue(item.quantity);
			Label dropLabel = new Label("Drop Count:", skin, "menu-title");
			infoTable.add(dropLabel).padBottom(0).left();
			infoTable.row();
			final Label valueLabel = new Label(""+item.quantity, skin, "menu-title");
			dropSlider.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					// The label is updated only while the knob is dragged, so it can lag behind a
					// value set another way.
					if(dropSlider.isDragging())
						valueLabel.setText(""+(int)dropSlider.getValue());
				}
			});

			infoTable.add(dropSlider);
			infoTable.row();
			infoTable.add(valueLabel).padBottom(2).center();
		}
			
		

		details.clear();
		
		// An item whose type could not be resolved shows only its id and a warning message.
		if(item.getType()==null)
		{
			Label item_name = new Label(item.id, skin, "small");
			details.add(item_name).padBottom(2);
			details.row();
			Label.LabelStyle lStyle = new Label.LabelStyle(MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL), Color.WHITE);
			Label prop = new Label(LM.ui("invalidItemType"), lStyle);
			prop.setWidth(150);
			prop.setWrap(true);
			details.add(prop).left().padBottom(10).size(prop.getWidth(), prop.getPrefHeight());
	
		}
		else
		{
			Image item_icon = new Image(item.getType().getIcon(item.style));
			details.add(item_icon).center().width(44).height(44).top();
			details.row();
	
			Label.LabelStyle lStyle = new Label.LabelStyle(MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL), Color.WHITE);
	
		
	
			Label prop;
			prop = new Label(item.getType().getDescription(), lStyle);
			prop.setWidth(150);
			prop.setWrap(true);
			details.add(prop).left().size(prop.getWidth(), prop.getPrefHeight()).top();
			details.row();

			// Type name is shown with its words split on underscores and capitalised by
			// StaticTools.
			prop = new Label(StaticTools.UpperCaseWords(item.getType().name(), "_"), skin);
			details.add(prop).growX();
			details.row();
			
			if(item.getType().level>0)
			{
				prop = new Label(LM.ui("level")+": "+item.getType().level, skin);
				details.add(prop).left().size(prop.getWidth(), prop.getHeight());
				details.row();
			}

			if(!item.getType().getConcatVocations().equals(""))
			{
				prop = new Label(item.getType().getConcatVocations(), skin);
				details.add(prop).left().size(prop.getWidth(), prop.getHeight());
				details.row();
			}

			// Damage line: by default element and minimum; consumables show an amount, with a
			// minimum/maximum pair when maxDamage is above 0, and bows and crossbows replace
			// either with a plus sign, e.g. a consumable with 10 and 20 shows amount: 10 / 20.
			if(item.getType().minDamage!=0)
			{
				String text = LM.ui(item.getType().elementDamage)+": "+item.getType().minDamage;
				if(item.getType().consumable)
				{
					text = LM.ui("amount")+": "+item.getType().minDamage;
					if(item.getType().maxDamage>0)
					{
						text = LM.ui("amount")+": "+item.getType().minDamage+" / "+item.getType().maxDamage;
					}
				}
				if(item.getType().weaponType.equals("bow")||item.getType().weaponType.equals("cross"))
				{
					text = LM.ui(item.getType().elementDamage)+": +"+item.getType().minDamage;
				}
				prop = new Label(text, skin);
				details.add(prop).left().size(prop.getWidth(), prop.getHeight());
				details.row();
			}
	
	
			// maxDamage is shown here as the extra element's damage, only when both are set.
			if(item.getType().extraElementDamage!=null)
			{
				if(item.getType().maxDamage!=0)
				{
					prop = new Label(LM.ui(item.getType().extraElementDamage)+": "+item.getType().maxDamage, skin);
					details.add(prop).left();
					details.row();
				}
			}
	
			if(item.getType().defense!=0)
			{
				prop = new Label(LM.ui("defense")+": "+item.getType().defense, skin);
				details.add(prop).left();
				details.row();
			}
	
	
			if(item.getType().bonusDefense>0)
			{
				prop = new Label(LM.ui("bDefense")+" +"+item.getType().bonusDefense, skin);
				details.add(prop).left();
				details.row();
			}
	
			if(item.getType().bonusMelee>0)
			{
				prop = new Label(LM.ui("bMelee")+" +"+item.getType().bonusMelee, skin);
				details.add(prop).left();
				details.row();
			}
	
			if(item.getType().bonusDistance>0)
			{
				prop = new Label(LM.ui("bDistance")+" +"+item.getType().bonusDistance, skin);
				details.add(prop).left();
				details.row();
			}
	
			if(item.getType().bonusMagic>0)
			{
				prop = new Label(LM.ui("bMagic")+" +"+item.getType().bonusMagic, skin);
				details.add(prop).left();
				details.row();
			}
	
			if(item.getType().bonusSpeed>0)
			{
				prop = new Label(LM.ui("bSpeed")+" +"+item.getType().bonusSpeed, skin);
				details.add(prop).left();
				details.row();
			}
						
			
			
			// A multiplier of 1 means no change, so only values above 1 are listed.
			if(item.getType().critMultiplier>1f)
			{
				prop = new Label(LM.ui("critMultiplier")+": "+item.getType().critMultiplier, skin);
				details.add(prop).left();
				details.row();
			}
	
			if(item.getType().critChance>0)
			{
				prop = new Label(LM.ui("critChance")+": "+item.getType().critChance, skin);
				details.add(prop).left();
				details.row();
			}						
	
	
			if(item.getType().classification>0)
			{
				prop = new Label(LM.ui("classification")+": "+item.getType().classification, skin);
				details.add(prop).left();
				details.row();
			}						
	
			if(item.tier>0)
			{
				prop = new Label(LM.ui("tier")+": "+item.tier, skin);
				details.add(prop).left();
				details.row();
			}						
	
			// Range and capacity of 1 are treated as the default and hidden.
			if(item.getType().hitRange>1)
			{
				prop = new Label(LM.ui("hitRange")+": "+item.getType().hitRange, skin);
				details.add(prop).left();
				details.row();
			}

			if(item.getType().capacity>1)
			{
				prop = new Label(LM.ui("capacity")+": "+item.getType().capacity, skin);
				details.add(prop).left();
				details.row();
			}

			if(item.getType().twoHand)
			{
				prop = new Label("Two hand", skin);
				details.add(prop).left();
				details.row();
			}

			if(item.getType().protectIce!=0)
			{
				prop = new Label(LM.ui("protectIce")+": "+item.getType().protectIce, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectFire!=0)
			{
				prop = new Label(LM.ui("protectFire")+": "+item.getType().protectFire, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectDeath!=0)
			{
				prop = new Label(LM.ui("protectDeath")+": "+item.getType().protectDeath, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectEarth!=0)
			{
				prop = new Label(LM.ui("protectEarth")+": "+item.getType().protectEarth, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectEnergy!=0)
			{
				prop = new Label(LM.ui("protectEnergy")+": "+item.getType().protectEnergy, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectHoly!=0)
			{
				prop = new Label(LM.ui("protectHoly")+": "+item.getType().protectHoly, skin);
				details.add(prop).left();
				details.row();
			}						
			if(item.getType().protectPhysical!=0)
			{
				prop = new Label(LM.ui("protectPhysical")+": "+item.getType().protectPhysical, skin);
				details.add(prop).left();
				details.row();
			}						
			
			if(item.getType().protectMana!=0)
			{
				prop = new Label(LM.ui("protectMana")+": "+item.getType().protectMana, skin);
				details.add(prop).left();
				details.row();
			}						
	
			if(item.getType().protectLife!=0)
			{
				prop = new Label(LM.ui("protectLife")+": "+item.getType().protectLife, skin);
				details.add(prop).left();
				details.row();
			}						
	
		}
		
		// Re-sizes the window, since the details rows vary in number and height.
		pack();

	}

	public void showMessage(String text, Skin skin)
	{
		// Only one message is shown; a new one replaces the last.
		messageTable.clear();
		Label label = new Label(LM.processMessageString(text), skin);
		messageTable.add(label);
		
	}

	@Override
	public void onCountSelected(int count)
	{
		// Called by RuneCountDialog; the value is the qtde of the next move request.
		quantity = count;
		
	}
}
