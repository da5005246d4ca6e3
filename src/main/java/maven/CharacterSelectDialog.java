/*
 * Shows a fixed-position window with a scrolling table of the player's characters, holding a
 * "Searching..." placeholder until `showCharacters` receives the list packet. `showCharacters`
 * rebuilds the table with one `CharacterSlot` per name, passing each slot every name joined by
 * "|". It offers a create button while there are fewer than four characters. The create button
 * switches the scene to `CharacterCreationScreen`.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;

public final class CharacterSelectDialog extends ScalableWindow {
	private Table listTable;
	private ScrollPane scrollPane;
	private TextButton createButton;

	public CharacterSelectDialog(Stage stage) {
		super("Pick Character", MainGame.getInstance().getUiSkin());
		this.setStage(stage);
		this.setMovable(false);
		this.listTable = new Table();
		this.scrollPane = new ScrollPane(this.listTable, this.getSkin());
		this.scrollPane.setFadeScrollBars(false);
		// The scroll pane is sized to 950x500 before `pack`, so the window takes its initial size
		// from it.
		this.add(this.scrollPane).width(950.0F).height(500.0F);
		this.pack();
		// The placeholder stays until `showCharacters` clears the table.
		this.listTable.clear();
		Label searchingLabel = new Label("Searching...", this.getSkin(), "small");
		this.listTable.add(searchingLabel).width(120.0F);
	}

	public final void showCharacters(CharacterListPacket packetData) {
		this.listTable.clear();
		this.pack();
		// For names ["A","B","C"] this builds "A|B|C". An empty array leaves it as "".
		String joinedNames = "";

		int i;
		for (i = 0; i < packetData.names.length; ++i) {
			if (i == 0) {
				joinedNames = packetData.names[i];
			} else {
				joinedNames = joinedNames + "|" + packetData.names[i];
			}
		}

		// The packet's arrays are read in parallel by index, so each one must be at least as long
		// as `names`.
		for (i = 0; i < packetData.names.length; ++i) {
			this.listTable.add(new CharacterSlot(this.getStage(), this, packetData.names[i],
							packetData.playerEquippedInventories[i], packetData.lastPlayedDateTimes[i],
							packetData.outfits[i], packetData.mounts[i], joinedNames, packetData.colors[i])).pad(25.0F);
		}

		// Three or fewer characters leave room for a new one, so the list tops out at four slots.
		if (packetData.names.length < 4) {
			this.addCreateButton();
		}

		// The pane's height shrinks or grows from its initial 500 to the table's preferred height
		// plus 25, so the window fits its content.
		this.getCell(this.scrollPane).height(this.listTable.getPrefHeight() + 25.0F);
		this.pack();
	}

	/**
	 * Adds the button only if this dialog has never created one.
	 */
	public final void ensureCreateButton() {
		if (this.createButton == null) {
			this.addCreateButton();
		}

	}

	private void addCreateButton() {
		this.createButton = new TextButton(LM.ui("createNew"), MainGame.getInstance().getUiSkin());
		this.createButton.addListener(new ClickListener() {
			public final void clicked(InputEvent event, float x, float y) {
				MainGame.getInstance().getSceneManager().setScreen(new CharacterCreationScreen());
				super.clicked(event, x, y);
			}
		});
		this.listTable.add(this.createButton).pad(25.0F);
	}
}
