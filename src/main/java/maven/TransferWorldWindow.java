/*
 * Shows whether the player may move to another world and lets them pick a destination.
 * update(response) redraws the status line and six condition lines from the server's "type",
 * "transfer" and "opt" values. It adds a confirm button only when the status and all six
 * conditions allow the transfer. That button opens a TransferConfirmDialog carrying the selected
 * destination index, and its yes answer calls sendTravel, which sends a "go" request. setMsg shows
 * server notices in a popup.
 */
package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

import java.util.HashMap;

public final class TransferWorldWindow extends DialogWindow {
    /**
     * Replaced on every update; the confirm listener reads it when clicked, so the index always
     * comes from the most recent list.
     */
    SelectBox<String> destinationBox;
    private Table conditionTable;
    private Label statusLabel;
    private TextButton confirmButton;

    public TransferWorldWindow () {
        super(LM.ui("transferWorldTitle"), 1.0f);
        this.setResizable(false);
        // pack() at the end of the constructor resizes the window to its content's preferred size,
        // so only the 0,0 position from here is kept.
        this.setBounds(0, 0, 800, 400);
        this.setMovable(true);

        QuickUi.addCloseButtonToWindow(this);
        this.setColor(1, 1, 1, 1);

        Label descLabel = new Label(LM.ui("descTransferWorldBody"), this.getSkin(), "default");
        descLabel.setWrap(true);
        this.add(descLabel).width(750).left().padTop(15).padBottom(15);
        this.row();
        statusLabel = new Label("", this.getSkin(), "default");
        this.add(statusLabel).width(750).left().padTop(15).padBottom(15);
        this.row();
        conditionTable = new Table(this.getSkin());
        this.add(conditionTable).width(750).height(350).padBottom(10).padTop(10);

        this.pack();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public final void update (ServerResponse response) {
        if (MainGame.getInstance().getPlayerState().getPlayer() == null || response == null) {
            return;
        }

        // The limit of -1 keeps empty fields. Field 0 is never read and fields 1 to 6 are, so at
        // least seven fields are needed; for example "x;0;0;1;0;0;0" turns condition 3 red and
        // blocks the transfer.
        String[] infos = response.data.get("transfer").split("\\;", -1);
        String[] options = response.data.get("opt").split("\\;", -1);
        String status = response.data.get("type");
        boolean valid = true;
        statusLabel.setColor(Color.WHITE);
        // "0" and "1" both allow a transfer (normal or express); any other status shows the block
        // text in red and clears valid.
        if (status.equals("0")) {
            statusLabel.setText(LM.ui("transferNormal"));
        } else if (status.equals("1")) {
            statusLabel.setText(LM.ui("transferExpress"));
        } else {
            statusLabel.setText(LM.ui("transferBlock"));
            statusLabel.setColor(Color.RED);
            valid = false;
        }

        Label infoLabel;

        // each condition flagged "1" is unmet and blocks the transfer
        conditionTable.clear();
        // Top alignment keeps the rows at the top of the fixed 350-pixel-high cell instead of
        // centering them.
        conditionTable.align(Align.top);
        infoLabel = new Label(LM.ui("transferCond1") , this.getSkin(), "small");

        if (infos[1].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        conditionTable.add(infoLabel).width(700).left().padBottom(10);
        conditionTable.row();
        infoLabel = new Label(LM.ui("transferCond2") , this.getSkin(), "small");
        if (infos[2].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        conditionTable.add(infoLabel).width(700).left().padBottom(10);
        conditionTable.row();
        infoLabel = new Label(LM.ui("transferCond3") , this.getSkin(), "small");

        if (infos[3].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        conditionTable.add(infoLabel).width(700).left().padBottom(10);
        conditionTable.row();
        infoLabel = new Label(LM.ui("transferCond4") , this.getSkin(), "small");

        if (infos[4].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        conditionTable.add(infoLabel).width(700).left().padBottom(10);
        conditionTable.row();
        infoLabel = new Label(LM.ui("transferCond5") , this.getSkin(), "small");

        if (infos[5].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        conditionTable.add(infoLabel).width(700).left().padBottom(10);
        conditionTable.row();
        infoLabel = new Label(LM.ui("transferCond6") , this.getSkin(), "small");
        if (infos[6].equals("1")) {
            infoLabel.setColor(Color.RED);
            valid = false;
        }
        else
            infoLabel.setColor(Color.GREEN);
        // Only the sixth condition wraps, since it is the only long text in a 700-wide cell.
        infoLabel.setWrap(true);
        conditionTable.add(infoLabel).width(700).left().padBottom(15);
        conditionTable.row();
        infoLabel = new Label(LM.ui("destination") + ":", this.getSkin(), "small");
        conditionTable.add(infoLabel).width(100).left().padBottom(10);
        conditionTable.row();
        // Uses the game's UI skin rather than the window's skin. Items keep the server's order, so
        // the selected index maps straight back to a position in "opt".
        destinationBox = new SelectBox<>(MainGame.getInstance().getUiSkin());
        destinationBox.setItems(options);
        conditionTable.add(destinationBox).width(200).left().padBottom(8);
        conditionTable.row();
        infoLabel = new Label(LM.ui("infoOkTransfer") , this.getSkin(), "small");
        infoLabel.setWrap(true);
        conditionTable.add(infoLabel).width(700).left().padTop(15).padBottom(10);
        conditionTable.row();
        // valid starts true and any red condition or blocking status clears it, so the button
        // appears only when every check passes. The clear above removes any button from an earlier
        // update.
        if (valid) {
            confirmButton = new TextButton(LM.ui("confirm"), this.getSkin());
            confirmButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The selected index is captured as a string at click time; picking the third
                    // destination passes "2".
                    Dialog dialog = new TransferConfirmDialog(TransferWorldWindow.this, LM.ui("goTravelTitle"), MainGame.getInstance().getUiSkin(), "dialog", "" + destinationBox.getSelectedIndex());
                    if (MainGame.mobile) {
                        dialog.setTransform(true);
                        dialog.setScale(2.0f);
                    }
                    Label label = new Label(LM.ui("goTravelMsg"), MainGame.getInstance().getUiSkin());
                    label.setFontScale(1.5f);
                    label.setWrap(true);
                    label.setAlignment(Align.center);
                    dialog.getContentTable().add(label).width(500);
                    QuickUi.addCloseButtonToWindow(dialog);
                    // Only the yes button passes true; no, Enter and Escape all pass false, so the
                    // keyboard can never confirm a transfer.
                    dialog.button(LM.ui("yes"), true);
                    dialog.button(LM.ui("no"), false);
                    dialog.key(Input.Keys.ENTER, false);
                    dialog.key(Input.Keys.ESCAPE, false);
                    dialog.show(getStage());
                    super.clicked(event, x, y);
                }
            });
            conditionTable.add(confirmButton).width(150).center();
        }
    }

    /**
     * Sends the destination index under the key "slot" in a "go" request tagged with this window's
     * id.
     */
    public final void sendTravel (String dest) {
        HashMap data = new HashMap<String, String>();
        data.put("slot", "" + dest);
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "go", data));
    }

    @Override
    public final void setMsg (String msgKey) {
        // msgKey is a localization key looked up through LM.ui, and it is shown under the fixed
        // title "Notice".
        QuickUi.showErrorWindow("Notice", LM.ui(msgKey), getStage());
    }
}
