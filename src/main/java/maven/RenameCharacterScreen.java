/*
 * Lets the player rename a character through a scene2d form showing the current name, a cost note,
 * a text field and a confirm button. The entry is checked locally before a rename packet is sent.
 * The screen registers as a packet handler in create and unregisters in dispose. handlePacket
 * turns the server's result code into either a return to the account screen or an error window.
 * Input passes through a multiplexer that offers events to the overlay stage before the main
 * stage.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.LanguageSpecificMessageManager;
import com.lantalio.helmo.tools.QuickUi;

public final class RenameCharacterScreen extends BaseScreen implements PacketHandler {
    private Table table;
    /**
     * Holds the form and back button; every error window is shown on this stage too.
     */
    Stage stage;
    private Stage overlayStage;

    private Label titleLabel;

    TextField nameField;

    private TextButton confirmButton;

    private ImageButton backButton;

    private int tick = 0;

    private int frame = 0;

    private int offsetX;

    private int offsetY;

    private int scrollY;

    private Backdrop background;

    // other data
    private String playerName;

    private ColorPickerWindow colorPicker = null;

    public RenameCharacterScreen(final String playerName) {
        super(6);
        this.playerName = playerName;
    }

    @Override
    public void create() {
        stage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(), MainGame.getInstance().spriteBatch);
        overlayStage = new Stage(MainGame.getInstance().getUiCamera().getScreenViewport(), MainGame.getInstance().spriteBatch);
        // setup background
        background = new Backdrop();
        MainGame.getInstance().getDataManager().addPacketHandler(this);
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(overlayStage); // input goes to the overlay stage first
        multiplexer.addProcessor(stage); // then goes to the stage
        // Replaces the active input processor, so only these two stages receive input while this
        // screen is shown.
        Gdx.input.setInputProcessor(multiplexer);

        // create buttons
        titleLabel = new Label("Rename Character", MainGame.getInstance().getUiSkin(), "default");
        titleLabel.setFontScale(3.0f);
        stage.addActor(titleLabel);

        table = new Table(MainGame.getInstance().getUiSkin());
        Label playerNameLabel = new Label("[#00FF00]" + playerName, MainGame.getInstance().getUiSkin(), "default");
        table.add(playerNameLabel).padBottom(4).width(180);
        table.row();

        Label rulesLabel = new Label("[#FF00FF]Cost: 200 Helmo Coins.", MainGame.getInstance().getUiSkin(), "default");
        table.add(rulesLabel).padBottom(4).width(180);
        table.row();

        nameField = new TextField("", MainGame.getInstance().getUiSkin());
        // Matches the 20-character limit passed to the validity check on confirm.
        nameField.setMaxLength(20);
        nameField.setBounds(0, 0, 350, 40);
        nameField.setMessageText("New name");

        // Where QuickUi supplies its own text entry, the typed text is copied back into nameField
        // whether or not canceled is set.
        QuickUi.makeTextFieldMobileCompatible("New name", nameField, stage, new QuickUi.TextFieldMessageListener() {
            @Override
            public void messageReceived(final String input, final boolean canceled) {
                nameField.setText(input);
            }
        });
        table.add(nameField).padBottom(8).width(180);
        table.row();


        confirmButton = new TextButton(LM.getMsg(LanguageSpecificMessageManager.Cat.UI, "confirm"), MainGame.getInstance().getUiSkin(), "large");
        confirmButton.setBounds(0, 0, 300, 60);
        // Copy of the current name taken when the form is built; this value is what the confirm
        // listener sends.
        final String name = playerName;
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The checks run in order and stop at the first failure, so an empty field shows
                // only the empty-name error and no packet is sent.
                if (nameField.getText().equals("")) {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameEmptyTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameEmpty"), stage);
                    return;
                }
                // Passes the allowed characters (ASCII letters, digits, underscore, space) and the
                // limit 20 to StringUtils.isStringValid. A false result shows the invalid-name
                // error and returns before sending.
                if (!StringUtils.isStringValid(nameField.getText(), "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_ ", 20)) {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameInvalidTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameInvalid"), stage);
                    return;
                }
                // The screen stays open after sending; the outcome arrives later through
                // handlePacket.
                new RenameCharacterPacket(name, nameField.getText()).send();
                super.clicked(event, x, y);
            }
        });
        table.add(confirmButton).padBottom(4).width(180);

        // Transform must be on for setScale to affect how the table and its children are drawn.
        table.setTransform(true);
        table.setScale(2.5f);
        stage.addActor(table);

        backButton = QuickUi.getIconButton(QuickUi.IconType.BACK);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                MainGame.getInstance().getSceneManager().setScreen(new AccountScreen(MainGame.getInstance().getPrefs().getEmail()));
            }
        });
        stage.addActor(backButton);

        // Positions the actors for the current window size straight away, reusing the same layout
        // code as later window resizes.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        offsetX = 0;
        offsetY = 0;
        scrollY = 0;
    }

    @Override
    public void update(final float dt) {
        stage.act();
        overlayStage.act();
        background.update(dt);
    }

    @Override
    public void render(final SpriteBatch batch, final float w, final float h) {
        background.draw(batch);
    }

    @Override
    public void renderOverlay(final SpriteBatch batch, final float w, final float h) {
        // The batch arrives already begun, and both stages draw with that same shared batch. Each
        // stage draw is therefore wrapped in end and begin, and the batch is left begun for the
        // caller.
        batch.end();
        stage.draw();
        batch.begin();
        // Resets the batch tint to opaque white between the two stage draws.
        batch.setColor(1, 1, 1, 1);
        batch.end();
        overlayStage.draw();
        batch.begin();
    }

    @Override
    public void resize(final int w, final int h) {
        // w / 2 is integer division, so odd widths round down. The title's right edge sits 40 px
        // left of centre and its top 40 px below the top edge.
        titleLabel.setPosition(w / 2 - titleLabel.getWidth() - 40, h - titleLabel.getHeight() - 40);
        table.setPosition(w / 2 - table.getWidth() / 2f, h / 2);
        // Uses Gdx.graphics.getHeight() rather than h, placing the button 5 px from the left and
        // top on the basis of a 100 px height.
        backButton.setPosition(5, Gdx.graphics.getHeight() - 100 - 5);
        background.resize();
    }

    @Override
    public void dispose() {
        stage.dispose();
        overlayStage.dispose();
        // Unregistering stops rename replies from reaching this screen after it is disposed.
        MainGame.getInstance().getDataManager().removePacketHandler(this);
    }

    @Override
    public boolean handlePacket(final Packet packet) {
        // Only type 33 is treated as a rename reply; any other packet returns false and is left
        // unclaimed.
        if (packet.packetType == 33) {
            RenameCharacterPacket p = (RenameCharacterPacket) packet;
            // Result 0 returns to the account screen. Results 1, 2, 3 and 6 show the name-taken,
            // invalid-name, player-logged and balance errors. Any other code shows nothing but
            // still counts as handled.
            switch (p.result) {
                case 0: {
                    MainGame.getInstance().getSceneManager().setScreen(new AccountScreen(MainGame.getInstance().getPrefs().getEmail()));
                }
                break;
                case 1: {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameTakenTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameTaken"), stage);
                }
                break;
                case 2: {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameInvalidTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "nameInvalid"), stage);
                }
                break;
                case 3: {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "playerLoggedTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "playerLogged"), stage);
                }
                break;
                case 6: {
                    QuickUi.showErrorWindow(LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "playerNotBalanceTitle"), LM.getMsg(LanguageSpecificMessageManager.Cat.ERROR, "playerNotBalance"), stage);
                }
                break;
            }
            return true;
        }
        return false;
    }
}
