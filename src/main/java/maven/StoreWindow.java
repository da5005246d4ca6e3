/*
 * Builds a store window with three tabs (outfits, mounts, others), a coin balance line, a boost
 * icon with its price, and a scrolling list of entries. Checking a tab sends a "change" request
 * naming that tab. The response handed to update refreshes the balance and boost price, then
 * rebuilds the list from the JSON array for whichever tab is checked. Buy buttons open a
 * PurchaseDialog and the boost icon opens a BoostDialog; on yes, each calls back into sendPurchase
 * or sendBoost here. Notices arrive through setMsg and are shown in an error window.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class StoreWindow extends DialogWindow {
    /**
     * Holds one row per catalogue entry and sits inside scrollPane; update clears and refills it.
     */
    private Table itemTable;
    /**
     * Reassigned for every row that update builds, so after a rebuild it refers only to the last
     * row's text column.
     */
    private Table entryTable;
    private ScrollPane scrollPane;
    /**
     * Likewise refers only to the most recently built buy button; each button's listener captures
     * its own entry id instead of reading this field.
     */
    private TextButton buyButton;
    /**
     * Package-visible toggle tabs; the ButtonGroup set up at the end of the constructor keeps
     * exactly one checked, and update reads which one is checked to choose the JSON key.
     */
    final Button outfitsButton = new TextButton(LM.ui("outfits"), getSkin(), "toggle");
    final Button mountsButton = new TextButton(LM.ui("mounts"), getSkin(), "toggle");
    final Button othersButton = new TextButton(LM.ui("others"), getSkin(), "toggle");
    private int selectedIndex = -1;
    private String mode = "sell";
    private Label balanceLabel;
    private Label priceLabel;

    public StoreWindow() {
        super(LM.ui("store"), 1.0f);

        setResizable(false);
        // A starting size only; the pack at the end of the constructor resizes the window to its
        // content.
        setBounds(0,0,600,400);
        setMovable(true);
        QuickUi.addCloseButtonToWindow(this);

        HorizontalGroup hGroup = new HorizontalGroup();

        outfitsButton.setWidth(60);
        mountsButton.setWidth(60);
        othersButton.setWidth(60);
        Table buttons = new Table(getSkin());
        buttons.add(outfitsButton).pad(5);
        buttons.add(mountsButton).pad(5);
        buttons.add(othersButton).pad(5);
        hGroup.addActor(buttons);

        add(hGroup);

        // Shared by all three tabs. Every change event builds a fresh map and sends a "change"
        // request for the tab that is checked at that moment. Because the group allows only one
        // checked tab, at most one request goes out per event.
        ChangeListener listener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                HashMap<String, String> data = new HashMap<String, String>();
                if (outfitsButton.isChecked()) {
                    data.put("selectTable", "outfits");
                    MainGame.getInstance().getDataManager().send(
                            new ServerRequest(id, "change", data));
                }
                if (mountsButton.isChecked()) {
                    data.put("selectTable", "mounts");
                    MainGame.getInstance().getDataManager().send(
                            new ServerRequest(id, "change", data));
                }
                if (othersButton.isChecked()) {
                    data.put("selectTable", "others");
                    MainGame.getInstance().getDataManager().send(
                            new ServerRequest(id, "change", data));
                }

            }
        };

        outfitsButton.addListener(listener);
        mountsButton.addListener(listener);
        othersButton.addListener(listener);

        row();
        // The coin purchase link is added only on non-mobile builds; clicking it opens an external
        // web page in the system browser.
        if (!MainGame.mobile) {
            Label url = new Label("Buy Helmo Coins by clicking ", getSkin());
            final Label link = new Label("here", getSkin());
            link.setColor(Color.BLUE);
            link.setFontScale(3.0f);
            link.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("https://game-store.example/site/store.php");
                }
            });

            HorizontalGroup group = new HorizontalGroup();
            group.addActor(url);
            group.addActor(link);
            add(group).pad(5);
            row();
        }

        final Label totalText = new Label("Total HC: ", getSkin(), "default");
        balanceLabel = new Label("", getSkin(), "default");
        final Image boostIcon = new Image(
                MainGame.getInstance().getAssetManager().getTexture("xp_boost"));
        // Opens a yes/no BoostDialog. Enter and Escape both map to false, so only the yes button
        // leads to sendBoost.
        boostIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StoreWindow window = StoreWindow.this;
                Dialog dlg = new BoostDialog(window,
                        LM.ui("buyStoreTitle"),
                        MainGame.getInstance().getUiSkin(), "dialog");
                Label msg = new Label(
                        LM.ui("buyStoreXpBoostMsg"), MainGame.getInstance().getUiSkin());
                msg.setFontScale(1.5f);
                msg.setWrap(true);
                msg.setAlignment(Align.center);
                dlg.getContentTable().add(msg).width(500);
                QuickUi.addCloseButtonToWindow(dlg);
                dlg.button(LM.ui("yes"), true);
                dlg.button(LM.ui("no"), false);
                dlg.key(Input.Keys.ENTER, false);
                dlg.key(Input.Keys.ESCAPE, false);
                dlg.show(window.getStage());
                super.clicked(event, x, y);
            }
        });

        HorizontalGroup balance = new HorizontalGroup();
        balance.addActor(totalText);
        balance.addActor(balanceLabel);
        add(balance).left().pad(5).width(300);
        // Initial text, replaced on each update with the server's boost value.
        priceLabel = new Label("Price: 60 ", getSkin(), "default");

        add(priceLabel).right().padTop(5);
        add(boostIcon).right().padTop(5);

        row();

        itemTable = new Table(getSkin());
        scrollPane = new ScrollPane(itemTable, getSkin());
        scrollPane.setFadeScrollBars(false);
        // A fixed 520x300 viewport; the 406-wide rows scroll vertically inside it.
        add(scrollPane).width(520).height(300).padBottom(10);

        row();

        // With a minimum and maximum of one, the tabs act like radio buttons and a checked tab
        // cannot be unchecked by clicking it again. With a minimum of one, the first tab added
        // (outfits) starts checked. The change listener, already attached, reacts to this as it
        // would to a click.
        ButtonGroup tabGroup = new ButtonGroup();
        tabGroup.setMinCheckCount(1);
        tabGroup.setMaxCheckCount(1);
        tabGroup.add(outfitsButton);
        tabGroup.add(mountsButton);
        tabGroup.add(othersButton);

        // Sizes the window to the preferred size of the rows added above.
        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    @Override
    public void update(ServerResponse data) {
        // A null response leaves the window unchanged.
        if (data == null)
            return;
        // Integer.parseInt throws NumberFormatException if balance is absent or not an integer.
        // This runs before any of the try blocks, so the exception reaches the caller and nothing
        // below is updated.
        int bal = Integer.parseInt(data.data.get("balance"));
        balanceLabel.setColor(Color.GOLD);
        balanceLabel.setText("" + bal);
        // The boost key carries the price shown beside the boost icon; string concatenation prints
        // a missing value as null.
        priceLabel.setText("Price: " + data.data.get("boost") + " ");

        // Only the checked tab's array is read, from the key outfit, mount or other.
        if (outfitsButton.isChecked()) {
            StoreWindow store = this;
            if (data != null)
                try {
                    // If parsing fails here, the catch below logs the error and the previous list
                    // stays, since the clear comes after. A failure while building rows leaves
                    // only the rows built so far.
                    StoreCatalog.OutfitEntry[] catalog =
                            StaticTools.getJson().fromJson(StoreCatalog.OutfitEntry[].class,
                                    data.data.get("outfit"));
                    store.itemTable.clear();
                    for (int i = 0; i < catalog.length; i++) {
                        // Passes the outfit id in the position where the mount branch passes the
                        // player's character key, together with the player's tints and ten empty
                        // item slots.
                        AvatarPreview ap = new AvatarPreview(new Item[10], true,
                                catalog[i].id, MainGame.getInstance().getPlayerState().getPlayer().getTints());

                        final Table row = new Table(store.getSkin());
                        row.setBackground(new NinePatchDrawable(
                                store.getSkin().getPatch("default-scroll")));
                        row.add(ap).width(100).height(100).pad(10).left();

                        // Copied into a final local so each buy listener keeps its own row's id
                        // rather than the loop index.
                        final String id = catalog[i].id;
                        store.entryTable = new Table(store.getSkin());
                        // Entries flagged as already owned get no buy button, only a name and
                        // price.
                        if (!catalog[i].have) {
                            store.buyButton = new TextButton(LM.ui("buy"), store.getSkin());
                            store.buyButton.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    store.confirmPurchase(id);
                                    super.clicked(event, x, y);
                                }
                            });
                            store.entryTable.add(store.buyButton).left().padTop(10);
                            store.entryTable.row();
                        }
                        Label elemName = new Label(catalog[i].name, store.getSkin(), "small");
                        store.entryTable.add(elemName).left().padTop(10);
                        store.entryTable.row();
                        Label priceText = new Label("Price: " + catalog[i].price, store.getSkin(), "small");
                        store.entryTable.add(priceText).left().padTop(10);
                        row.add(store.entryTable).pad(10).right();

                        // Each entry is a fixed 406x120 row, stacked one per line in itemTable.
                        store.itemTable.add(row).width(406).height(120).pad(3).center();
                        store.itemTable.row();
                    }
                } catch (Exception e) {
                    Gdx.app.error("StoreWindow", "could not show the store list", e);
                }
        } else if (mountsButton.isChecked()) {
            StoreWindow store = this;
            // Without a player object this branch does nothing and the old list stays.
            if (MainGame.getInstance().getPlayerState().getPlayer() != null)
                if (data != null)
                    try {
                        StoreCatalog.MountEntry[] catalog =
                                StaticTools.getJson().fromJson(StoreCatalog.MountEntry[].class,
                                        data.data.get("mount"));
                        store.itemTable.clear();
                        for (int i = 0; i < catalog.length; i++) {
                            AvatarPreview ap = new AvatarPreview(new Item[10], true,
                                    MainGame.getInstance().getPlayerState().getPlayer().getCharacterKey(),
                                    MainGame.getInstance().getPlayerState().getPlayer().getTints());
                            // Mount previews show the player's own character with the entry id
                            // applied as its mount.
                            ap.setMount(catalog[i].id);

                            final Table row = new Table(store.getSkin());
                            row.setBackground(new NinePatchDrawable(
                                    store.getSkin().getPatch("default-scroll")));
                            row.add(ap).width(100).height(100).pad(10).left();

                            final String id = catalog[i].id;
                            store.entryTable = new Table(store.getSkin());
                            if (!catalog[i].have) {
                                store.buyButton = new TextButton(LM.ui("buy"), store.getSkin());
                                store.buyButton.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        store.confirmPurchase(id);
                                        super.clicked(event, x, y);
                                    }
                                });
                                store.entryTable.add(store.buyButton).left().padTop(10);
                                store.entryTable.row();
                            }
                            Label elemName = new Label(catalog[i].name, store.getSkin(), "small");
                            store.entryTable.add(elemName).left().padTop(10);
                            store.entryTable.row();
                            Label priceText = new Label("Price: " + catalog[i].price, store.getSkin(), "small");
                            store.entryTable.add(priceText).left().padTop(10);
                            row.add(store.entryTable).pad(10).right();

                            store.itemTable.add(row).width(406).height(120).pad(3).center();
                            store.itemTable.row();
                        }
                    } catch (Exception e) {
                        Gdx.app.error("StoreWindow", "could not show the store list", e);
                    }
        } else if (othersButton.isChecked()) {
            StoreWindow store = this;
            if (MainGame.getInstance().getPlayerState().getPlayer() != null)
                if (data != null)
                    try {
                        StoreCatalog.OtherEntry[] catalog =
                                StaticTools.getJson().fromJson(StoreCatalog.OtherEntry[].class,
                                        data.data.get("other"));
                        store.itemTable.clear();
                        for (int i = 0; i < catalog.length; i++) {
                            // Other entries become a bare Item carrying only id and price, drawn
                            // by an ItemWidget whose index is the row position.
                            Item item = new Item();
                            item.id = catalog[i].id;
                            item.price = catalog[i].price;
                            ItemWidget iw = new ItemWidget(item, i);

                            final Table row = new Table(store.getSkin());
                            row.setBackground(new NinePatchDrawable(
                                    store.getSkin().getPatch("default-scroll")));
                            row.add(iw).width(100).height(100).pad(10).left();

                            final String id = catalog[i].id;
                            store.entryTable = new Table(store.getSkin());
                            // Unlike outfits and mounts, nothing checks the have flag here, so
                            // every row gets a buy button.
                            store.buyButton = new TextButton(LM.ui("buy"), store.getSkin());
                            store.buyButton.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    store.confirmPurchase(id);
                                    super.clicked(event, x, y);
                                }
                            });
                            store.entryTable.add(store.buyButton).left().padTop(10);
                            store.entryTable.row();
                            Label elemName = new Label(catalog[i].name, store.getSkin(), "small");
                            store.entryTable.add(elemName).left().padTop(10);
                            store.entryTable.row();
                            Label priceText = new Label("Price: " + catalog[i].price, store.getSkin(), "small");
                            store.entryTable.add(priceText).left().padTop(10);
                            row.add(store.entryTable).pad(10).right();

                            store.itemTable.add(row).width(406).height(120).pad(3).center();
                            store.itemTable.row();
                        }
                    } catch (Exception e) {
                        Gdx.app.error("StoreWindow", "could not show the store list", e);
                    }
        }
        // Re-packs so the window size follows the rebuilt content.
        pack();
    }

    /**
     * Opens a yes/no PurchaseDialog for the given entry id. As with the boost dialog, Enter and
     * Escape give false, so only yes reaches sendPurchase.
     */
    public void confirmPurchase(String id) {
        Dialog dlg = new PurchaseDialog(this, LM.ui("buyStoreTitle"),
                MainGame.getInstance().getUiSkin(), "dialog", id);
        Label msg = new Label(LM.ui("buyStoreMsg"), MainGame.getInstance().getUiSkin());
        msg.setFontScale(1.2f);
        msg.setWrap(true);
        msg.setAlignment(Align.center);
        dlg.getContentTable().add(msg).width(500);
        QuickUi.addCloseButtonToWindow(dlg);
        dlg.button(LM.ui("yes"), true);
        dlg.button(LM.ui("no"), false);
        dlg.key(Input.Keys.ENTER, false);
        dlg.key(Input.Keys.ESCAPE, false);
        dlg.show(getStage());
    }

    /**
     * Sends a boost request with an empty payload, tagged with the window's inherited id.
     */
    public void sendBoost() {
        HashMap<String, String> map = new HashMap<>();

        MainGame.getInstance().getDataManager().send(
                new ServerRequest(id, "boost", map));
    }

    public void sendPurchase(String id) {
        HashMap<String, String> map  = new HashMap<>();
        // The entry id is sent under the key slot; concatenating with an empty string turns a null
        // id into the text null.
        map.put("slot", id + "");

        MainGame.getInstance().getDataManager().send(
                new ServerRequest (this.id, "buy", map));
    }

    @Override
    public void setMsg(String msg) {
        // The incoming text is passed through LM.ui, like the other UI strings, and shown in a
        // window titled Notice.
        QuickUi.showErrorWindow("Notice", LM.ui(msg), getStage());
    }
}
