package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

/**
 * One character card of the CharacterSelectDialog: a walking preview in the character's outfit,
 * mount and colours, its name, when it last played, and buttons to play or rename it.
 */
public final class CharacterSlot extends Table {
	private String name;
	private String outfitId;
	private String mountId;
	private Color[] tints;
	/**
	 * Starts at the first frame and is advanced only by the preview's act, so the walk cycle runs
	 * while the slot is on a stage.
	 */
	private float stateTime = 0;

	/**
	 * The dialog hands every slot its stage, itself, the equipped items and all of the account's
	 * names joined by "|"; the card itself shows only the outfit, mount, colours, name and date.
	 */
	public CharacterSlot(Stage stage, CharacterSelectDialog dialog, String name, Item[] equipped, String lastPlayed,
			String outfitId, String mountId, String allNames, int[] colors) {
		super(MainGame.getInstance().getUiSkin());
		this.name = name;
		this.outfitId = outfitId;
		this.mountId = mountId;
		// Colour ids are hair, armor, legs, boots and accessories, indices into the shared palette.
		this.tints = new Color[colors.length];
		for (int i = 0; i < colors.length; i++) {
			tints[i] = StaticTools.getColor(colors[i]);
		}
		setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));

		// The preview reads outfitId and mountId through CharacterSlot.this each time it draws, so
		// it always shows the slot's current values.
		Actor preview = new Actor() {
			@Override
			public void act(float delta) {
				super.act(delta);
				stateTime += delta;
			}

			@Override
			public void draw(Batch batch, float parentAlpha) {
				PlayerCharacter.drawWalkingCreature(batch, Direction.DOWN, true, getX(), getY(), stateTime,
						CharacterSlot.this.outfitId, CharacterSlot.this.mountId, tints, getWidth(), getHeight());
			}
		};
		// The preview is 150 wide, like both buttons below, so the card stays a single column.
		add(preview).width(150).height(150).pad(5);
		row();
		add(new Label(name, getSkin(), "default")).pad(2);
		row();
		add(new Label(LM.ui("lastPlayed") + ": " + lastPlayed, getSkin(), "small")).pad(2);
		row();

		TextButton playButton = new TextButton(LM.ui("play"), getSkin());
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// The screen is created before the switch so the runnable can compare the current
				// screen with this exact instance.
				final GameScreen game = new GameScreen(CharacterSlot.this.name);
				MainGame.getInstance().getSceneManager().setScreen(game);
				// The screen switch happens in a later scene update; the world is asked for only once
				// the game screen is current, so its handlers are registered before the server's
				// answer can be dispatched.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (MainGame.getInstance().getSceneManager().getCurrentScreen() == game) {
							new EnterWorldPacket(CharacterSlot.this.name).send();
						} else {
							// Not current yet, so the runnable posts itself again and checks on a
							// later frame.
							Gdx.app.postRunnable(this);
						}
					}
				});
				super.clicked(event, x, y);
			}
		});
		add(playButton).width(150).height(40).pad(2);
		row();
		TextButton renameButton = new TextButton(LM.ui("rename"), getSkin());
		renameButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// Only the character's name is passed on to the rename screen.
				MainGame.getInstance().getSceneManager().setScreen(new RenameCharacterScreen(CharacterSlot.this.name));
				super.clicked(event, x, y);
			}
		});
		add(renameButton).width(150).height(40).pad(2);
	}
}
