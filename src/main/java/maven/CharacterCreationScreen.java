/*
 * Lets the player name a new character and pick five outfit colours. Each part button opens a
 * ColorPickerWindow; its picks write the palette index into colors and the matching Color into
 * tints, and the walking preview reads tints every frame. Create checks the name locally, then
 * sends the indices and the name in a CharacterCreatePacket. The type 35 answer either returns to
 * the account screen or shows an error window. create builds the actors, so it must run before
 * resize, update or render use them.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

/**
 * Creates a character: a name and the five outfit colours (hair, armor, legs, boots,
 * accessories) shown on a walking preview, sent as a CharacterCreatePacket; the server answers
 * with the same packet and a result code.
 */
public final class CharacterCreationScreen extends BaseScreen implements PacketHandler {
	/** The outfit every new character starts in, as "id|addon". */
	private static final String OUTFIT = "citizen|false";
	/**
	 * Text keys for the part buttons and the picker titles; index i matches colors[i] and
	 * tints[i].
	 */
	private static final String[] PART_KEYS = { "hair", "armor", "legs", "boots", "accessories" };

	private Stage stage;
	private Backdrop backdrop;
	private Table table;
	private Label titleLabel;
	TextField nameField;
	private ImageButton backButton;
	/** Palette indices into StaticTools.COLORS, one per part in PART_KEYS order. */
	final int[] colors = new int[5];
	/**
	 * Shared with the preview's draw call, so changing an entry recolours the preview on its next
	 * frame.
	 */
	final Color[] tints = new Color[5];
	/** The open colour picker; only one at a time. */
	ColorPickerWindow activePicker = null;
	/**
	 * Advanced by the preview actor's act, so the walk animates only while the stage acts.
	 */
	private float stateTime = 0;

	public CharacterCreationScreen() {
		super(4);
		// colors starts all zero, so every part begins with palette colour 0.
		for (int i = 0; i < tints.length; i++) {
			tints[i] = StaticTools.COLORS[colors[i]];
		}
	}

	@Override
	public final void create() {
		backdrop = new Backdrop();
		stage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(), MainGame.getInstance().spriteBatch);
		Gdx.input.setInputProcessor(stage);
		// Registered up front so that the create answer is caught.
		MainGame.getInstance().getDataManager().addPacketHandler(this);

		titleLabel = new Label(LM.ui("createCharacter"), MainGame.getInstance().getUiSkin(), "default");
		titleLabel.setFontScale(3.0f);
		// Packed after scaling, so the width and height that resize uses to centre it include the
		// 3x scale.
		titleLabel.pack();
		stage.addActor(titleLabel);

		table = new Table(MainGame.getInstance().getUiSkin());
		Actor preview = new Actor() {
			@Override
			public void act(float delta) {
				super.act(delta);
				stateTime += delta;
			}

			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Passes no mount; the outfit is fixed and only the tints change.
				PlayerCharacter.drawWalkingCreature(batch, Direction.DOWN, true, getX(), getY(), stateTime, OUTFIT, null,
						tints, getWidth(), getHeight());
			}
		};
		// Spans both button columns.
		table.add(preview).width(180).height(180).colspan(2).padBottom(8);
		table.row();

		for (int i = 0; i < PART_KEYS.length; i++) {
			// Each listener needs its own final copy of the index.
			final int part = i;
			TextButton partButton = new TextButton(LM.ui(PART_KEYS[i]), MainGame.getInstance().getUiSkin());
			partButton.addListener(new ClickListener() {
				@Override
				public void clicked(final InputEvent event, final float x, final float y) {
					openPicker(part);
					super.clicked(event, x, y);
				}
			});
			table.add(partButton).width(150).height(40).pad(3);
			// Ends a row after every odd index, giving hair and armor, then legs and boots, then
			// accessories alone; the row call after the loop closes that last row.
			if (i % 2 == 1) {
				table.row();
			}
		}
		table.row();

		nameField = new TextField("", MainGame.getInstance().getUiSkin());
		// Matches the limit of 20 that the create button passes to the name check.
		nameField.setMaxLength(20);
		nameField.setMessageText(LM.ui("name"));
		QuickUi.makeTextFieldMobileCompatible(LM.ui("name"), nameField, stage, new QuickUi.TextFieldMessageListener() {
			@Override
			public void messageReceived(final String input, final boolean canceled) {
				// A cancelled entry leaves the name as it was.
				if (!canceled)
					nameField.setText(input);
			}
		});
		table.add(nameField).width(306).height(40).colspan(2).padTop(8).padBottom(8);
		table.row();

		TextButton createButton = new TextButton(LM.ui("create"), MainGame.getInstance().getUiSkin(), "large");
		createButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// The same name rules as renaming; the server still answers with its own result.
				if (nameField.getText().equals("")) {
					QuickUi.showErrorWindow(LM.error("nameEmptyTitle"), LM.error("nameEmpty"), stage);
					return;
				}
				// Passes letters, digits, underscore and space as the allowed characters, with 20
				// as the limit.
				if (!StringUtils.isStringValid(nameField.getText(), "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_ ", 20)) {
					QuickUi.showErrorWindow(LM.error("nameInvalidTitle"), LM.error("nameInvalid"), stage);
					return;
				}
				// The colours go in PART_KEYS order as palette indices, not as Colors.
				CharacterCreatePacket packet = new CharacterCreatePacket(colors[0], colors[1], colors[2], colors[3], colors[4]);
				packet.name = nameField.getText();
				packet.send();
				super.clicked(event, x, y);
			}
		});
		table.add(createButton).width(306).height(60).colspan(2);
		// Packed now so that resize can centre the table by its size.
		table.pack();
		stage.addActor(table);

		backButton = QuickUi.getIconButton(QuickUi.IconType.BACK);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				super.clicked(event, x, y);
				// Goes back using the email saved in the preferences.
				MainGame.getInstance().getSceneManager().setScreen(new AccountScreen(MainGame.getInstance().getPrefs().getEmail()));
			}
		});
		stage.addActor(backButton);
	}

	/** Opens a picker for one part; picks recolour the preview at once. */
	final void openPicker(final int part) {
		// A second picker is ignored while one is open.
		if (activePicker != null)
			return;
		activePicker = new ColorPickerWindow(LM.ui(PART_KEYS[part]), colors[part], StaticTools.COLORS, new ColorPickListener() {
			@Override
			public void onSelect(int index) {
				// onSelect keeps the picker open and leaves activePicker set.
				colors[part] = index;
				tints[part] = StaticTools.COLORS[index];
			}

			@Override
			public void onConfirm(int index) {
				colors[part] = index;
				tints[part] = StaticTools.COLORS[index];
				// Only a confirm frees the slot for another picker.
				activePicker = null;
			}
		});
		// Centred on the window; for an 800 by 600 window and a 300 by 200 picker it sits at (250,
		// 200).
		activePicker.setPosition(Gdx.graphics.getWidth() / 2 - activePicker.getWidth() / 2,
				Gdx.graphics.getHeight() / 2 - activePicker.getHeight() / 2);
		stage.addActor(activePicker);
	}

	@Override
	public final void update(float delta) {
		// Acting the stage also advances the preview's stateTime.
		stage.act(delta);
		backdrop.update(delta);
	}

	@Override
	public final void render(SpriteBatch batch, float width, float height) {
		backdrop.draw(batch);
	}

	@Override
	public final void renderOverlay(SpriteBatch batch, float width, float height) {
		// The stage shares the batch, so the batch is ended around the stage draw and begun again
		// for the caller.
		batch.end();
		stage.draw();
		batch.begin();
	}

	@Override
	public final void resize(int width, int height) {
		// Centres the title horizontally, 40 pixels below the top edge.
		titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, height - titleLabel.getHeight() - 40);
		table.setPosition(width / 2 - table.getWidth() / 2, height / 2 - table.getHeight() / 2);
		backButton.setPosition(5, height - backButton.getHeight() - 5);
		backdrop.resize();
	}

	@Override
	public final void dispose() {
		MainGame.getInstance().getDataManager().removePacketHandler(this);
		stage.dispose();
	}

	@Override
	public boolean handlePacket(final Packet packet) {
		// Type 35 is the server's answer to the create request.
		if (packet.packetType == 35) {
			CharacterCreatePacket p = (CharacterCreatePacket) packet;
			// A result with no case shows nothing, but the packet is still taken as handled.
			switch (p.result) {
				case CharacterCreatePacket.RESULT_SUCCESSFUL:
					// The new AccountScreen asks for the character list again, so the list is
					// fetched afresh.
					MainGame.getInstance().getSceneManager().setScreen(new AccountScreen(MainGame.getInstance().getPrefs().getEmail()));
					break;
				case CharacterCreatePacket.RESULT_NAME_ALREADY_TAKEN:
					showError("nameTaken");
					break;
				case CharacterCreatePacket.RESULT_INVALID_USERNAME:
					showError("nameInvalid");
					break;
				case CharacterCreatePacket.RESULT_ALREADY_LOGGED_IN:
					showError("playerLogged");
					break;
				case CharacterCreatePacket.RESULT_NO_PLAYER_WITH_NAME:
					showError("noPlayerWithName");
					break;
				case CharacterCreatePacket.RESULT_TOO_MANY_CHARACTERS:
					showError("tooManyCharacters");
					break;
				case CharacterCreatePacket.RESULT_SERVER_MAINTENANCE:
					showError("serverMaintenance");
					break;
				case CharacterCreatePacket.RESULT_SERVER_INTERVAL_LOGIN:
					showError("loginInterval");
					break;
			}
			return true;
		}
		return false;
	}

	/** Shows the error texts "key" + "Title" and "key". */
	private void showError(String key) {
		// For "nameTaken" this shows the texts "nameTakenTitle" and "nameTaken".
		QuickUi.showErrorWindow(LM.error(key + "Title"), LM.error(key), stage);
	}
}
