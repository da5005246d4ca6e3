/*
 * Shows a movable, fixed-size window that lists travel destinations sent by the server and lets
 * the player buy a trip to one of them. Each server update parses the "travel" data into
 * destinations and rebuilds the list, one row per destination with its name, price and a buy
 * button. A buy click opens a confirmation dialog tied to that row's destination id. If the player
 * confirms, the dialog calls requestTravel, which sends a "go" request carrying that id. Messages
 * sent back for this window are translated and shown in a notice popup.
 */
package maven;

import com.badlogic.gdx.Input;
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

public final class TravelWindow extends DialogWindow {

	private Table listTable;
	private Table infoTable;
	private ScrollPane scrollPane;
	private TextButton buyButton;
	private int selectedIndex = -1;

	public TravelWindow() {
		super(LM.ui("travel"), 1f);
		setResizable(false);
		setBounds(0, 0, 600, 400);
		setMovable(true);
		QuickUi.addCloseButtonToWindow(this);
		setColor(1, 1, 1, 1);

		//Description at top
		Label desc = new Label(LM.ui("descTravelBody"), getSkin(), "default");
		desc.setWrap(true);
		add(desc).width(450).left().padTop(15).padBottom(15);
		row();

		//Scrollable list of destinations
		listTable = new Table(getSkin());
		scrollPane = new ScrollPane(listTable, getSkin());
		scrollPane.setFadeScrollBars(false);
		add(scrollPane).width(550).height(300).padBottom(10);

		// pack resizes the window to its contents' preferred size, replacing the 600x400 set
		// earlier.
		pack();
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public final void update(ServerResponse state) {
		// With no player or no response, the list is left as it was.
		if (MainGame.getInstance().getPlayerState().getPlayer() == null || state == null) return;
		TravelDestination[] travelList = StaticTools.getJson().fromJson(TravelDestination[].class, state.data.get("travel"));

		//Rebuild the destination list
		listTable.clear();
		for (int i = 0; i < travelList.length; i++) {
			//Create a container table for the row
			Table rowTable = new Table(getSkin());
			rowTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));
			// Each listener captures its own final copy, so every buy button confirms its own
			// destination rather than the one from the last loop pass.
			final String destinationId = travelList[i].id;
			// infoTable and buyButton are overwritten on every pass, so after the loop they only
			// point to the last row's widgets.
			infoTable = new Table(getSkin());
			buyButton = new TextButton(LM.ui("buy"), getSkin());
			buyButton.addListener(new ClickListener() {
				@Override
				public final void clicked(InputEvent event, float x, float y) {
					Dialog goWindow = new TravelConfirmDialog(TravelWindow.this, LM.ui("goTravelTitle"), MainGame.getInstance().getUiSkin(), "dialog", destinationId);
					if (MainGame.mobile) {
						// Scaling only takes effect when transform is enabled, so mobile dialogs
						// render at double size.
						goWindow.setTransform(true);
						goWindow.setScale(2);
					}
					Label warningMessage = new Label(LM.ui("goTravelMsg"), MainGame.getInstance().getUiSkin());
					warningMessage.setFontScale(1.5f);
					warningMessage.setWrap(true);
					warningMessage.setAlignment(Align.center);
					goWindow.getContentTable().add(warningMessage).width(500);
					QuickUi.addCloseButtonToWindow(goWindow);
					goWindow.button(LM.ui("yes"), true);
					goWindow.button(LM.ui("no"), false);
					// Enter and Escape both answer false, so only the yes button can confirm a
					// trip.
					goWindow.key(Input.Keys.ENTER, false);
					goWindow.key(Input.Keys.ESCAPE, false);
					goWindow.show(TravelWindow.this.getStage());
					super.clicked(event, x, y);
				}
			});

			//Name
			Label nameLabel = new Label("Destiny: " + travelList[i].name, getSkin(), "small");
			infoTable.add(nameLabel).padLeft(5).width(380);
			infoTable.row();

			//Price
			Label priceLabel = new Label("Price: " + travelList[i].price, getSkin(), "small");
			infoTable.add(priceLabel).padLeft(5).width(380);

			//Add infoTable as a row
			rowTable.add(infoTable).pad(10f).left().width(390);
			rowTable.add(buyButton).padRight(20);

			//Add rowTable to listTable
			listTable.add(rowTable).width(500).height(60).pad(3f).center();
			listTable.row();
		}
	}

	public final void requestTravel(String destinationId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The destination id is sent under the "slot" key; concatenating with an empty string
		// turns a null id into the text "null".
		params.put("slot", "" + destinationId);
		MainGame.getInstance().getDataManager().send(new ServerRequest(id, "go", params));
	}

	@Override
	public final void setMsg(String msg) {
		QuickUi.showErrorWindow("Notice", LM.ui(msg), getStage());
	}
}
