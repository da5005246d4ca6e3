/*
 * A window listing the spells the server sells, each with its icon, name, group, level and price.
 * update reads a "spell" StoreEntry array and rebuilds one row per entry whose id matches a
 * SpellType. Spells not yet owned get a buy button that opens a yes/no dialog; answering yes calls
 * buySpell, which sends a "buy" request carrying the spell id. setMsg shows server messages in a
 * notice window.
 */
package maven;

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

public final class SpellShopWindow extends DialogWindow {

    private Table listTable;
    /**
     * Reassigned for every row; it holds the text column of the row being built.
     */
    private Table rowTable;
    private ScrollPane scrollPane;

    /**
     * Also rebuilt per row; each row's listener captures its own spellId, so reuse of this field
     * does not mix up purchases.
     */
    private TextButton buyButton;

    private int selectedIndex = -1;

    public SpellShopWindow() {
        super(LM.ui("spellShop"), 1.0f);

        setResizable(false);
        setBounds(0, 0, 600, 400);
        setMovable(true);
        QuickUi.addCloseButtonToWindow(this);
        setColor(1f, 1f, 1f, 1f);

        // The introductory text wraps at the 550-unit width of its cell.
        final Label body = new Label(LM.ui("descSpellShopBody"), this.getSkin(), "default");
        body.setWrap(true);
        this.add(body).width(550).left().padTop(15).padBottom(15);
        this.row();
        this.listTable = new Table(this.getSkin());
        this.scrollPane = new ScrollPane(this.listTable, getSkin());
        this.scrollPane.setFadeScrollBars(false);
        this.add(this.scrollPane).width(550).height(300).padBottom(10);

        this.pack();
    }

    @Override
    public void act(float i) {
        super.act(i);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void update(ServerResponse sr) {
        // With no player or no response the method returns early and the current list stays on
        // screen.
        if (MainGame.getInstance().getPlayerState().getPlayer() == null || sr == null) {
            return;
        }
        StoreEntry[] spells = StaticTools.getJson().fromJson(StoreEntry[].class,
                sr.data.get("spell"));
        this.listTable.clear();

        for (int i = 0; i < spells.length; i++) {
            Table row = new Table(getSkin());

            row.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

            // spellId is final so the click listener can capture it; the entry's id is turned into
            // a string and looked up by name.
            final String spellId;
            SpellType spell = SpellType.fromName(spellId = spells[i].id + "");
            // Entries with no matching SpellType are skipped and get no row.
            if (spell == null) {
                continue;
            }
            this.rowTable = new Table(getSkin());
            buyButton = new TextButton(LM.ui("buy"), this.getSkin());

            // The buy listener, like the button itself further down, is only set up for spells the
            // player does not have.
            if (!spells[i].have) {
                buyButton.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent e, float x, float y) {
                        final String s = spellId;
                        Dialog dialog = new Dialog(LM.ui("buySpellShopTitle"), MainGame.getInstance().getUiSkin(), "dialog") {
                            @Override
                            public void result(Object object) {
                                // result receives the value given to dialog.button: true for yes,
                                // false for no.
                                boolean selectedYes = (boolean) object;
                                if (selectedYes) {
                                    SpellShopWindow.this.buySpell(s);
                                }
                                // The dialog is removed after either answer.
                                remove();
                            }
                        };
                        // On mobile the dialog is drawn at double scale; setTransform is needed
                        // for a group's scale to apply to its children.
                        if (MainGame.mobile) {
                            dialog.setTransform(true);
                            dialog.setScale(2f);
                        }
                        Label body = new Label(LM.ui("buySpellShopMsg"), MainGame.getInstance().getUiSkin());
                        body.setFontScale(1.5f);
                        body.setWrap(true);
                        body.setAlignment(Align.center);
                        dialog.getContentTable().add(body).width(500);
                        QuickUi.addCloseButtonToWindow(dialog);
                        dialog.button(LM.ui("yes"), true);
                        dialog.button(LM.ui("no"), false);
                        // Enter and Escape both answer false, so no key press can buy a spell.
                        dialog.key(com.badlogic.gdx.Input.Keys.ENTER, false);
                        dialog.key(com.badlogic.gdx.Input.Keys.ESCAPE, false);
                        dialog.show(SpellShopWindow.this.getStage());
                        super.clicked(e, x, y);
                    }
                });
            }
            Image icon = new Image(spell.getIcon(0).getTexture());
            row.add(icon).padLeft(10f).height(50f).width(50f);

            // Prices of 1000 or more use integer division: 2500 shows as "2k", dropping the
            // remainder.
            String sPrice = "" + spells[i].price;
            if (spells[i].price >= 1000) {
                sPrice = (spells[i].price / 1000) + "k";
            }

            Label nameLabel = new Label("Name: " + StaticTools.UpperCaseWords(spell.lowerName, "_"), this.getSkin(), "small");
            rowTable.add(nameLabel).padLeft(5f).width(310f);
            rowTable.row();

            Label groupLabel = new Label("Group: " + spell.group + " - Level: " + spell.level, this.getSkin(), "small");
            rowTable.add(groupLabel).padLeft(5f).width(310f);
            rowTable.row();

            Label priceLabel = new Label("Price: " + sPrice, this.getSkin(), "small");
            rowTable.add(priceLabel).padLeft(5f).width(310f);

            row.add(rowTable).pad(10).left().width(340f);

            if (!spells[i].have) {
                row.add(buyButton).padRight(10f);
            }

            // Each spell row is a 500x70 pane with its icon, a 340-wide text column and, when
            // unowned, the buy button.
            listTable.add(row).width(500).height(70f).pad(3).center();

            this.listTable.row();

        }
    }

    /**
     * The request names this window, the "buy" action and the spell id under "id".
     */
    public void buySpell(String spellId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + spellId);
        MainGame.getInstance().getDataManager().send(new ServerRequest(this.id, "buy", map));
    }

    @Override
    public void setMsg(String message) {
        // Server messages go through LM.chat and appear in a "Notice" window on this window's
        // stage.
        QuickUi.showErrorWindow("Notice", LM.chat(message), this.getStage());
    }

}
