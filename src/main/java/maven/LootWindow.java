/*
 * Main loot window: update builds a grid of selectable LootSlots from the server's loot JSON, and
 * sendCollect requests the chosen slot indices. Destroying needs confirmation first.
 * showDestroyDialog opens a DestroyConfirmDialog that carries the mode, and only its yes answer
 * reaches sendDestroy, which sends either a plain destroy or destroyS with the selected indices.
 * Both send paths read the slots array rebuilt by update, so update must run first.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class LootWindow extends DialogWindow implements LootSlot.LootSlotListener {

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
	toCleanButton,
	toCleanSelButton;

	private int
	selectedIndex = -1;

	private String
	lootMode = "sell";

	private LootSlot[]
	slots;

	private Item[]
	lootItems = null;

	public LootWindow() {
		super(LM.ui("loot"), 1f);
		setResizable(false);
		setBounds(0, 0, 700, 500);
		setMovable(true);
		QuickUi.addCloseButtonToWindow(this);

		lootTable = new Table(getSkin());

		lootScroll = new ScrollPane(lootTable, getSkin());
		lootScroll.setFadeScrollBars(false);

		add(lootScroll).width(500).height(350);

		buttonTable = new Table(getSkin());

		collectAllButton = new TextButton(LM.ui("collectAll")+" - Z", getSkin());
		collectAllButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				sendCollect(0);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(collectAllButton).padBottom(10);
		buttonTable.row();
		collectSelectedButton = new TextButton(LM.ui("collectSelected"), getSkin());
		collectSelectedButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				sendCollect(1);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(collectSelectedButton).padBottom(10);
		buttonTable.row();
		toCleanButton = new TextButton(LM.ui("toClean"), getSkin());
		toCleanButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				// Mode 0 destroys everything; the dialog hands the mode back unchanged through its
				// index argument.
				showDestroyDialog(0);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(toCleanButton).padBottom(10);
		buttonTable.row();
		toCleanSelButton = new TextButton(LM.ui("toCleanSel"), getSkin());
		toCleanSelButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				showDestroyDialog(1);
				super.clicked(event, x, y);
			}
		});
		buttonTable.add(toCleanSelButton).padBottom(10);

		add(buttonTable).pad(10).width(150).height(200);

		row();
		messageTable = new Table(getSkin());
		add(messageTable).pad(5).width(500).height(50);
		messageTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
		pack();
	}

	@Override
	public final void act(float delta) {
		// Z collects everything, the same as the collect-all button, and is polled each frame
		// while the window acts.
		if (Gdx.input.isKeyJustPressed(Keys.Z)) {
			sendCollect(0);
		}
		super.act(delta);
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public final void update(ServerResponse r) {
		lootItems = StaticTools.getJson().fromJson(Item[].class, r.data.get("loot"));
		lootTable.clear();
		// slots keeps one entry per loot position, null where the loot entry is null, so each
		// slot's index matches its position.
		slots = new LootSlot[lootItems.length];
		int cont=0;
		for (int i = 0; i < lootItems.length; i++) {
			if (lootItems[i] != null) {
				LootSlot slot = new LootSlot(lootItems[i], i, this);
				lootTable.add(slot).width(LootSlot.slotSize).height(LootSlot.slotSize).pad(1);
				slots[i] = slot;
				cont++;
				// Only added slots are counted, so each row holds 8 items no matter how many nulls
				// there are: 9 items give a row of 8 and a row of 1.
				if (cont >= 8) {
					lootTable.row();
					cont=0;
				}
			}
		}
		// Shown only for a zero-length array; an array holding only nulls leaves the grid blank.
		if (lootItems.length == 0) {
			Label emptyLabel = new Label(LM.ui("empty"), getSkin());
			lootTable.add(emptyLabel);
		}
	}

	public final void showDestroyDialog(int mode) {
		Dialog dialog = new DestroyConfirmDialog(this, LM.ui("destroyLootDepositTitle"), MainGame.getInstance().getUiSkin(), "dialog", mode);
		// On mobile the dialog is drawn at twice its size, and the scale takes effect only with
		// transform enabled.
		if (MainGame.mobile) {
			dialog.setTransform(true);
			dialog.setScale(2f);
		}
			String body = LM.ui("destroyLootDepositMsg");
			// Mode 1 uses the message for destroying only the selected items.
			if(mode==1)
				body = LM.ui("destroySelLootDepositMsg");
			Label label = new Label(body, MainGame.getInstance().getUiSkin());
			label.setFontScale(1.2f);
			label.setWrap(true);
			label.setAlignment(Align.center);
			dialog.getContentTable().add(label).width(500);
			QuickUi.addCloseButtonToWindow(dialog);
			// Yes yields true and no yields false; Enter and Escape also yield false, so only the
			// yes button triggers a destroy.
			dialog.button(LM.ui("yes"), true);
			dialog.button(LM.ui("no"), false);
			dialog.key(Keys.ENTER, false);
			dialog.key(Keys.ESCAPE, false);
			dialog.show(getStage());
	}

	public final void sendDestroy(int mode) {
		HashMap<String, String> data = new HashMap<String, String>();
		// Mode 1 puts "destroyS" in loot and the pipe-joined selected indices, e.g. "1|4", in sel.
		if(mode==1) {
			data.put("loot", "destroyS");
			String lootIndices = "";
			for(int y=0;y<slots.length;y++) {
				if(slots[y]!=null) {
					if(slots[y].selected) {
						// Identity check against the initial literal: it holds only until the
						// first index is stored, because each later value is a newly built string.
						if (lootIndices == "") {
							lootIndices = slots[y].index + "";
						} else {
							lootIndices += "|" + slots[y].index;
						}
					}
				}
			}
			// With no selection, nothing is sent, even though the user confirmed.
			if (lootIndices == "") {
				return;
			}
			data.put("sel", lootIndices);
		}
		else {
			// Any other mode sends a plain destroy with no indices.
			data.put("loot", "destroy");	
		}
		MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "loot", data));
	}

	public final void sendCollect(int mode) {
		String lootIndices = "";
		for(int y=0;y<slots.length;y++) {
			if(slots[y]!=null) {
				// Mode 0 takes every non-null slot and other modes only selected ones; with loot
				// entry 2 null among four, mode 0 builds "0|1|3".
				if(slots[y].selected || mode==0) {
					if (lootIndices == "") {
						lootIndices = slots[y].index + "";
					} else {
						lootIndices += "|" + slots[y].index;
					}
				}
			}
		}
		// Nothing is sent when no index was gathered.
		if (lootIndices == "") {
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("loot", lootIndices);
		MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "loot", data));
	}

	@Override
	public final void setMsg(String msg) {
		// The new message replaces any earlier one.
		messageTable.clear();
		Label messageLabel = new Label(LM.processMessageString(msg), getSkin());
		messageTable.add(messageLabel);
	}
}
