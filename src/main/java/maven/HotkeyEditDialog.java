/*
 * Edits one HUD hotkey slot: it previews the slot, can edit a target argument and a use mode, and
 * offers chat, clear and key-binding buttons. While open it replaces the global input processor
 * with a multiplexer so raw key presses can be captured for binding. Key bindings and slot labels
 * are written straight into the HUD arrays as they happen. remove() restores the game's processor,
 * copies the argument and use mode back onto the HUD slot's hotkey and saves.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.Hots;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

public final class HotkeyEditDialog extends ScalableWindow {
	private GameScreen game;
    HotkeySlot slot;
    /**
     * True between pressing the select-key button and the next key press.
     */
    boolean awaitingKey = false;
    Label shortcutLabel;
    String previousKey;
    private TextField argField;
    private SelectBox<String> useBox;
    /**
     * Index into the HUD's slot and slot-key arrays; remove() uses it to write edits back.
     */
    private int slotIndex;

    public HotkeyEditDialog(GameScreen screen, int id, Hots hot) {
        super(LM.ui("configHotkey"), MainGame.getInstance().getUiSkin(), MainGame.mobile ? 0.5f : 1f);
        setResizable(false);
        setMovable(true);
        game = screen;
        setStage(screen.getStage());
        slotIndex = id;
        QuickUi.addCloseButtonToWindow(this);

        slot = new HotkeySlot(hot, id, null);
	    add(slot).width(64).height(64).pad(10);
	    row();
	    
	    // The target field appears only for hotkeys that take an argument, prefilled with the HUD
	    // slot's current args when that slot holds a hotkey.
	    if (hot != null && hot.arg) {
	        add(new Label("Target", getSkin(), "menu-title")).pad(10);
	        row();
	        argField = new TextField("", getSkin());
	        argField.setMaxLength(120);
	        add(argField).pad(10);
	        if (screen.getHud().getSlots()[id].getHotkey() != null) {
	    	    argField.setText(screen.getHud().getSlots()[id].getHotkey().args);
	        }
	        row();
	    }
	    
	    if (hot != null && !hot.use.equals("")) {
	        add(new Label("Use options", getSkin(), "menu-title")).pad(10);
	        row();
	        String[] options = { "Yourself   ", "Target   ", "Crosshair   " };
	        useBox = new SelectBox<>(MainGame.getInstance().getUiSkin());
	        useBox.setItems(options);
	        // The use selector appears only for a non-empty use value, stored as a decimal index
	        // into the options, so "2" selects Crosshair; a non-numeric value makes parseInt throw
	        // NumberFormatException.
	        useBox.setSelectedIndex(Integer.parseInt(hot.use));
	        add(useBox).padBottom(5).left();
	        row();
	    }

	    // Chat can only be put on an empty slot; it writes the hotkey to both the preview and the
	    // HUD, saves, and closes.
	    if (hot == null) {
	        TextButton chat = new TextButton(LM.ui("chat"), getSkin());
	        chat.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	        	    Hots chatHotkey = new Hots("chat", 3, "");
	        	    slot.setHotkey(chatHotkey);
	                screen.getHud().getSlots()[id].setHotkey(chatHotkey);
	                screen.getHud().saveHotkeys();
	                remove();
	                super.clicked(event, x, y);
	            }
	        });
	        add(chat).pad(10);
	        row();
	    }

        TextButton clean = new TextButton(LM.ui("clean"), getSkin());
        clean.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
        	    slot.setHotkey(null);
                screen.getHud().getSlots()[id].setHotkey(null);
                screen.getHud().saveHotkeys();
                // Closing through remove() saves again, but with the HUD hotkey now null the
                // argument and use write-back is skipped.
                remove();
                super.clicked(event, x, y);
            }
        });
        add(clean).pad(10);
        row();

        TextButton selectKey = new TextButton(LM.ui("selectKey"), getSkin());
        selectKey.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
        	    awaitingKey = true;
        	    // The target field would otherwise keep the keyboard and swallow the key to bind.
        	    getStage().setKeyboardFocus(null);
                // The old label text is kept while the label shows the key prompt.
                previousKey = shortcutLabel.getText().toString();
                shortcutLabel.setText(LM.ui("pressKey") + "...");
                super.clicked(event, x, y);
            }
        });
        add(selectKey).pad(10);
        row();

        String labelText = LM.ui("none");
        // A negative slot key means no key is bound.
        if (screen.getHud().getSlotKeys()[id] >= 0) {
	    	labelText = Input.Keys.toString(screen.getHud().getSlotKeys()[id]);
	    }

        shortcutLabel = new Label(LM.ui("shortcut") + ": " + labelText, getSkin(), "menu-title");
        add(shortcutLabel).center().pad(10);

        pack();

        // The stage is listed first so the dialog's widgets get each event before the key-capture
        // adapter can see it.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(screen.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE) {
   
                    if (!awaitingKey) {
                        remove();
                    } else {
                        awaitingKey = false;
                        // Escape during capture clears the binding: the key becomes -1 and the HUD
                        // slot label is emptied.
                        screen.getHud().getSlotKeys()[id] = -1;
                        screen.getHud().getSlots()[id].setLabel("");
                        shortcutLabel.setText(LM.ui("shortcut") + ": " + LM.ui("none"));
                    }
                }
            
                // Binding a key ends the capture, so a later Escape closes the dialog instead of
                // unbinding it. After Escape ends a capture, awaitingKey is already false, so
                // Escape itself is not bound.
                if (awaitingKey) {
                    awaitingKey = false;
                    screen.getHud().getSlotKeys()[id] = keycode;
                    screen.getHud().getSlots()[id].setLabel(Input.Keys.toString(keycode));
                    shortcutLabel.setText(LM.ui("shortcut") + ": " + Input.Keys.toString(keycode));
                }
                
                // InputAdapter returns false, so the key is reported as unhandled.
                return super.keyDown(keycode);
            }
        });

        // This processor stays active until remove() installs the game's own again.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean remove() {
        // Hands input back to the game screen first and then its stage.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(game, game.getStage());
        Gdx.input.setInputProcessor(inputMultiplexer);
        if (argField != null && game.getHud().getSlots()[slotIndex].getHotkey() != null) {
	    	game.getHud().getSlots()[slotIndex].getHotkey().args = argField.getText();
	    }
        if (useBox != null && game.getHud().getSlots()[slotIndex].getHotkey() != null) {
	    	// The selected index is stored back as a decimal string, matching how the constructor
	    	// parses it.
	    	game.getHud().getSlots()[slotIndex].getHotkey().use = useBox.getSelectedIndex() + "";
	    }
	    game.getHud().saveHotkeys();
        return super.remove();
    }
}
