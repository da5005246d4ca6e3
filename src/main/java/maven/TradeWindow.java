/*
 * Builds the trade dialog from two panes stacked in one cell: a 20-slot storage grid for picking
 * items and a trade panel with two 3x3 offer grids plus action buttons, only one of them visible
 * at a time. Switching panes hides one, shows the other and sends a "change" request naming the
 * table the server should report, so that update can read the data that matches the visible pane.
 * The buttons turn user actions into requests through the data manager under this window's id:
 * "trade" with a tradeAction of confirm or cancel, and "add" with the selected storage slot
 * indexes. Offers, names and confirmation states come back only through update and are never
 * changed locally.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class TradeWindow extends DialogWindow implements TradeSlot.SlotListener {
    private Table tradePanel;
    private Table tradeButtonsTable;
    @SuppressWarnings("unused")
    private int selectedIndex=-1;
    private Table inventoryPane;
    private Table inventoryGrid;
    private TextButton cancelSelectButton;
    private TextButton confirmAddButton;
    private TextButton cancelAddButton;
    private TextButton selectItemButton;
    private TextButton confirmTradeButton;
    private Label ownNameLabel;
    private Label partnerNameLabel;
    private Label ownConfirmedLabel;
    private Label partnerConfirmedLabel;
    @SuppressWarnings("unused")
    private String tradeMode="sell";
    private Table ownSlotsTable;
    private Table partnerSlotsTable;
    /**
     * The own and partner arrays each hold 9 slots and the inventory array holds 20; the
     * constructor creates them all and update only refills them.
     */
    private TradeSlot[] ownSlots;
    private TradeSlot[] partnerSlots;
    private TradeSlot[] inventorySlots;
    /**
     * Last offers parsed from the server; they are replaced whole on each update that carries
     * trade data.
     */
    private Item[] ownOffer=null;
    private Item[] partnerOffer=null;

    public TradeWindow(){
        super(LM.ui("trade"),1.0f);
        setResizable(false);
        // The window is placed at the origin; pack at the end of the constructor then resizes it
        // to fit its content.
        setBounds(0,0,600f,300f);
        setMovable(true);
        QuickUi.addCloseButtonToWindow(this);
        setColor(1,1,1,1f);
        // A Stack lays every child over the same area, so which pane is shown depends only on
        // setVisible.
        var st = new Stack();

        // Inventory pane
        inventorySlots = new TradeSlot[20];
        inventoryPane = new Table(getSkin());
        inventoryGrid = new Table(getSkin());
        var storageLabel = new Label(LM.ui("storage"),getSkin());
        storageLabel.setFontScale(1.3f);
        // The title spans all 5 columns, so the slots start on the row below it.
        inventoryGrid.add(storageLabel).colspan(5).row();
        // 20 slots grid
        var col=0;
        // Breaks to a new row after every fifth slot, so the 20 slots form 4 rows of 5, indexed
        // left to right and top to bottom.
        for(var i=0;i<inventorySlots.length;i++){
            var slot = new TradeSlot(null,i,this);
            inventoryGrid.add(slot).width(TradeSlot.slotSize).height(TradeSlot.slotSize).pad(2);
            inventorySlots[i]=slot;
            col++;
            if(col>=5){col=0;inventoryGrid.row();}
        }
        inventoryPane.add(inventoryGrid).width(400f).height(250f);
        inventoryPane.row();
        // Inventory pane confirm/cancel
        var w = new Table(getSkin());
        confirmAddButton = new TextButton(LM.ui("confirm"),getSkin());
        // Sends the selected slots first, then asks the server for trade data again and brings
        // back the trade panel.
        confirmAddButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                addItemsToTrade();
                inventoryPane.setVisible(false);
                changeTable("trade");
                tradePanel.setVisible(true);
                super.clicked(event, x, y);
            }});
        w.add(confirmAddButton).pad(2);
        cancelAddButton = new TextButton(LM.ui("cancel"),getSkin());
        // Goes back to the trade panel without sending an add request.
        cancelAddButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                inventoryPane.setVisible(false);
                changeTable("trade");
                tradePanel.setVisible(true);
                super.clicked(event, x, y);
            }});
        w.add(cancelAddButton).pad(2);
        inventoryPane.add(w).width(100f).height(100f);
        inventoryPane.setVisible(false);
        st.addActor(inventoryPane);

        // Trade pane
        tradePanel = new Table(getSkin());

        var t = new Table(getSkin());

        // Nine slots per side, three per row, so each offer shows as a 3x3 grid; update shows
        // only the first 9 entries of an offer array.
        ownSlots = new TradeSlot[9];
        ownSlotsTable = new Table(getSkin());
        ownNameLabel = new Label(LM.ui("storage"),getSkin());
        ownNameLabel.setFontScale(1.3f);
        ownSlotsTable.add(ownNameLabel).colspan(3);
        ownSlotsTable.row();
        // Own slots
        col=0;
        for(var i=0;i<ownSlots.length;i++){
            var slot = new TradeSlot(null,i,this);
            ownSlotsTable.add(slot).width(TradeSlot.slotSize).height(TradeSlot.slotSize).pad(1);
            ownSlots[i]=slot;
            col++;
            if(col>=3){col=0;ownSlotsTable.row();}
        }
        ownSlotsTable.row();
        // Own confirmed label
        ownConfirmedLabel = new Label(LM.ui("storage"),getSkin());
        ownConfirmedLabel.setFontScale(1.3f);
        ownConfirmedLabel.setColor(Color.GREEN);
        ownSlotsTable.add(ownConfirmedLabel).colspan(3);
        // The partner grid below gets a larger left pad, 40 against 5, which leaves a gap between
        // the two offers.
        t.add(ownSlotsTable).top().padLeft(5).padTop(20);
        // Partner slots
        partnerSlots = new TradeSlot[9];
        partnerSlotsTable = new Table(getSkin());
        partnerNameLabel = new Label(LM.ui("storage"),getSkin());
        partnerNameLabel.setFontScale(1.3f);
        partnerSlotsTable.add(partnerNameLabel).colspan(3);
        partnerSlotsTable.row();
        // Partner slots
        col=0;
        for(var i=0;i<partnerSlots.length;i++){
            var slot = new TradeSlot(null,i,this);
            partnerSlotsTable.add(slot).width(TradeSlot.slotSize).height(TradeSlot.slotSize).pad(1);
            partnerSlots[i]=slot;
            col++;
            if(col>=3){col=0;partnerSlotsTable.row();}
        }
        partnerSlotsTable.row();
        // Partner confirmed label
        partnerConfirmedLabel = new Label(LM.ui("storage"),getSkin());
        partnerConfirmedLabel.setFontScale(1.3f);
        partnerConfirmedLabel.setColor(Color.GREEN);
        partnerSlotsTable.add(partnerConfirmedLabel).colspan(3);
        t.add(partnerSlotsTable).top().padLeft(10+30).padTop(20);
        tradePanel.add(t).top().padLeft(5).padTop(20);
        tradePanel.row();

        // Trade buttons
        tradeButtonsTable = new Table(getSkin());
        selectItemButton = new TextButton(LM.ui("selectItem"),getSkin());
        // Shows the storage grid and tells the server to switch to the "inventory" table, so later
        // updates carry mainInventory.
        selectItemButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                inventoryPane.setVisible(true);
                changeTable("inventory");
                tradePanel.setVisible(false);
                super.clicked(event, x, y);
            }});
        tradeButtonsTable.add(selectItemButton).pad(2);
        cancelSelectButton = new TextButton(LM.ui("cancel"),getSkin());
        // Cancels the whole trade through the server and leaves the panes as they are.
        cancelSelectButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                cancelTrade();
                super.clicked(event, x, y);
            }});
        tradeButtonsTable.add(cancelSelectButton).pad(2);
        confirmTradeButton = new TextButton(LM.ui("confirm"),getSkin());
        confirmTradeButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                confirmTrade();
                super.clicked(event, x, y);
            }});
        tradeButtonsTable.add(confirmTradeButton).pad(2);
        // The row is 500 pixels wide, so the three buttons sit centred under both offer grids.
        tradePanel.add(tradeButtonsTable).width(280f+20f+200f).height(100f);
        st.addActor(tradePanel);

        // The stack expands to fill the window's content area, so both panes get the same space.
        add(st).expand().fill();
        row();
        pack();
    }

    @Override
    public void act(float dt) {
        super.act(dt);
    }

    @Override
    public void draw(Batch batch,float parentAlpha){
        super.draw(batch,parentAlpha);
    }

    /**
     * The branch follows the visible pane: while the storage grid is shown only mainInventory is
     * read, and otherwise only the trade keys are read.
     */
    @Override
    public void update(ServerResponse state){
        if(this.inventoryPane.isVisible()){
            if(state.data.get("mainInventory")!=null){
                var inv = StaticTools.getJson().fromJson(Item[].class,state.data.get("mainInventory"));
                // Item i of the parsed array goes to storage slot i, which matches the slotIndex
                // later sent by addItemsToTrade.
                for(var i=0;i<inv.length;i++){
                    inventorySlots[i].setItem(inv[i]);
                }
            }
        }else{
            // Trade data is applied only when trade1 is present; name1, name2, trade2 and both
            // confirmation flags are read in the same update.
            if(state.data.get("trade1")!=null){
                ownOffer = StaticTools.getJson().fromJson(Item[].class,state.data.get("trade1"));
                partnerOffer = StaticTools.getJson().fromJson(Item[].class,state.data.get("trade2"));
                var ownName = state.data.get("name1");
                var partnerName = state.data.get("name2");
                // Names are shortened to 11 characters to fit above a three-slot grid; a
                // 15-character name keeps its first 11.
                if(ownName.length()>11)
                    ownName = ownName.substring(0,11);
                if(partnerName.length()>11)
                    partnerName = partnerName.substring(0,11);
                ownNameLabel.setText(ownName);
                partnerNameLabel.setText(partnerName);
                // Both labels are cleared before being set again, so a confirmation that is no
                // longer reported disappears on the next update.
                ownConfirmedLabel.setText("");
                partnerConfirmedLabel.setText("");
                // Boolean.parseBoolean gives true only for "true", in any letter case; a missing
                // key or any other text leaves the label empty.
                if(Boolean.parseBoolean(state.data.get("confirmed1"))){
                    ownConfirmedLabel.setText("Confirmed!");
                }
                if(Boolean.parseBoolean(state.data.get("confirmed2"))){
                    partnerConfirmedLabel.setText("Confirmed!");
                }
                // Slots beyond the length of the offer array are cleared, so a shorter offer
                // leaves no earlier items showing in the later slots.
                for(var i=0;i<ownSlots.length;i++){
                    ownSlots[i].setItem(i<ownOffer.length?ownOffer[i]:null);
                }
                for(var i=0;i<partnerSlots.length;i++){
                    partnerSlots[i].setItem(i<partnerOffer.length?partnerOffer[i]:null);
                }
            }
        }
    }

    /**
     * Sends only the action; the server's next update shows the result through the confirmation
     * labels.
     */
    public void confirmTrade(){
        var reqData = new HashMap<String,String>();
        reqData.put("tradeAction", "confirm");
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "trade", reqData));
    }
    public void cancelTrade(){
        var reqData = new HashMap<String,String>();
        reqData.put("tradeAction", "cancel");
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "trade", reqData));
    }

    /**
     * Joins the slotIndex of each selected storage slot with "|" in ascending order: with slots 2,
     * 5 and 7 selected the value is "2|5|7".
     */
    public void addItemsToTrade(){
        var selectedSlots="";
        for(var i=0;i<this.inventorySlots.length;i++){
            if(this.inventorySlots[i].selected){
                if(selectedSlots=="")
                    selectedSlots+=""+inventorySlots[i].slotIndex;
                else
                    selectedSlots+="|"+inventorySlots[i].slotIndex;
            }
        }
        // When no slot is selected the method returns without sending anything.
        if(selectedSlots=="") return;
        var data = new HashMap<String,String>();
        data.put("addItens", selectedSlots);
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "add", data));
    }

    @Override
    public void setMsg(String msg){
        QuickUi.showErrorWindow("Notice", LM.processMessageString(msg), getStage());
    }

    /**
     * Called with "inventory" when the storage grid opens and with "trade" when it closes, which
     * sets what later updates contain.
     */
    public void changeTable(String tab){
        var reqData = new HashMap<String,String>();
        reqData.put("selectTable", tab);
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", reqData));
    }
}
