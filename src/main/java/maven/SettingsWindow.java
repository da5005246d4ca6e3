/*
 * Scrollable settings window that edits the persisted preferences held in Prefs. Language, zoom,
 * UI zoom, joystick zoom, font, volume and animation alpha are written to prefs as soon as their
 * control changes. Some of these also act on the camera or resize the current game screen
 * immediately. The checkboxes and the desktop movement key are only read when the window is
 * removed. At that point remove() stores them, derives the joystick and touchpad flags, and
 * re-applies key bindings on desktop or adds or removes the joypad on mobile. Closing the window
 * is therefore what commits most settings.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.Prefs;
import com.lantalio.helmo.tools.QuickUi;

public final class SettingsWindow extends ScalableWindow {

	private TextButton resetHotKeysButton;
	private ScrollPane scrollPane;
	/**
	 * Each slider writes straight into prefs from its own change listener.
	 */
	private Slider sfxVolumeSlider, zoomSlider, zoomUiSlider, zoomJoySlider, fontGameSlider, alphaSlider;
	/**
	 * Checkbox states are not saved on change; remove() copies them into prefs when the window
	 * closes.
	 */
	private CheckBox joystickCheck, touchpadCheck, clickMapCheck, showChatCheck, miniMapCheck, ringBarsCheck,
			ambientLightsCheck, showSkillCheck, showHitCheck, highlightTargetCheck, showExpHourCheck;
	/**
	 * Created only when not on mobile, so it stays null on mobile; remove() reads it only on the
	 * non-mobile branch.
	 */
	private SelectBox<String> movementBox;
	private Stage stage;

	/**
	 * Initialised before the constructor body runs, so the listeners built there can use it.
	 */
	Prefs prefs = MainGame.getInstance().getPrefs();

	public SettingsWindow(Stage stageGame) {
		super(LM.ui("settings"), MainGame.getInstance().getUiSkin(), 1);
		setStage(stageGame);
		this.stage = stageGame;
		QuickUi.addCloseButtonToWindow(this);

		// ==========================
		Table windowTable = new Table(getSkin());
		// The whole settings column sits on one nine-patch background, which the scroll pane wraps
		// below.
		windowTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));

		Label languageLabel = new Label("Language:", MainGame.getInstance().getUiSkin(), "menu-title");
		windowTable.add(languageLabel).padBottom(5).left().padTop(5);
		windowTable.row();

		// The list position is the stored language value: index 0 is English, 1 is Portuguese,
		// matching getChosenLanguageRaw and setChosenLanguage.
		final String[] languages = { "English      ", "Portugues      " };

		final SelectBox<String> languageBox = new SelectBox<String>(MainGame.getInstance().getUiSkin());
		languageBox.setItems(languages);
		// Assumes the stored raw language index is 0 or 1, within the two entries.
		languageBox.setSelectedIndex(prefs.getChosenLanguageRaw());

		languageBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The new index is saved immediately, not when the window closes.
				prefs.setChosenLanguage(languageBox.getSelectedIndex());
			}
		});

		windowTable.add(languageBox).padBottom(5).left();
		windowTable.row();

		// ========================== Movimento ==========================

		if (!MainGame.mobile) {
			Label movementLabel = new Label("Movement options", getSkin(), "menu-title");
			windowTable.add(movementLabel).padBottom(5).left();
			windowTable.row();

			final String[] movementOptions = { "AWSD      ", "Arrows      ", "Numpad      " };

			movementBox = new SelectBox<String>(MainGame.getInstance().getUiSkin());
			movementBox.setItems(movementOptions);
			// The stored movement key is used directly as a list index: 0 AWSD, 1 arrows, 2
			// numpad.
			movementBox.setSelectedIndex(prefs.getMovKey());

			windowTable.add(movementBox).padBottom(5).left();
			windowTable.row();
		}

		// ========================== Zoom Game ==========================

		Label zoomGameLabel = new Label("Zoom Game", getSkin(), "menu-title");
		windowTable.add(zoomGameLabel).padBottom(5).left();
		windowTable.row();
		// Alias for the window, used inside the anonymous listeners where this would refer to the
		// listener.
		final SettingsWindow settings = this;
		// Game zoom runs from 0 to 0.5 in steps of 0.1.
		zoomSlider = new Slider(0f, 0.5f, 0.1f, false, getSkin());
		// A stored zoom above the slider's maximum is reset to 0 and saved back. For example, a
		// stored 0.8 becomes 0 in both the slider and prefs.
		if (settings.prefs.getZoom() > 0.5f) {
			zoomSlider.setValue(0f);
			settings.prefs.setZoom(0);
		} else {
			zoomSlider.setValue(settings.prefs.getZoom());
		}
		zoomSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settings.prefs.setZoom(zoomSlider.getValue());
				// Applies the zoom to the world camera at once, besides saving it.
				MainGame.getInstance().getWorldCamera().setZoom(zoomSlider.getValue());
			}
		});
		windowTable.add(zoomSlider).padBottom(5).left();
		windowTable.row();

		Label zoomUILabel = new Label("Zoom Ui", getSkin(), "menu-title");
		windowTable.add(zoomUILabel).padBottom(5).left();
		windowTable.row();

		// UI and joystick zoom both run from 0.5 to 1.5 in steps of 0.1.
		zoomUiSlider = new Slider(0.5f, 1.5f, 0.1f, false, getSkin());
		zoomUiSlider.setValue(prefs.getZoomUi());
		zoomUiSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				prefs.setZoomUi(zoomUiSlider.getValue());
				// Casts the current screen to GameScreen, so this listener assumes the window is
				// used only while the game screen is current. The resize call reuses the unchanged
				// window size.
				GameScreen gameScreen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
				gameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		});
		windowTable.add(zoomUiSlider).padBottom(5).left();
		windowTable.row();

		Label zoomJoyLabel = new Label("Zoom Joystick", getSkin(), "menu-title");
		windowTable.add(zoomJoyLabel).padBottom(5).left();
		windowTable.row();

		zoomJoySlider = new Slider(0.5f, 1.5f, 0.1f, false, getSkin());
		zoomJoySlider.setValue(prefs.getZoomJoy());
		zoomJoySlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				prefs.setZoomJoy(zoomJoySlider.getValue());
				GameScreen gameScreen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
				gameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		});
		windowTable.add(zoomJoySlider).padBottom(5).left();
		windowTable.row();

		// ========================== Font Game ==========================
		Label fontGameLabel = new Label("Font Game", getSkin(), "menu-title");
		windowTable.add(fontGameLabel).padBottom(5).left();
		windowTable.row();

		// Font scale runs from 0.1 to 1.5; the lower bound keeps it above zero.
		fontGameSlider = new Slider(0.1f, 1.5f, 0.1f, false, getSkin());
		fontGameSlider.setValue(prefs.getFontGame());
		fontGameSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				prefs.setFontGame(fontGameSlider.getValue());
			}
		});
		windowTable.add(fontGameSlider).padBottom(5).left();
		windowTable.row();

		// ==========================
		Label sfxVolumeLabel = new Label("Sfx Volume", getSkin(), "menu-title");
		windowTable.add(sfxVolumeLabel).padBottom(5).left();
		windowTable.row();

		// Volume runs from 0 to 100 in whole steps and is stored as the slider's float value.
		sfxVolumeSlider = new Slider(0, 100, 1, false, getSkin());
		sfxVolumeSlider.setValue(prefs.getSfxVolume());
		sfxVolumeSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				prefs.setSfxVolume(sfxVolumeSlider.getValue());
			}
		});
		windowTable.add(sfxVolumeSlider).padBottom(5).left();
		windowTable.row();

		// ==========================
		Label alphaLabel = new Label("Alpha Animation", getSkin(), "menu-title");
		windowTable.add(alphaLabel).padBottom(5).left();
		windowTable.row();

		// Animation alpha runs from 0.1 to 1 in steps of 0.1.
		alphaSlider = new Slider(0.1f, 1, 0.1f, false, getSkin());
		alphaSlider.setValue(prefs.getAlphaAnimation());
		alphaSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				prefs.setAlphaAnimation(alphaSlider.getValue());
			}
		});
		windowTable.add(alphaSlider).padBottom(5).left();
		windowTable.row();

		// ========================== MiniMap ==========================
		miniMapCheck = new CheckBox(" " + LM.ui("miniMap"), getSkin());
		miniMapCheck.setChecked(prefs.getMiniMap());
		windowTable.add(miniMapCheck).padBottom(10).left();
		windowTable.row();

		// ========================== ShowChat ==========================
		showChatCheck = new CheckBox(" " + LM.ui("showChat"), getSkin());
		showChatCheck.setChecked(prefs.getShowChat());
		windowTable.add(showChatCheck).padBottom(10).left();
		windowTable.row();

		// ========================== Joystick ==========================
		joystickCheck = new CheckBox(" " + LM.ui("useJoystick"), getSkin());
		joystickCheck.setChecked(prefs.getJoystick());
		windowTable.add(joystickCheck).padBottom(10).left();
		windowTable.row();

		// ========================== Touchpad ==========================
		touchpadCheck = new CheckBox(" " + LM.ui("useTouchpad"), getSkin());
		touchpadCheck.setChecked(prefs.getTouchpad());
		windowTable.add(touchpadCheck).padBottom(10).left();
		windowTable.row();

		// ========================== ClickMapMov ==========================
		clickMapCheck = new CheckBox(" " + LM.ui("clickMapMov"), getSkin());
		clickMapCheck.setChecked(prefs.getClickMapMov());
		windowTable.add(clickMapCheck).padBottom(10).left();
		windowTable.row();

		// ========================== AmbientLights ==========================
		ambientLightsCheck = new CheckBox(" " + LM.ui("ambientLights"), getSkin());
		ambientLightsCheck.setChecked(prefs.getAmbientLights());
		windowTable.add(ambientLightsCheck).padBottom(10).left();
		windowTable.row();

		// ========================== RingBars ==========================
		ringBarsCheck = new CheckBox(" " + LM.ui("ringBars"), getSkin());
		ringBarsCheck.setChecked(prefs.getRingBars());
		windowTable.add(ringBarsCheck).padBottom(10).left();
		windowTable.row();

		// ========================== ShowSkill ==========================
		showSkillCheck = new CheckBox(" " + LM.ui("showSkill"), getSkin());
		showSkillCheck.setChecked(prefs.getShowSkill());
		windowTable.add(showSkillCheck).padBottom(10).left();
		windowTable.row();

		// ========================== ShowHit ==========================
		showHitCheck = new CheckBox(" " + LM.ui("showHit"), getSkin());
		showHitCheck.setChecked(prefs.getShowHit());
		windowTable.add(showHitCheck).padBottom(10).left();
		windowTable.row();

		// ========================== highlightTarget ==========================
		highlightTargetCheck = new CheckBox(" " + LM.ui("highLightTarget"), getSkin());
		highlightTargetCheck.setChecked(prefs.getHighLightTarget());
		windowTable.add(highlightTargetCheck).padBottom(10).left();
		windowTable.row();

		// ========================== showExpHour ==========================
		showExpHourCheck = new CheckBox(" " + LM.ui("showExpHour"), getSkin());
		showExpHourCheck.setChecked(prefs.getShowExpHour());
		windowTable.add(showExpHourCheck).padBottom(10).left();
		windowTable.row();

		// ========================== HotKeys ==========================

		resetHotKeysButton = new TextButton(LM.ui("resetHotKey"), this.getSkin(), "large");

		resetHotKeysButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainGame.getInstance();
				super.clicked(event, x, y);
			}
		});
		windowTable.add(resetHotKeysButton).padBottom(10).left();
		windowTable.row();
		// ================================================================

		scrollPane = new ScrollPane(windowTable, getSkin());
		scrollPane.setFadeScrollBars(false);

		// The scroll pane is fixed at 300 by 300, so the long column of options scrolls inside it.
		add(scrollPane).width(300).height(300).left();

		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Commits the checkbox states and movement choice when the window closes, then calls
	 * super.remove(). Any path that removes this window saves these settings.
	 */
	@Override
	public boolean remove() {
		// movements
		prefs.setJoystick(joystickCheck.isChecked() || (!clickMapCheck.isChecked() && !touchpadCheck.isChecked()));
		prefs.setClickMapMov(clickMapCheck.isChecked());
		prefs.setAmbientLights(ambientLightsCheck.isChecked());
		prefs.setMiniMap(miniMapCheck.isChecked());
		prefs.setShowChat(showChatCheck.isChecked());
		prefs.setRingBars(ringBarsCheck.isChecked());
		prefs.setTouchpad(touchpadCheck.isChecked() || (!clickMapCheck.isChecked() && !joystickCheck.isChecked()));
		prefs.setShowSkill(showSkillCheck.isChecked());
		prefs.setShowHit(showHitCheck.isChecked());
		prefs.setHighLightTarget(highlightTargetCheck.isChecked());
		prefs.setShowExpHour(showExpHourCheck.isChecked());

		GameScreen gameScreen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
		if (!MainGame.mobile) {
			// The movement key is saved before setKeyBindings runs, so the rebinding can read the
			// new choice from prefs.
			prefs.setMovKey(movementBox.getSelectedIndex());
			gameScreen.getControls().setKeyBindings();
		} else {
			// Reads the flags just derived above, not the raw checkboxes. The joypad is created
			// only when touchpad is on and joystick is off.
			if (prefs.getTouchpad() && !prefs.getJoystick()) {
				gameScreen.createJoypad(); // se o touchpad estiver ativado
			} else if (prefs.getTouchpad() && prefs.getJoystick() || !prefs.getTouchpad()) {
				gameScreen.removeJoypad();
			}
		}

		return super.remove();
	}
}
