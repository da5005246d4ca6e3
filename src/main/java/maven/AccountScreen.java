/*
 * Shows an account's characters. create sets up a stage on the shared ui viewport and batch,
 * registers for packets and sends a CharacterListPacket for the email. The type 12 answer either
 * fills the dialog or, on an invalid login, returns to the login screen with an error.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

/**
 * Character selection for one account: asks the server for the character list and shows it in a
 * CharacterSelectDialog.
 */
public final class AccountScreen extends BaseScreen implements PacketHandler {
	private String email;
	private Stage stage;
	private Backdrop backdrop;
	private CharacterSelectDialog dialog;
	private ImageButton backButton;

	public AccountScreen(String email) {
		super(3);
		this.email = email;
	}

	@Override
	public final void create() {
		backdrop = new Backdrop();
		stage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(), MainGame.getInstance().spriteBatch);
		// The stage takes the input while this screen is shown.
		Gdx.input.setInputProcessor(stage);

		dialog = new CharacterSelectDialog(stage);
		stage.addActor(dialog);

		backButton = QuickUi.getIconButton(QuickUi.IconType.BACK);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				super.clicked(event, x, y);
				MainGame.getInstance().getSceneManager().setScreen(new LoginScreen());
			}
		});
		stage.addActor(backButton);

		// Registered before the request goes out, so the answer is not missed.
		MainGame.getInstance().getDataManager().addPacketHandler(this);
		new CharacterListPacket(email).send();
	}

	@Override
	public final void update(float delta) {
		stage.act(delta);
		backdrop.update(delta);
	}

	@Override
	public final void render(SpriteBatch batch, float width, float height) {
		backdrop.draw(batch);
	}

	@Override
	public final void renderOverlay(SpriteBatch batch, float width, float height) {
		// The stage draws with the same sprite batch, so the batch is ended first and begun again
		// for the caller.
		batch.end();
		stage.draw();
		batch.begin();
	}

	@Override
	public final void resize(int width, int height) {
		dialog.centerOnScreen();
		// Keeps the back button 5 pixels from the top left corner.
		backButton.setPosition(5, height - backButton.getHeight() - 5);
		backdrop.resize();
	}

	@Override
	public final void dispose() {
		// After this, later packets no longer reach this screen.
		MainGame.getInstance().getDataManager().removePacketHandler(this);
		// Takes the dialog off MainGame's resize listeners.
		dialog.remove();
		stage.dispose();
	}

	@Override
	public boolean handlePacket(final Packet packet) {
		if (packet.packetType == 12) {
			CharacterListPacket p = (CharacterListPacket) packet;
			if (p.result == CharacterListPacket.RESULT_INVALID_LOGIN) {
				MainGame.getInstance().getSceneManager().setScreen(new LoginScreen(LM.error("invalidLogin")));
			} else {
				dialog.showCharacters(p);
				dialog.centerOnScreen();
			}
			// Returns true for type 12 in both branches, so the packet counts as handled.
			return true;
		}
		return false;
	}
}
