/*
 * Pause menu: building it sets the game's paused flag, and the overridden remove clears it, so
 * every way of closing the window unpauses the game, whether the return button, the logout button
 * or Escape. Its buttons open the settings window on the same stage, send screen events for the
 * store, bestiary and hotkey screens, or send a kick packet to log out. A blue label opens an
 * external link. The caller supplies the stage, which the constructor also uses to take keyboard
 * focus.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;

import java.util.HashMap;

public final class PauseMenuWindow extends ScalableWindow {

    private GameScreen
    parent;

    private TextButton
    logoutButton,
    returnButton,
    storeButton,
    bestiaryButton,
    settingsButton,
    hotkeyButton;
    
    public PauseMenuWindow(GameScreen parent, Stage stage) {
        super(LM.ui("mainMenu"), MainGame.getInstance().getUiSkin(), 1f);
        this.parent = parent;
        setStage(stage);

        setMovable(false);
        // The flag is set before any button exists; remove below undoes it.
        MainGame.getInstance().paused = true;

        settingsButton = new TextButton(LM.ui("settings"), getSkin());
        settingsButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
            	SettingsWindow s;
            	// Each click creates and centers a new settings window on the stage given to the
            	// constructor.
            	s = new SettingsWindow(stage);
            	s.centerOnScreen();
            	stage.addActor(s);
                super.clicked(event, x, y);
            }
        });
        add(settingsButton).pad(5);
        row();
        
        storeButton = new TextButton(LM.ui("store"), getSkin());
        storeButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
            	// The store, bestiary and hotkey buttons differ only in the screen name they send,
            	// each with an empty data map.
            	MainGame.getInstance().getDataManager().send(new ScreenEvent("store", new HashMap<String, String>()));
                super.clicked(event, x, y);
            }
        });
        add(storeButton).pad(5);
        row();

        bestiaryButton = new TextButton(LM.ui("bestiary"), getSkin());
        bestiaryButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
            	MainGame.getInstance().getDataManager().send(new ScreenEvent("bestiary", new HashMap<String, String>()));
                super.clicked(event, x, y);
            }
        });
        add(bestiaryButton).pad(5);
        row();
        
        hotkeyButton = new TextButton(LM.ui("configHotkey"), getSkin());
        hotkeyButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
            	MainGame.getInstance().getDataManager().send(new ScreenEvent("configHotkey", new HashMap<String, String>()));
                super.clicked(event, x, y);
            }
        });
        add(hotkeyButton).pad(5);
        row();

        logoutButton = new TextButton(LM.ui("logout"), getSkin());
        logoutButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
            	if(MainGame.getInstance().getPlayerState().getPlayer() != null)
                    MainGame.getInstance().getPlayerState().getPlayer();
                // Logout sends the kick packet first and then closes the menu, which also clears
                // the paused flag.
                MainGame.getInstance().getDataManager().send(new KickPacket());
                remove();
                super.clicked(event, x, y);
            }
        });
        add(logoutButton).pad(5);
        row();

        returnButton = new TextButton(LM.ui("returnToGame"), getSkin());
        returnButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                remove();
                super.clicked(event, x, y);
            }
        });
        add(returnButton).pad(5);
        row();
        Label discord = new Label("Discord here!", getSkin());
        discord.setColor(Color.BLUE);
        discord.setFontScale(2f);
        // add clickable to label
        discord.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Opens the link through the platform's URI handler; the click neither closes nor
                // unpauses the menu.
                Gdx.net.openURI("https://invite.example/community");
            }
        });
        add(discord).pad(5);
        addListener(new InputListener() {
            @Override
            public final boolean keyDown(InputEvent event, int keycode) {
                // Other keys pass through untouched; Escape closes the menu the same way the
                // return button does.
                if(keycode == Keys.ESCAPE) {
                	remove();
                }
                return super.keyDown(event, keycode);
            }
        });
        // Packing after all rows are added sizes the window to fit its buttons and label.
        pack();
        // Escape reaches the window's listener only while it holds the keyboard focus.
        stage.setKeyboardFocus(this);
    }

    @Override
    public final boolean remove() {
        // The flag is cleared before the actor leaves the stage, so it ends up false even if
        // super.remove reports that the window had no parent.
        MainGame.getInstance().paused = false;
        return super.remove();
    }
}
