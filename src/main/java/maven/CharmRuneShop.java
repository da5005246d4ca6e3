/*
 * Modal shop window that lists charm runes from a server response and sends purchase requests.
 * update() reads the player's balance and a JSON array of shop items from the response, then
 * rebuilds the scrollable rune list from scratch. Each row whose rune the player does not already
 * own gets a buy button. That button opens a yes/no BuySpellDialog, which calls back into
 * buyRune(). buyRune() sends a "buy" request tagged with this window's id. Server notices arrive
 * through setMsg() and are shown in a separate error window.
 */
package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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

public final class CharmRuneShop extends DialogWindow {

	private Table runesTable, infoTable;
	private ScrollPane scrollPane;
	private TextButton buyButton;
	private Label balanceLabel;
	private int selectedIndex = -1;

	public CharmRuneShop() {
		super("Charm runes shop", 1);

		setResizable(false);
		setBounds(0, 0, 700, 400);
		setMovable(true);
		setModal(true);
		QuickUi.addCloseButtonToWindow(this);
		setColor(1f, 1f, 1f, 1);

		Label msgLabel = new Label("Charm Points: ", getSkin(), "default");
		balanceLabel = new Label("", getSkin(), "default");
		HorizontalGroup bh = new HorizontalGroup();
		bh.addActor(msgLabel);
		bh.addActor(balanceLabel);
		add(bh).left();
		row();
		msgLabel = new Label("Purchase the rune that best suits your playing style.", getSkin(), "default");
		msgLabel.setWrap(true);
		add(msgLabel).width(750).left().padTop(15).padBottom(15);
		row();

		runesTable = new Table(getSkin());

		scrollPane = new ScrollPane(runesTable, getSkin());
		scrollPane.setFadeScrollBars(false);
		add(scrollPane).width(750).height(400).padBottom(10);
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

	/**
	 * Skips the refresh when no local player is loaded or there is no response, so the previous
	 * list and balance stay on screen.
	 */
	@Override
	public void update(ServerResponse response) {
		LocalPlayer p = MainGame.getInstance().getPlayerState().getPlayer();
		if (p == null || response == null)
			return;

		balanceLabel.setColor(Color.GOLD);
		// The balance is shown exactly as the response holds it, with no formatting.
		balanceLabel.setText(response.data.get("balance"));

		// "runes" holds a JSON array of shop items, each with at least an id, a cost and an
		// ownership flag.
		ShopItem[] sItems = StaticTools.getJson().fromJson(ShopItem[].class, response.data.get("runes"));
		// Clearing first makes every update a full rebuild, so repeated responses do not stack
		// duplicate rows.
		this.runesTable.clear();
		int n = sItems.length;

		for (int i = 0; i < n; i++) {
			Table t = new Table(getSkin());
			t.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

			// The numeric id is turned into a string key; rows whose key maps to CharmRune.NULL
			// are skipped, so unknown ids never produce a row.
			final String runeId = "" + sItems[i].id;
			final CharmRune rune = CharmRune.fromKey(runeId);

			if (rune == CharmRune.NULL)
				continue;

			infoTable = new Table(getSkin());
			buyButton = new TextButton(LM.ui("buy"), getSkin());
			// Owned runes get neither a click listener nor a button in the row; the button built
			// above is simply left unused.
			if (!sItems[i].have) {
				buyButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// runeId is a final local captured per row, so each listener buys its own
						// rune even though buyButton and infoTable are reused fields.
						Dialog d = new BuySpellDialog(CharmRuneShop.this, LM.ui("buySpellShopTitle"),
								MainGame.getInstance().getUiSkin(), "dialog", runeId);
						if (MainGame.mobile) {
							d.setTransform(true);
							d.setScale(2.0f);
						}
						Label msgLabel = new Label(LM.ui("buySpellShopMsg"), MainGame.getInstance().getUiSkin());
						msgLabel.setFontScale(1.5f);
						msgLabel.setWrap(true);
						msgLabel.setAlignment(Align.center);
						d.getContentTable().add(msgLabel).width(500);
						QuickUi.addCloseButtonToWindow(d);
						d.button(LM.ui("yes"), true);
						d.button(LM.ui("no"), false);
						// Enter and Escape both resolve the dialog as false, so the keyboard can
						// only cancel; buying needs the yes button.
						d.key(Input.Keys.ENTER, false);
						d.key(Input.Keys.ESCAPE, false);
						d.show(getStage());
						super.clicked(event, x, y);
					}
				});
			}
			Image img = new Image(rune.getFrame(0));
			t.add(img).padLeft(10).height(50).width(50);
			Label l = new Label("Name: " + rune.getDisplayName(), getSkin(), "small");
			infoTable.add(l).padLeft(5).width(430);
			String costStr = sItems[i].cost + "";
			infoTable.row();
			l = new Label("Desc.: " + rune.description, getSkin(), "small");
			infoTable.add(l).padLeft(5).width(430);
			infoTable.row();
			l = new Label("Charm points: " + costStr, getSkin(), "small");
			infoTable.add(l).padLeft(5).width(430);
			t.add(infoTable).pad(10).left().width(500);
			if (!sItems[i].have)
				t.add(buyButton).padRight(10);
			// Each rune row is a fixed 700 by 70 pane, followed by a new table row so the entries
			// stack vertically.
			runesTable.add(t).width(700).height(70).pad(3).center();
			runesTable.row();
		}
	}

	/**
	 * Only sends the request; the balance and list change only when a later server response
	 * reaches update().
	 */
	public void buyRune(String runeId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "" + runeId);
		MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "buy", params));
	}

	@Override
	public void setMsg(String msg) {
		// Server messages are passed through LM.chat before display.
		QuickUi.showErrorWindow("Notice", LM.chat(msg), getStage());
	}
}
