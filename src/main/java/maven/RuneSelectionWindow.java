/*
 * Modal window listing charm runes for one creature, rebuilt from each server response: every rune
 * known to CharmRune gets a row with icon, name, description and gold price. A rune not assigned
 * anywhere gets a select button that opens RuneBuyDialog, whose confirmation calls selectRune; an
 * assigned rune shows the creature icon and a remove button calling removeRune. Both send a
 * request to the server under this window's id with the rune id and the creature from the last
 * response.
 */
package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class RuneSelectionWindow extends DialogWindow
{

    private Table runeList;
    private Table detailsTable;
    private ScrollPane scrollPane;
    private TextButton selectButton;
    private TextButton removeButton;
    /**
     * Taken from the last response's "mob" entry and sent with every select and remove request.
     */
    private String mobId = "";

    public RuneSelectionWindow()
    {
        super(LM.ui("charmRuneSelectionTitle"), 1f);
        setResizable(false);
        setBounds(0, 0, 600, 400);
        setMovable(true);
        setModal(true);
        QuickUi.addCloseButtonToWindow(this);

        setColor(1f,1f,1f, 1f);

        Label titleLabel = new Label(LM.ui("charmRuneSelectionDesc"), getSkin(), "default");
        titleLabel.setWrap(true);
        add(titleLabel).width(550).left().padTop(15).padBottom(15);
        row();
        runeList = new Table(getSkin());

        scrollPane = new ScrollPane(runeList, getSkin());
        scrollPane.setFadeScrollBars(false);
        add(scrollPane).width(580).height(300).padBottom(10);

        pack();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
    @Override
    public void update(ServerResponse response)
    {
        if (MainGame.getInstance().getPlayerState().getPlayer() == null)
            return;
        if (response == null)
        {
            return;
        }

        // The "runes" value is a JSON array parsed into LabelEntry objects; each response replaces
        // the whole list, since runeList is cleared first.
        LabelEntry[] runes = StaticTools.getJson().fromJson(LabelEntry[].class, response.data.get("runes"));
        mobId = response.data.get("mob");

        runeList.clear();

        for (int i = 0 ; i < runes.length; i++)
        {
            Table rowTable = new Table(getSkin());
            rowTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

            // Copied into a final local per row so each button's listener sends its own rune id,
            // not the last row's.
            final String runeId = ""+runes[i].id;
            CharmRune rune = CharmRune.fromKey(runeId);
            // Runes whose key resolves to CharmRune.NULL get no row at all.
            if (rune != CharmRune.NULL)
            {
                // The details table and the button fields are replaced for every row, so after
                // update they refer to the last row built.
                detailsTable = new Table(getSkin());

                Image icon = new Image(rune.getFrame(0));
                rowTable.add(icon).padLeft(10).height(50).width(50);

                Label nameLabel = new Label("Name: " + rune.getDisplayName(), getSkin(), "small");
                detailsTable.add(nameLabel).padLeft(5).width(310);
                detailsTable.row();

                Label descriptionLabel = new Label("Desc: " + rune.description, getSkin(), "small");
                descriptionLabel.setFontScale(0.8f);
                detailsTable.add(descriptionLabel).padLeft(5).width(310);
                detailsTable.row();

                Label priceLabel = new Label("Gold: " + StaticTools.formatFloat(runes[i].g), getSkin(), "small");
                detailsTable.add(priceLabel).padLeft(5).width(310);

                rowTable.add(detailsTable).pad(10).left().width(340);

                // An empty m marks a rune not yet placed on a creature; otherwise m is the
                // creature id whose icon is shown beside the remove button.
                if (runes[i].m.equals(""))
                {

                    selectButton = new TextButton(LM.ui("select"), getSkin());
                    selectButton.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {

                            // On mobile the dialog is transformed and scaled by 2; the yes button
                            // passes true to RuneBuyDialog.result and no, Enter and Escape pass
                            // false, which only closes the dialog.
                            Dialog dialog = new RuneBuyDialog(RuneSelectionWindow.this, (LM.ui("buySpellShopTitle")), MainGame.getInstance().getUiSkin(),"dialog",runeId);
                            if(MainGame.mobile){
                                dialog.setTransform(true);
                                dialog.setScale(2);
                            }
                            Label messageLabel = new Label( LM.ui("buySpellShopMsg"), MainGame.getInstance().getUiSkin());
                            messageLabel.setFontScale(1.5f);
                            messageLabel.setWrap(true);
                            messageLabel.setAlignment(Align.center);
                            dialog.getContentTable().add(messageLabel).width(500);
                            QuickUi.addCloseButtonToWindow(dialog);
                            dialog.button(LM.ui("yes"), true);
                            dialog.button(LM.ui("no"), false);
                            dialog.key(Input.Keys.ENTER, false);
                            dialog.key(Input.Keys.ESCAPE, false);
                            dialog.show(getStage());
                            super.clicked(event, x, y);
                        }
                    });
                    rowTable.add(selectButton).padLeft(30);
                }
                else
                {
                    CreatureIcon creatureIcon = new CreatureIcon(runes[i].m, true);
                    rowTable.add(creatureIcon).width(16).height(16).pad(5);
                    removeButton = new TextButton(LM.ui("remove"), getSkin());
                    removeButton.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {

                            removeRune(runeId);

                            super.clicked(event, x, y);
                        }
                    });
                    rowTable.add(removeButton).pad(5).padLeft(15);
                }
                runeList.add(rowTable).width(550).height(70).pad(3).center();
                runeList.row();
            }
        }
    }

    public void selectRune(String id)
    {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", ""+id);
        data.put("mob", ""+mobId);
        // Uses the id field inherited from DialogWindow as the request target and sends both the
        // rune id and mobId as strings.
        MainGame.getInstance().getDataManager().send(new ServerRequest(this.id ,"select", data));
    }


    public void removeRune(String id)
    {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", ""+id);
        data.put("mob", ""+mobId);
        // Same request shape as selectRune, with the "remove" action.
        MainGame.getInstance().getDataManager().send(new ServerRequest(this.id ,"remove", data));
    }

    @Override
    public void setMsg(String msg)
    {
        // The server message is translated through LM.ui as a key and shown in a notice window on
        // this window's stage.
        QuickUi.showErrorWindow("Notice", LM.ui(msg), getStage());
    }
}
