/*
 * Loot window with a destroy action: update turns the server's loot JSON into a grid of selectable
 * LootSlots, and sendLootAction sends a "loot" request naming either the chosen slot indices or
 * "destroy". Mode 0 collects every slot, mode 1 only selected slots, and mode 2 destroys. The
 * three buttons and the Z and D keys all go through sendLootAction. The slots array is rebuilt on
 * each update and read by sendLootAction, so update must run before any collect action.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class DestroyLootWindow extends DialogWindow implements LootSlot.LootSlotListener {

	private Table
	lootTable;

	private Table
	buttonTable;

	private Table
	messageTable;

	private ScrollPane
	lootScroll;

	private TextButton
	collectSelectedButton,
	collectAllButton,
	toDestroyButton;

	private int
	selectedIndex = -1;

	private String
	lootMode = "sell";

	private LootSlot[]
	slots;

	private Item[]
	lootItems = null;

	public DestroyLootWindow() {
		super(LM.ui("loot"), 1f);
		setResizable(false);
		setBounds(0, 0, 600, 400);
		setMovable(true);
		QuickUi.addCloseButtonToWindow(this);

		lootTable = new Table(getSkin());

		lootScroll = new ScrollPane(lootTable, getSkin());
		lootScroll.setFadeScrollBars(false);

		add(lootScroll).width(400).height(250);

		buttonTable = new Table(getSkin());

		collectAllButton = new TextButton(LM.ui("collectAll")+" - Z", getSkin());
		collectAllButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				sendLootAction(0);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(collectAllButton).padBottom(2);
		buttonTable.row();
		collectSelectedButton = new TextButton(LM.ui("collectSelected"), getSkin());
		collectSelectedButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				sendLootAction(1);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(collectSelectedButton).padBottom(2);
		buttonTable.row();
		toDestroyButton = new TextButton(LM.ui("toDestroy")+" - D", getSkin());
		toDestroyButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				sendLootAction(2);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(toDestroyButton).padBottom(2);

		add(buttonTable).pad(10).width(150).height(200);

		row();
		messageTable = new Table(getSkin());
		add(messageTable).pad(5).width(400).height(50);
		messageTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
		pack();
	}

	/**
	 * The keys are polled every frame while the window acts; if both are pressed in the same
	 * frame, Z wins because of the else.
	 */
	@Override
	public final void act(float delta) {
		if (Gdx.input.isKeyJustPressed(Keys.Z)) {
			sendLootAction(0);
		}
		else if (Gdx.input.isKeyJustPressed(Keys.D)) {
			sendLootAction(2);
		}
		super.act(delta);
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public final void update(ServerResponse r) {
		// Each update replaces the whole grid; slots has one entry per loot position, left null
		// where the entry is null, so a slot's index equals its array position.
		lootItems = StaticTools.getJson().fromJson(Item[].class, r.data.get("loot"));
		lootTable.clear();
		slots = new LootSlot[lootItems.length];
		int cont=0;
		for (int i = 0; i < lootItems.length; i++) {
			if (lootItems[i] != null) {
				LootSlot slot = new LootSlot(lootItems[i], i, this);
				lootTable.add(slot).width(LootSlot.slotSize).height(LootSlot.slotSize).pad(1);
				slots[i] = slot;
				cont++;
				// cont counts only the slots actually added, so null entries leave no gap; a new
				// row starts after every 10 slots, e.g. 23 items give rows of 10, 10 and 3.
				if (cont >= 10) {
					lootTable.row();
					cont=0;
				}
			}
		}
		// The empty label appears only for a zero-length array, not for one holding only nulls.
		if (lootItems.length == 0) {
			Label emptyLabel = new Label(LM.ui("empty"), getSkin());
			lootTable.add(emptyLabel);
		}
	}

	public final void sendLootAction(int mode) {
		String lootIndices = "";
		// Destroy carries no indices and is sent whatever is selected.
		if(mode==2) {
			lootIndices = "destroy";
		}
		else {
			for(int y=0;y<slots.length;y++) {
				// empty loot entries leave their slot unset
				if(slots[y]!=null && (slots[y].selected || mode==0)) {
					// The identity check holds only until the first index is stored, because every
					// later value is a newly built string; selected indices 0, 2 and 5 build
					// "0|2|5".
					if (lootIndices == "") {
						lootIndices = slots[y].index + "";
					} else {
						lootIndices += "|" + slots[y].index;
					}
				}
			}
			// With nothing chosen, no request is sent.
			if (lootIndices == "") {
				return;
			}
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("loot", lootIndices);
		MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "loot", data));
	}

	@Override
	public final void setMsg(String msg) {
		// Each message replaces the previous one.
		messageTable.clear();
		Label messageLabel = new Label(LM.processMessageString(msg), getSkin());
		messageTable.add(messageLabel);
	}
}
