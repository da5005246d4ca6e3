/*
 * Window that lists the addons the server sends and lets the player pick one. update parses the
 * "addons" JSON array into AddonRecord entries and rebuilds the scrolled list, one panel per
 * addon, with a select button only on addons the player does not have. Clicking that button opens
 * an AddonConfirmDialog, and confirming it calls back sendSelect, which sends a "select" request
 * with the addon id through the data manager. Server notices reach setMsg and are shown in an
 * error window.
 */
package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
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

public final class AddonShopWindow extends DialogWindow {
    private Table list, row;
    private ScrollPane scroll;
    private TextButton selectButton;

    public AddonShopWindow() {
        super(LM.ui("addonShopTitle"), 1.0f);
        this.setResizable(false);
        // pack at the end of the constructor resizes the window to its contents, so only the 0,0
        // position of these bounds is sure to last.
        this.setBounds(0f, 0f, 600f, 400f);
        this.setMovable(true);
        this.setModal(true);
        QuickUi.addCloseButtonToWindow(this);
        this.setColor(1f, 1f, 1f, 1.0f);
        Label m = new Label(LM.ui("addonShopDesc"), this.getSkin(), "default");
        m.setWrap(true);
        this.add(m).width(550f).left().padTop(15).padBottom(15);
        this.row();

        list = new Table(this.getSkin());

        scroll = new ScrollPane(list, this.getSkin());

        scroll.setFadeScrollBars(false);
        this.add(scroll).width(580f).height(300f).padBottom(10f);

        this.pack();
    }

    public void act(float delta) {
        super.act(delta);
    }

    public void draw(Batch b, float a) {
        super.draw(b, a);
    }

    /**
     * Returns with nothing changed when no player exists or no response came. Otherwise the list
     * is cleared before rebuilding, so repeated updates replace the rows instead of piling them
     * up.
     */
    public void update(ServerResponse r) {
        World p = MainGame.getInstance().getPlayerState();
        if (p.getPlayer() == null || r == null)
            return;

        // Kept in a local so the anonymous listener can reach the window; inside it, this would be
        // the ClickListener.
        AddonShopWindow shop = this;

        AddonRecord[] items = StaticTools.getJson().fromJson(AddonRecord[].class, r.data.get("addons"));
        list.clear();

        for (int i = 0; i < items.length; i++) {
            // Copied into a final local on each pass, so each button's listener keeps the id of
            // its own addon.
            final String itemId = items[i].id;
            Table t = new Table(this.getSkin());
            t.setBackground(new NinePatchDrawable(this.getSkin().getPatch("default-pane")));

            // The row field is overwritten on every pass and ends up holding only the last addon's
            // labels.
            row = new Table(this.getSkin());

            Label l = new Label("Addon: " + items[i].name, this.getSkin(), "small");
            row.add(l).padLeft(5).width(390);
            row.row();
            Label requireLabel = new Label("Require: " + items[i].require, this.getSkin(), "small");
            requireLabel.setFontScale(0.8f);
            row.add(requireLabel).padLeft(5).width(390);

            t.add(row).pad(10).left().width(390);

            // Addons already owned get no button, so their panel shows only the name and
            // requirement.
            if (!items[i].have) {
                selectButton = new TextButton(LM.ui("select"), this.getSkin());
                selectButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Dialog d = new AddonConfirmDialog(shop, LM.ui("confirm"), MainGame.getInstance().getUiSkin(), "dialog", itemId);
                        // setTransform must be on for setScale to change how the dialog draws, so
                        // on mobile it shows at double size.
                        if (MainGame.mobile) {
                            d.setTransform(true);
                            d.setScale(2.0f);
                        }

                        Label m = new Label(LM.ui("confirmDialog"), MainGame.getInstance().getUiSkin());
                        m.setFontScale(1.5f);
                        m.setWrap(true);
                        m.setAlignment(Align.center);
                        d.getContentTable().add(m).width(500f);
                        QuickUi.addCloseButtonToWindow(d);
                        // Yes passes true and No passes false to AddonConfirmDialog.result. Enter
                        // and Escape both pass false, so only clicking Yes sends the selection.
                        d.button(LM.ui("yes"), true);
                        d.button(LM.ui("no"), false);
                        d.key(Input.Keys.ENTER, false);
                        d.key(Input.Keys.ESCAPE, false);
                        d.show(shop.getStage());


                        super.clicked(event, x, y);
                    }
                });
                t.add(selectButton).padLeft(10f);
            }

            // Every panel is a fixed 520 by 70 inside the 580 wide scroll pane, so long names or
            // requirements are not given more height.
            list.add(t).width(520f).height(70f).pad(3f).center();

            list.row();
        }

    }

    /**
     * The window's id tells the server which window the request belongs to. The "" + item
     * concatenation turns a null id into the text "null".
     */
    public void sendSelect(String item) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", "" + item);
        ServerRequest r = new ServerRequest(this.id, "select", values);
        MainGame.getInstance().getDataManager().send(r);
    }

    @Override
    public void setMsg(String m) {
        // The server's message is looked up through LM.chat before it is shown under the "Notice"
        // title.
        QuickUi.showErrorWindow("Notice", LM.chat(m), this.getStage());
    }
}
