/*
 * Modal shop dialog that lists blesses sent by the server. The constructor lays out a wrapped hint
 * and an empty scrolling list. update() rebuilds that list from the response's "blesses" JSON, one
 * panel per entry, and adds a select button only for blesses the player does not yet have.
 * Pressing select opens a ConfirmDialog carrying that bless id; its yes answer calls
 * purchaseBless(), which sends a "select" request tagged with this window's id. Server notices
 * come back through setMsg().
 */
package maven;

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

public final class BlessShopWindow extends DialogWindow {

	/**
	 * Inner table holding one background panel per bless; it is cleared and refilled on every
	 * update.
	 */
	private Table blessList;
	/**
	 * Reassigned for each listed bless, so after update() this and selectButton refer only to the
	 * last row built; click handling relies on the captured blessId, not on these fields.
	 */
	private Table blessEntry;
	private ScrollPane listScroll;
	private TextButton selectButton;

	public BlessShopWindow()  {
		super(LM.ui("blessShopTitle"), 1);
		this.setResizable(false);

		this.setBounds(0, 0, 600, 400);
		this.setMovable(true);
		this.setModal(true);

		QuickUi.addCloseButtonToWindow(this);
		this.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		Label blessHint = new Label(LM.ui("blessShopDesc"), this.getSkin(), "default");
		blessHint.setWrap(true);
		this.add(blessHint).width(550).left().padTop(15).padBottom(15);

		this.row();

		this.blessList = new Table(this.getSkin());
		this.listScroll = new ScrollPane(blessList, this.getSkin());
		this.listScroll.setFadeScrollBars(false);

		this.add(this.listScroll).width(580).height(300).padBottom(10);

		this.pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void update(ServerResponse response) {
		// Without a logged-in player or a response there is nothing to show, and the current list
		// is left untouched.
		if (MainGame.getInstance().getPlayerState().getPlayer() == null || response == null)
			return;

		final ShopEntry[] items = StaticTools.getJson().fromJson(ShopEntry[].class, response.data.get("blesses"));

		// Old rows are dropped before rebuilding, so repeated updates never duplicate entries.
		this.blessList.clear();

		for (int i = 0; i < items.length; i++) {
			Table background = new Table(getSkin());
			background.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

			// Captured as a final string so each button's listener keeps its own row's id, e.g. id
			// 7 becomes "7".
			final String blessId = "" + items[i].id;

			this.blessEntry = new Table(this.getSkin());

			// First row
			Label title = new Label("Bless: " + blessId, this.getSkin(), "small");
			this.blessEntry.add(title).padLeft(5).width(390);
			this.blessEntry.row();

			// Second row
			Label desc = new Label(LM.ui(items[i].desc), this.getSkin(), "small");
			desc.setFontScale(0.8f);
			this.blessEntry.add(desc).padLeft(5).width(390);
			this.blessEntry.row();

			// Third
			Label cost = new Label("Gold: " + StaticTools.formatFloat(items[i].cost), this.getSkin(), "small");
			this.blessEntry.add(cost).padLeft(5).width(390);

			// Add to background
			background.add(blessEntry).pad(10).left().width(390);

			// Owned blesses get no select button, so they cannot be confirmed again from this
			// list.
			if (!items[i].have) {
				this.selectButton = new TextButton(LM.ui("select"), this.getSkin());

				this.selectButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						BlessShopWindow shop = BlessShopWindow.this;

						// Confirmation dialog

						Dialog d = new ConfirmDialog(shop, LM.ui("confirm"), MainGame.getInstance().getUiSkin(), "dialog", blessId);

						// On mobile the dialog is drawn at twice its size; transform must be on
						// for setScale to affect drawing.
						if (MainGame.mobile) {
							d.setTransform(true);
							d.setScale(2);
						}

						Label confirm = new Label(LM.ui("confirmDialog"), MainGame.getInstance().getUiSkin());
						confirm.setFontScale(1.5f);
						confirm.setWrap(true);
						confirm.setAlignment(Align.center);

						d.getContentTable().add(confirm).width(500);
						QuickUi.addCloseButtonToWindow(d);

						d.button(LM.ui("yes"), true); // sends "true"
						d.button(LM.ui("no"), false); // sends "false"
						// Both Enter and Escape resolve the dialog with false, so the keyboard can
						// only decline; confirming needs the yes button.
						d.key(Keys.ENTER, false);
						d.key(Keys.ESCAPE, false);

						d.show(shop.getStage());

						super.clicked(event, x, y);
					}
				});

				background.add(this.selectButton).padLeft(10);
			}

			this.blessList.add(background).width(520).height(70).pad(3).center();
			this.blessList.row();
		}
	}

	public void purchaseBless(String itemId) {
		HashMap<String, String> data = new HashMap<String, String>();
		// Concatenation turns a null id into the text "null" rather than failing here.
		data.put("id", "" + itemId);

		ServerRequest r = new ServerRequest(this.id, "select", data);
		MainGame.getInstance().getDataManager().send(r);
	}

	@Override
	public void setMsg(String str) {
		QuickUi.showErrorWindow("Notice", LM.ui(str), this.getStage());
	}
}
