package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import maven.MainGame;

/**
 * Small static helpers shared by the screens and windows.
 */
public final class QuickUi {

	/** Icons of the "icons" sheet (ui/icons.png, one row of 100x100 cells in this order). */
	public enum IconType {
		/**
		 * Order is the sheet's column order: getIcon uses the ordinal, so an entry added in the
		 * middle shifts every later icon.
		 */
		HOME, CHAT, INVENTORY, MAP, FOLLOW, ATTACK1, ATTACK2, MODE1, MODE2, LOOT, BACK
	}

	/** Receives the text typed in the native input dialog on mobile. */
	public interface TextFieldMessageListener {
		void messageReceived(String message, boolean canceled);
	}

	private static final Color PRESSED = new Color(0.6f, 0.6f, 0.6f, 1f);

	private QuickUi() {
	}

	private static TextureRegion getIcon(IconType type) {
		// Needs the "icons" sheet put with putTextureMap before the first button is made.
		return MainGame.getInstance().getAssetManager().getTextureMap("icons")[0][type.ordinal()];
	}

	/** A button showing the icon, darkened while pressed. */
	public static ImageButton getIconButton(IconType type) {
		TextureRegionDrawable icon = new TextureRegionDrawable(getIcon(type));
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.imageUp = icon;
		// tint returns a new drawable, so the up image stays untinted.
		style.imageDown = icon.tint(PRESSED);
		return new ImageButton(style);
	}

	/** A toggle button showing the icon, darkened while pressed or checked. */
	public static ImageButton getIconButtonCheck(IconType type) {
		TextureRegionDrawable icon = new TextureRegionDrawable(getIcon(type));
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.imageUp = icon;
		style.imageDown = icon.tint(PRESSED);
		// Checked and pressed share the darkened image.
		style.imageChecked = style.imageDown;
		return new ImageButton(style);
	}

	/** Adds an "X" to the window's title bar that removes the window. */
	public static void addCloseButtonToWindow(final Window window) {
		TextButton closeButton = new TextButton("X", MainGame.getInstance().getUiSkin());
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				window.remove();
			}
		});
		// A square button as tall as the title bar's top padding.
		window.getTitleTable().add(closeButton).size(window.getPadTop()).padRight(2);
	}

	/** Shows a modal message box with an OK button on the stage. */
	public static void showErrorWindow(String title, String message, Stage stage) {
		Skin skin = MainGame.getInstance().getUiSkin();
		Dialog dialog = new Dialog(title, skin);
		Label label = new Label(message, skin);
		label.setWrap(true);
		label.setAlignment(Align.center);
		// Fixed 400-wide column; long messages wrap inside it.
		dialog.getContentTable().add(label).width(400f).pad(10f);
		dialog.button(LM.ui("ok"));
		dialog.setModal(true);
		dialog.show(stage);
	}

	/**
	 * On mobile the field does not open the on-screen keyboard; a tap opens the native text input
	 * dialog instead, and its result goes to the listener. Nothing changes on desktop.
	 */
	public static void makeTextFieldMobileCompatible(final String title, final TextField field, Stage stage,
			final TextFieldMessageListener listener) {
		if (!MainGame.mobile) {
			return;
		}
		// A keyboard that never shows, so focusing the field does not open it.
		field.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
			}
		});
		field.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Prefilled with the field's text; the field itself is not changed, so the
				// listener must set it.
				Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override
					public void input(final String text) {
						// Posted so the listener runs on the render thread before a later frame.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								listener.messageReceived(text, false);
							}
						});
					}

					@Override
					public void canceled() {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Cancel sends empty text with canceled true; an empty confirmed
								// entry has canceled false.
								listener.messageReceived("", true);
							}
						});
					}
				}, title, field.getText(), "");
			}
		});
	}

	/** Removes line breaks and tabs. */
	public static String stripAllNewlinesAndTabs(String text) {
		// Null text throws; "a\r\nb\tc" gives "abc", with no space left where a break was.
		return text.replace("\r", "").replace("\n", "").replace("\t", "");
	}
}
