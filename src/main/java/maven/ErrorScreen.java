/*
 * Shows a failure screen: the error text over an animated backdrop, with reconnect and exit
 * buttons on a stage scaled by 1.8. `create` builds the stage and buttons and routes input through
 * a multiplexer, the stage first and then a key handler. `update` advances the stage and backdrop,
 * and `render` draws the backdrop. `renderOverlay` draws the wrapped message and then the stage.
 * The `busy` flag blocks exit while a reconnect attempt is running.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.LanguageSpecificMessageManager;

public final class ErrorScreen extends BaseScreen {
	private String errorMessage;
	/**
	 * True only during a reconnect attempt, and read by both button listeners.
	 */
	boolean busy = false;
	private Table table;
	private TextButton reconnectButton;
	TextButton exitButton;
	private Stage stage;
	private Backdrop backdrop;

	public ErrorScreen(String message) {
		super(7);
		this.errorMessage = message;
	}

	@Override
	public final void create() {
		this.backdrop = new Backdrop();
		this.reconnectButton = new TextButton(LM.getMsg(LanguageSpecificMessageManager.Cat.UI, "tapRecon"),
				MainGame.getInstance().getUiSkin());
		this.reconnectButton.addListener(new ClickListener() {
			public final void clicked(InputEvent event, float x, float y) {
				// `connectOrError` is called inline, so `busy` and the disabled exit button are
				// reset as soon as it returns.
				if (!ErrorScreen.this.busy) {
					ErrorScreen.this.exitButton.setDisabled(true);
					ErrorScreen.this.busy = true;
					MainGame.getInstance().connectOrError();
					ErrorScreen.this.busy = false;
					ErrorScreen.this.exitButton.setDisabled(false);
				}
				super.clicked(event, x, y);
			}
		});
		this.exitButton = new TextButton(LM.getMsg(LanguageSpecificMessageManager.Cat.UI, "exit"),
				MainGame.getInstance().getUiSkin());
		this.exitButton.addListener(new ClickListener() {
			public final void clicked(InputEvent event, float x, float y) {
				if (!ErrorScreen.this.busy) {
					Gdx.app.exit();
					// `Gdx.app.exit` only requests shutdown, while `System.exit` ends the JVM at
					// once with status -1.
					System.exit(-1);
				}
				super.clicked(event, x, y);
			}
		});
		this.stage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(),
				MainGame.getInstance().spriteBatch);
		this.table = new Table(MainGame.getInstance().getUiSkin());
		this.table.add(this.reconnectButton).pad(5.0F);
		this.table.row();
		this.table.add(this.exitButton).padTop(20.0F);
		// Places the table so its current size is centred on the screen.
		this.table.setPosition(Gdx.graphics.getWidth() / 2 - this.table.getWidth() / 2.0F,
				Gdx.graphics.getHeight() / 2 - this.table.getHeight() / 2.0F);
		// Transform must be enabled for `setScale` to take effect when the table's children are
		// drawn.
		this.table.setTransform(true);
		this.table.setScale(1.8F);
		this.stage.addActor(this.table);
		// The stage gets input first so the buttons receive clicks. The adapter's handlers always
		// return false, so it never consumes events.
		InputMultiplexer multiplexer = new InputMultiplexer(this.stage, new InputAdapter() {
			public final boolean keyDown(int keycode) {
				if (keycode == Input.Keys.ESCAPE) {
					Gdx.app.exit();
				}

				return false;
			}

			public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
				return false;
			}
		});
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public final void update(float delta) {
		this.stage.act();
		this.backdrop.update(delta);
	}

	@Override
	public final void render(SpriteBatch spriteBatch, float viewportX, float viewportY) {
		this.backdrop.draw(spriteBatch);
	}

	@Override
	public final void renderOverlay(SpriteBatch spriteBatch, float viewportX, float viewportY) {
		// Wraps "Error: message" to `viewportX` minus 20 pixels of width.
		GlyphLayout glyphLayout = new GlyphLayout(
				MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.MEDIUM),
				LM.getMsg(LanguageSpecificMessageManager.Cat.UI, "error") + ": " + this.errorMessage, Color.WHITE,
				viewportX - 20.0F, 8, true);
		MainGame.getInstance().getFontManager()
				.getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.MEDIUM).draw(spriteBatch, glyphLayout,
						viewportX / 2.0F - glyphLayout.width / 2.0F, viewportY - 50.0F);
		// The returned font is not used.
		MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED,
				FontManager.Sizes.SMALL);

		// `Stage.draw` begins and ends a batch itself, so the caller's batch is ended first and
		// reopened afterwards. Any exception is swallowed.
		try {
			spriteBatch.end();
			this.stage.draw();
			spriteBatch.begin();
		} catch (Exception ignored) {
			;
		}

	}

	@Override
	public final void resize(int width, int height) {
		// Only the backdrop is resized. The stage's viewport is left as it was.
		this.backdrop.resize();
	}

	@Override
	public final void dispose() {
		this.stage.dispose();
	}
}
