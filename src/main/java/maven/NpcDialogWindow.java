/*
 * Shows NPC dialog at the bottom of the screen, typing the text out one character at a time and
 * advancing on a click or on the Z and X keys. In id mode one looked-up dialog is shown and its
 * choices become buttons that send message ids; otherwise the packet's messages are shown in order
 * and the window closes after the last one. act drives the typing, onActivate decides what an
 * activation does, and showFullText ends the typing and adds any choice buttons. pack pins the
 * window at y 20, 400 wide and at least 150 high.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.npcdialogs.NpcDialog;

import java.util.ArrayList;

public final class NpcDialogWindow extends ScalableWindow {

    private String text;
    private ArrayList<String> choices;
    private ArrayList<String> messages;
    private Label label;
    /**
     * Seconds gathered toward the next revealed character, one character per 0.03 s.
     */
    private float typeTimer = 0f;
    private int visibleChars = 0;
    private boolean textComplete = false;

    private boolean interruptable = false;
    private boolean usesId = false;

    private ArrayList<String> dialogMessages;
    /**
     * Starts at -1 so that the first nextMessage shows entry 0.
     */
    private int messageIndex = -1;

    public NpcDialogWindow(String name, DialogPacket packet) {
        super(name, MainGame.getInstance().getUiSkin(), 0.5f);
        setMovable(false);
        setBounds(getX(), getY(), 400f, 150f);

        usesId = packet.usesId;

        // In id mode the text and choice labels come from a dialog looked up by the packet's
        // prefix and name, and packet.messages holds the message id each choice sends.
        if (usesId) {
            NpcDialog dialog = MainGame.getInstance()
                    .getMessages().getNpcDialogById(packet.prefix, packet.name);
            this.text = LM.processMessageString(dialog.message);
            this.choices = dialog.choices;
            this.messages = packet.messages;
        } else {
            this.dialogMessages = packet.messages;
            setName(packet.name);
            nextMessage();
        }

        interruptable = packet.interruptable;

        label = new Label("", getSkin(), "small");
        label.setWrap(true);
        label.setAlignment(Align.left);
        add(label).width(380f).pad(10f);

        resizeToFit();

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onActivate();
                super.clicked(event, x, y);
            }
        });
        pack();
    }

    /**
     * Every pack puts the window back at y 20 and the width 400, at least 150 high.
     */
    @Override
    public void pack() {
        super.pack();
        setY(20f);
        setBounds(getX(), getY(), 400f, Math.max(getHeight(), 150f));
    }

    private void onActivate() {
        if (!textComplete) {
            showFullText();
        } else {
            if (!usesId) {
                nextMessage();
            } else {
                // With exactly one message id, activating the finished text sends it; with none
                // the window closes; with several, only the choice buttons act.
                if (messages.size() > 0) {
                    if (messages.size() == 1) {
                        MainGame.getInstance().getDataManager()
                                .send(new MessageIdPacket(messages.get(0)));
                    }
                } else {
                    remove();
                }
            }
        }
    }

    @Override
    public void act(float delta) {

        // A packet with no messages has nothing to show: the remove in nextMessage came before the
        // window was added, so it closes here.
        if (text == null) {
            remove();
            return;
        }

        if (!textComplete) {
            typeTimer += delta;

            // At most one character is revealed per frame and the remainder is kept: a 0.1 s frame
            // reveals one character and leaves 0.07 for the next.
            if (typeTimer >= 0.03f) {
                typeTimer -= 0.03f;
                visibleChars++;

                // reveal a markup tag like [#FFD700] in one step
                if (visibleChars <= text.length() && text.charAt(visibleChars - 1) == '[') {
                    // Can stop at length + 1 when a '[' is never closed; the clamp below keeps it in the text.
                    do {
                        visibleChars++;
                    } while (visibleChars <= text.length() && text.charAt(visibleChars - 1) != ']');
                }
                visibleChars = Math.min(visibleChars, text.length());

                // For [#FFD700]Hi, the first tick lands on '[' at 1 and the loop runs to 9, just
                // past ']', so the whole tag is set at once and H and i follow one per tick.
                label.setText(text.substring(0, visibleChars));
                resizeToFit();

                if (visibleChars >= text.length()) {
                    showFullText();
                }
            }
        }

        // Z and X act like a click, whether the text is still typing or already complete.
        if (Gdx.input.isKeyJustPressed(Input.Keys.Z) || Gdx.input.isKeyJustPressed(Input.Keys.X)) {
            onActivate();
        }

        super.act(delta);
    }

    private void showFullText() {
        textComplete = true;
        visibleChars = text.length();
        label.setText(text.substring(0, visibleChars));

        if (usesId && choices != null && choices.size() > 0) {
            // Cell index of the first button; each button's cell gets horizontal expansion as it
            // is added.
            int rowIndex = getCells().size;
            row();
            for (int i = 0; i < choices.size(); i++) {
                // Choice i sends message i, so messages needs an entry for every choice; an empty
                // id closes the window instead of sending.
                final String message = messages.get(i);
                TextButton button = new TextButton(choices.get(i), getSkin());
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (message.equals("")) {
                            remove();
                        } else {
                            MainGame.getInstance().getDataManager()
                                    .send(new MessageIdPacket(message));
                        }
                        super.clicked(event, x, y);
                    }
                });
                add(button).left().pad(2f);
                getCells().get(rowIndex++).expand(true, false);
                row();
            }

        }

        resizeToFit();
    }

    private void resizeToFit() {
        pack();
        if (getHeight() <= 150f) {
            setBounds(getX(), getY(), 400f, 150f);
        }
    }

    private void nextMessage() {
        visibleChars = 0;
        textComplete = false;

        messageIndex++;
        // Past the last entry the window closes and text keeps its previous value, or stays null
        // if there was none.
        if (messageIndex >= dialogMessages.size()) {
            remove();
        } else {
            this.text = LM.processMessageString(dialogMessages.get(messageIndex));
            // the label does not exist yet when called from the constructor
            if (label != null) {
                label.setText(text.substring(0, visibleChars));
            }
            resizeToFit();
        }
    }

}
