/*
 * Window that lists the spells the server says can be turned into scroll runes and lets the player
 * request one. update() parses a JSON string array under "rune" and rebuilds one row per name that
 * SpellType recognises. Each row shows the spell's name, level, mana and soul points, plus a
 * confirm button. Confirming sends a "create" request tagged with this window's id. Server replies
 * are shown through setMsg().
 */
package maven;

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

public final class ScrollRunesWindow extends DialogWindow {
	
	private Table runesTable, infoTable;
	private ScrollPane scrollPane;
	private TextButton confirmButton;
	private int selectedIndex = -1;

	public ScrollRunesWindow() {
		super(LM.ui("scrollRunes"), 1);

		setResizable(false);
		setBounds(0, 0, 600, 400);
		setMovable(true);
		QuickUi.addCloseButtonToWindow(this);
		setColor(1f, 1f, 1f, 1);

		Label msgLabel = new Label(LM.ui("descScrollRuneBody"), getSkin(), "default");
		msgLabel.setWrap(true);
		add(msgLabel).width(550).left().padTop(15).padBottom(15);
		row();
		
		runesTable = new Table(getSkin());

		scrollPane = new ScrollPane(runesTable, getSkin());
		scrollPane.setFadeScrollBars(false);
		add(scrollPane).width(550).height(300).padBottom(10);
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

	@Override
	public void update(ServerResponse response) {
		LocalPlayer p = MainGame.getInstance().getPlayerState().getPlayer();
		// A response without a "rune" entry leaves the current list untouched instead of clearing
		// it.
		if (p == null || response == null || response.data.get("rune") == null)
			return;

		String[] spells = StaticTools.getJson().fromJson(String[].class, response.data.get("rune"));
		// The table is cleared before refilling, so each response replaces the list rather than
		// adding to it.
		this.runesTable.clear();
		int n = spells.length;

		for (int i = 0; i < n; i++) {
			Table t = new Table(getSkin());
			t.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

			final String runeKey = spells[i];
			// SpellType.fromName returns null for unknown names; those entries are dropped
			// silently, so the list can be shorter than the array.
			final SpellType spell = SpellType.fromName(runeKey);
			
			if(spell == null)
				continue;

			infoTable = new Table(getSkin());
			confirmButton = new TextButton(LM.ui("confirm"), getSkin());
			
			// Every row gets a confirm button; runeKey is captured per iteration so each button
			// sends its own spell name.
			confirmButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					createRune(runeKey);
					super.clicked(event, x, y);
				}
			});
			
			Label l = new Label("Name: " + spell.enumName, getSkin(), "small");
			infoTable.add(l).padLeft(5).width(310);
			infoTable.row();
			l = new Label("Level: " + spell.level, getSkin(), "small");
			infoTable.add(l).padLeft(5).width(310);
			infoTable.row();
			l = new Label("Mana: " + spell.mana + " - Soul Points: " + spell.soulPoints, getSkin(), "small");
			infoTable.add(l).padLeft(5).width(310);;
			t.add(infoTable).pad(10).left().width(340);
			t.add(confirmButton).padRight(10);
			runesTable.add(t).width(500).height(70).pad(3).center();
			runesTable.row();		
		}
	}

	/**
	 * The spell name is sent unchanged as the "id" parameter; the window waits for a later server
	 * response and does not refresh itself.
	 */
	public void createRune(String runeId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", runeId);
		MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "create", params));
	}

	@Override
	public void setMsg(String msg) {
		// Unlike the charm shop, the message goes through LM.processMessageString before display.
		QuickUi.showErrorWindow("Notice", LM.processMessageString(msg), getStage());
	}
}
