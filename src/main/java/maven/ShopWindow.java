/*
 * A shop dialog that lists the items the server offers and takes the player's trades. update
 * parses the "buy" and "sell" item arrays from a server response, and refreshItems rebuilds a grid
 * of ShopSlots for the current mode, so update must run before any grid is built. Clicking a slot
 * calls onSlotClicked, which fills the detail panel with an optional quantity slider, an action
 * button and the item's stats. The action button sends a ServerRequest naming this window, the
 * mode and the slot. setMsg shows server replies in the bottom strip.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class ShopWindow extends DialogWindow implements ShopSlot.SlotListener {

    private Table itemTable;
    private Table detailTable;
    private Table messageTable;

    private ScrollPane scrollPane;

    private TextButton actionButton;
    private TextButton buyTabButton;
    private TextButton sellTabButton;

    private Slider quantitySlider;

    private int selectedSlot = -1;
    /**
     * Either "buy" or "sell"; it picks which array refreshItems shows and which action the request
     * names. It starts as "sell".
     */
    private String mode = "sell";
    /**
     * Indexed like the item arrays, with null where the item entry was null.
     */
    private ShopSlot[] buySlots;
    private ShopSlot[] sellSlots;
    private Item[] buyItems = null;
    private Item[] sellItems = null;

    /**
     * Three rows are laid out: the tab buttons, then the 550x300 scrolling grid beside a 150x200
     * detail panel, then a 550x50 message strip.
     */
    public ShopWindow() {
        super(LM.ui("shop"), 1.0f);

        setResizable(false);
        setBounds(0, 0, Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
        setMovable(true);
        QuickUi.addCloseButtonToWindow(this);

        Table tabTable = new Table(getSkin());
        buyTabButton = new TextButton(LM.ui("buy"), getSkin());
        buyTabButton.addListener(new ClickListener() {

            // The buy tab sets mode to "sell" and the sell tab sets it to "buy"; each rebuilds the
            // grid at once.
            @Override
            public void clicked(InputEvent e, float x, float y) {
                ShopWindow.this.mode = "sell";
                ShopWindow.this.refreshItems();
                super.clicked(e, x, y);
            }
        });
        tabTable.add(buyTabButton).pad(2);
        sellTabButton = new TextButton(LM.ui("sell"), getSkin());
        sellTabButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent e, float x, float y) {
                ShopWindow.this.mode = "buy";
                ShopWindow.this.refreshItems();
                super.clicked(e, x, y);
            }
        });
        tabTable.add(sellTabButton).pad(2);
        this.add(tabTable).padBottom(2F);
        this.row();
        this.itemTable = new Table(this.getSkin());
        this.scrollPane = new ScrollPane(this.itemTable, getSkin());
        this.scrollPane.setFadeScrollBars(false);
        this.add(this.scrollPane).width(550).height(300);
        this.itemTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));
        this.detailTable = new Table(getSkin());
        this.add(this.detailTable).pad(10f).width(150f).height(200f);
        this.row();
        this.messageTable = new Table(this.getSkin());
        this.add(this.messageTable).pad(5f).width(550).height(50);
        this.messageTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

        // pack sizes the window to the preferred size of these cells.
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
        // Both arrays are replaced from the response's "buy" and "sell" entries before the grid is
        // rebuilt for the current mode.
        this.buyItems = StaticTools.getJson().fromJson(Item[].class,
                sr.data.get("buy"));
        this.sellItems = StaticTools.getJson().fromJson(Item[].class,
                sr.data.get("sell"));

        this.refreshItems();
    }

    public void refreshItems() {
        // The detail panel is cleared as well, so details of an item from the previous list are
        // not left on screen.
        this.itemTable.clear();
        this.detailTable.clear();

        if (this.mode.equals("buy")) {
            this.buySlots = new ShopSlot[this.buyItems.length];
            int j = 0;
            // i is the array index given to each slot, so server slot numbers match array
            // positions even when null entries are skipped; j counts placed slots and starts a new
            // row after 10. Example: twelve entries with index 3 null put indices 0-2 and 4-10 on
            // the first row and 11 on the second.
            for (int i = 0; i < this.buyItems.length; i++) {
                if (this.buyItems[i] != null) {
                    ShopSlot slot = new ShopSlot(this.buyItems[i], i, this);
                    this.itemTable.add(slot).width(ShopSlot.slotSize).height(ShopSlot.slotSize).pad(1f);
                    this.buySlots[i] = slot;
                    j++;
                    if (j >= 10) {
                        this.itemTable.row();
                        j = 0;
                    }
                }
            }
            // The "empty" label appears only for a zero-length array; an array holding only nulls
            // leaves a blank grid.
            if (this.buyItems.length == 0) {
                Label lEmpty = new Label(LM.ui("empty"), this.getSkin());
                this.itemTable.add(lEmpty);
            }
        } else {
            this.sellSlots = new ShopSlot[this.sellItems.length];
            int j = 0;
            for (int i = 0; i < this.sellItems.length; i++) {
                if (this.sellItems[i] != null) {
                    ShopSlot slot = new ShopSlot(this.sellItems[i], i, this);
                    this.itemTable.add(slot).width(ShopSlot.slotSize).height(ShopSlot.slotSize).pad(1f);
                    this.sellSlots[i] = slot;
                    j++;
                    if (j >= 10) {
                        this.itemTable.row();
                        j = 0;
                    }
                }
            }
            if (this.sellItems.length == 0) {
                Label lEmpty = new Label(LM.ui("empty"), this.getSkin());
                this.itemTable.add(lEmpty);
            }
        }
    }

    @Override
    public void onSlotClicked(final int slot, Item i) {

        this.messageTable.clear();

        this.detailTable.clear();
        Label label;

        // A quantity slider from 1 to the item's quantity, in steps of 1, is offered only in "buy"
        // mode for items in stock.
        if (i.quantity > 0 && this.mode.equals("buy")) {
            this.quantitySlider = new Slider(1, i.quantity, 1, false, getSkin());

            final Label valueLabel = new Label("1", getSkin(), "menu-title");
            this.detailTable.add(valueLabel).padBottom(5).center();
            this.detailTable.row();

            quantitySlider.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The label, which starts at "1" to match the slider minimum, is updated only
                    // while the thumb is being dragged.
                    if (quantitySlider.isDragging()) {
                        valueLabel.setText("" + ((int) ShopWindow.this.quantitySlider.getValue()));
                    }
                }
            });

            this.detailTable.add(quantitySlider).padBottom(8);
            this.detailTable.row();

        }

        if (i.quantity > 0) {
            // The button caption is the opposite of the mode: "buy" mode shows the "sell" text.
            this.actionButton = new TextButton((this.mode.equals("buy") ? LM.ui("sell") : LM.ui("buy")), getSkin());
            // Window id and mode are captured when the slot is selected, so the request names that
            // mode, while the quantity check below reads the mode at the time of the button press.
            final String windowId = this.id;
            final String currentMode = this.mode;
            actionButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent e, float x, float y) {

                    if (slot >= 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("slot", "" + slot);
                        if (ShopWindow.this.mode.equals("buy")) {
                            // The quantity is the slider value truncated to an int and sent as
                            // "qtde".
                            map.put("qtde", "" + ((int) ShopWindow.this.quantitySlider.getValue()));
                        }
                        MainGame.getInstance().getDataManager().send(new ServerRequest(windowId, currentMode, map));
                    }

                    super.clicked(e, x, y);
                }
            });

            this.detailTable.add(actionButton).padBottom(5);
            this.detailTable.row();

        }

        // An item with no type gets a blank title and a wrapped 400-wide notice instead of its
        // stats.
        if (i.getType() == null) {
            label = new Label("", this.getSkin(), "menu-title");
            this.detailTable.add(label).padBottom(2);
            this.detailTable.row();
            Label.LabelStyle labelStyleS = new Label.LabelStyle(MainGame.getInstance().getFontManager().getFont(
                    FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL), Color.WHITE);
            label = new Label(LM.ui("invalidItemType"), labelStyleS);
            label.setWidth(400f);
            label.setWrap(true);
            this.detailTable.add(label).left().padBottom(10).size(label.getWidth(), label.getPrefHeight());
        } else {
            label = new Label(i.getType().getDisplayName(), this.getSkin());
            this.detailTable.add(label).padBottom(5);
            this.detailTable.row();
            Image image = new Image(i.getType().getIcon(i.style));
            this.detailTable.add(image).padBottom(3).width(70).height(70).center();
            this.detailTable.row();

            // The level, magic and vocation rows appear only when level or magic is above zero or
            // the vocation text is non-empty.
            if (i.getType().level > 0) {
                label = new Label(LM.ui("level") + ": " + i.getType().level, this.getSkin());
                this.detailTable.add(label).left().size(label.getWidth(), label.getHeight());
                this.detailTable.row();
            }
            if (i.getType().magic > 0) {
                label = new Label(LM.ui("magic") + ": " + i.getType().magic, this.getSkin());
                this.detailTable.add(label).left().size(label.getWidth(), label.getHeight());
                this.detailTable.row();
            }
            if (!i.getType().getConcatVocations().equals("")) {
                label = new Label(i.getType().getConcatVocations(), this.getSkin());
                this.detailTable.add(label).left().size(label.getWidth(), label.getHeight());
                this.detailTable.row();
            }
        }

        // Re-packing lets the window fit the new detail content.
        this.pack();
    }

    @Override
    public void setMsg(String message) {
        this.messageTable.clear();
        // The new message replaces any earlier one after LM.processMessageString has handled it.
        Label lMessage = new Label(LM.processMessageString(message), this.getSkin());
        this.messageTable.add(lMessage);
    }
}
