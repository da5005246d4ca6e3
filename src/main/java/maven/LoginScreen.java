package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

/**
 * The login screen, first interactive screen after loading and the screen every logout, kick or
 * refusal returns to; an optional notice says why.
 */
public final class LoginScreen extends BaseScreen {
	/** Sent as the client field of the login request; the same version as the window title. */
	private static final String CLIENT_VERSION = "3.20";
	/** Login reply status meaning the account and password were accepted. */
	private static final int LOGIN_OK = 1;

	/**
	 * Shown in red above the form when not null; the no-argument constructor passes null, so no
	 * notice appears.
	 */
	private String notice;
	private Stage stage;
	private Backdrop backdrop;
	private Table table;
	TextField emailField;
	TextField passwordField;
	TextButton loginButton;
	/** Set while a login request waits for its reply. */
	boolean busy = false;

	public LoginScreen() {
		this(null);
	}

	public LoginScreen(String notice) {
		super(2);
		this.notice = notice;
	}

	@Override
	public final void create() {
		// Nothing else shows the error screen when the API is down at start.
		if (!MainGame.getInstance().getApiClient().isConnected()) {
			MainGame.getInstance().showConnectionError();
		}
		backdrop = new Backdrop();
		// The stage draws with the game's shared sprite batch, which is why renderOverlay ends
		// that batch before the stage draws.
		stage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(), MainGame.getInstance().spriteBatch);
		// From here on, keys and clicks go to this screen's stage.
		Gdx.input.setInputProcessor(stage);

		table = new Table(MainGame.getInstance().getUiSkin());
		table.setFillParent(true);
		Label titleLabel = new Label(LM.ui("loginTitle"), MainGame.getInstance().getUiSkin(), "default");
		titleLabel.setFontScale(3.0f);
		table.add(titleLabel).padBottom(30);
		table.row();
		if (notice != null) {
			Label noticeLabel = new Label(notice, MainGame.getInstance().getUiSkin(), "default");
			noticeLabel.setColor(Color.SCARLET);
			noticeLabel.setWrap(true);
			table.add(noticeLabel).width(300).padBottom(20);
			table.row();
		}

		// The field starts with the email saved after the last accepted login.
		emailField = new TextField(MainGame.getInstance().getPrefs().getEmail(), MainGame.getInstance().getUiSkin());
		emailField.setMessageText(LM.ui("email"));
		// On mobile the text comes through this listener; a canceled input leaves the field as it
		// was.
		QuickUi.makeTextFieldMobileCompatible(LM.ui("email"), emailField, stage, new QuickUi.TextFieldMessageListener() {
			@Override
			public void messageReceived(final String input, final boolean canceled) {
				if (!canceled)
					emailField.setText(input);
			}
		});
		table.add(emailField).width(300).height(40).padBottom(8);
		table.row();

		passwordField = new TextField("", MainGame.getInstance().getUiSkin());
		passwordField.setMessageText(LM.ui("password"));
		passwordField.setPasswordCharacter('*');
		passwordField.setPasswordMode(true);
		QuickUi.makeTextFieldMobileCompatible(LM.ui("password"), passwordField, stage, new QuickUi.TextFieldMessageListener() {
			@Override
			public void messageReceived(final String input, final boolean canceled) {
				if (!canceled)
					passwordField.setText(input);
			}
		});
		// Enter in the password field submits like the button.
		passwordField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(final TextField textField, final char c) {
				// Either a carriage return or a line feed submits.
				if (c == '\r' || c == '\n')
					login();
			}
		});
		table.add(passwordField).width(300).height(40).padBottom(16);
		table.row();

		loginButton = new TextButton(LM.ui("login"), MainGame.getInstance().getUiSkin(), "large");
		loginButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				login();
				super.clicked(event, x, y);
			}
		});
		table.add(loginButton).width(300).height(60);
		stage.addActor(table);
	}

	/** Checks the form and sends the login request; the reply is handled on the GL thread. */
	final void login() {
		// Enter calls login() directly, so the disabled button alone would not stop a second
		// request while the first is pending.
		if (busy)
			return;
		// Only the email is trimmed; the password is hashed exactly as typed, spaces included.
		final String email = emailField.getText().trim();
		String password = passwordField.getText();
		if (email.equals("") || password.equals("")) {
			QuickUi.showErrorWindow(LM.error("loginEmptyTitle"), LM.error("loginEmpty"), stage);
			return;
		}
		busy = true;
		loginButton.setDisabled(true);
		// The password goes out only as the result of StaticTools.gerarHash.
		MainGame.getInstance().getApiClient().sendLogin(email, StaticTools.gerarHash(password), CLIENT_VERSION, new ApiCallback() {
			@Override
			public void onResponse(final int success, final String[] data) {
				// Replies arrive on the websocket thread; the ui may only change on the GL thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The reply's success value is passed on as a status code, not a boolean.
						loginResult(email, success);
					}
				});
			}
		});
	}

	final void loginResult(String email, int status) {
		// Cleared before the screen check, so the form is usable again whatever the reply was.
		busy = false;
		loginButton.setDisabled(false);
		// A reply that comes after this screen was left changes nothing.
		if (MainGame.getInstance().getSceneManager().getCurrentScreen() != this)
			return;
		if (status == LOGIN_OK) {
			// The email is remembered only after the server accepts it.
			MainGame.getInstance().getPrefs().setEmail(email);
			// The game-data connection is opened only after the login is accepted; if it cannot
			// connect, the connection error is shown instead of the account screen.
			if (MainGame.getInstance().getDataManager().connect()) {
				MainGame.getInstance().getSceneManager().setScreen(new AccountScreen(email));
			} else {
				MainGame.getInstance().showConnectionError();
			}
		} else if (status == -1) {
			// -1 is the api client's answer while it is not connected.
			MainGame.getInstance().showConnectionError();
		} else {
			// Any other status is shown to the player with its number appended.
			QuickUi.showErrorWindow(LM.error("loginFailedTitle"), LM.error("loginFailed") + " (" + status + ")", stage);
		}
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
		// The stage begins and ends the shared batch itself.
		batch.end();
		stage.draw();
		batch.begin();
	}

	@Override
	public final void resize(int width, int height) {
		backdrop.resize();
	}

	@Override
	public final void dispose() {
		// Only the stage is disposed here.
		stage.dispose();
	}
}
