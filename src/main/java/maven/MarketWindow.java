/*
 * A market dialog with three tabs: open offers, the player's own offers, and items to collect. A
 * "change" request is sent whenever the checked tab changes. In the offers tab, picking an item
 * (by group, by search or from the item list) sends a "list" request for that item id. From there
 * the player can trade against an existing offer or create a new one. Every request goes through
 * the data manager as a ServerRequest that carries ownerId, which create copies from the response
 * id. update reads a response according to whichever tab is checked at that moment, not according
 * to what the response contains. Cancel and collect actions first pass through the yes/no dialog
 * in confirmAction before sendAction sends them.
 */
package maven;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.MarketOffersData;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class MarketWindow extends DialogWindow
{
    /**
     * The check state of these three buttons decides both which panel is shown and which branch
     * update takes.
     */
    final Button offersButton = new TextButton(LM.ui("offers"), getSkin(), "toggle");
    final Button myOffersButton = new TextButton(LM.ui("myOffers"), getSkin(), "toggle");
    final Button collectButton = new TextButton(LM.ui("collect"), getSkin(), "toggle");

    /**
     * All three panels sit in one Stack, and tabListener keeps exactly one of them visible.
     */
    private Table marketPanel, myOffersPanel, collectPanel;


    /**
     * groupList narrows itemList, and a click in itemList selects the item whose offers are
     * requested.
     */
    List<String> groupList;
    List<String> itemList;

    /**
     * sellOffers is filled with offers whose sale is not 0, and buyOffers with offers whose sale
     * is 0. The buy confirm button acts on the sellOffers selection, and the sell confirm button
     * acts on the buyOffers selection.
     */
    List<MarketOffersData> sellOffers;
    List<MarketOffersData> buyOffers;

    private String[] loadingText = new String[] { "Loading..." };


    private TextField searchField;
    TextField priceField;

    Table itemIconTable;
    /**
     * amountSlider sets the quantity of a new offer, while buySlider and sellSlider set the
     * quantity taken from an existing offer.
     */
    private Slider amountSlider;
    private Slider buySlider, sellSlider;
    Label amountLabel;
    Label buyLabel, sellLabel;
    private Label totalLabel;
    /**
     * This label is replaced each time an item is picked, and update writes itemBalance into
     * whichever label is current.
     */
    Label itemBalanceLabel;

    
    private int pendingIndex = -1;
    /**
     * tradeMode is 0 in sell mode and 1 in buy mode. It is sent as the "sale" field, and it
     * decides whether update caps amountSlider at itemBalance.
     */
    private int tradeMode = 0;
    /**
     * Both balances are parsed from the "balance" and "balanceItem" fields of an offers-tab
     * response.
     */
    private int goldBalance = 0, itemBalance = 0;
    /**
     * ownerId is empty until create runs, and it goes into every request this window sends.
     */
    String ownerId = "";
    /**
     * cooldownStart is a time in whole seconds. A nonzero value means itemList is disabled until
     * act turns it back on.
     */
    long cooldownStart = 0;

    public MarketWindow()
    {
        super(LM.ui("market"), 1.0f);
        this.setResizable(false);
        // These bounds do not last: pack at the end of the constructor resizes the window to its
        // content.
        setBounds(0, 0, 900, 600);
        this.setMovable(true);
        QuickUi.addCloseButtonToWindow(this);

        HorizontalGroup tabGroup = new HorizontalGroup();
        offersButton.setWidth(60);
        myOffersButton.setWidth(60);
        collectButton.setWidth(60);

        Table tabButtons = new Table(getSkin());
        tabButtons.add(offersButton).pad(5);
        tabButtons.add(myOffersButton).pad(5);
        tabButtons.add(collectButton).pad(5);
        tabGroup.addActor(tabButtons);

        // One listener serves all three buttons. It reads every button's state instead of the
        // actor that fired, so the visible panels always match the current checks whichever button
        // changed.
        ChangeListener tabListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                HashMap <String, String> data = new HashMap<>();
                marketPanel.setVisible(offersButton.isChecked());
                myOffersPanel.setVisible(myOffersButton.isChecked());
                collectPanel.setVisible(collectButton.isChecked());
                // When several panels are visible, the first in the order market, myoffers,
                // collect wins the "selectTable" value.
                if( marketPanel.isVisible()) data.put("selectTable", "market");
                else
                if(myOffersPanel.isVisible()) data.put("selectTable", "myoffers");
                else
                if(collectPanel.isVisible()) data.put("selectTable", "collect");

                // No request is sent when no tab is checked. tabButtonGroup keeps exactly one checked,
                // so after setup this is only a guard.
                if(!data.isEmpty()) MainGame.getInstance().getDataManager().send( new ServerRequest(ownerId, "change", data ));
            }
        };

        offersButton.addListener(tabListener);
        myOffersButton.addListener(tabListener);
        collectButton.addListener(tabListener);

        this.add(tabGroup).padTop(-5).row();

        marketPanel = new Table(getSkin());
        myOffersPanel = new Table(getSkin());
        collectPanel = new Table(getSkin());


        searchField = new TextField("", getSkin());
        searchField.setMaxLength(20);
        // Matching is a case-insensitive substring test on the full item list. For example, the
        // query "SW" keeps every name that contains "sw" in any case.
        searchField.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                TextField textField = (TextField) actor;
                String query = textField.getText();

                // An empty query leaves this array empty, so clearing the field empties itemList
                // instead of showing every item.
                String[] filteredItems = new String[0];

                if (!query.equals("")) {
                    // Lista todos os itens disponíveis
                    ArrayList<String> allItems = new ArrayList<>(Arrays.asList(ItemType.getItemsList()));

                    // Filtra os itens que contêm a string do campo de pesquisa
                    Iterator<String> iterator = allItems.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (!item.toLowerCase().contains(query.toLowerCase())) {
                            iterator.remove(); // Remove itens que não correspondem à pesquisa
                        }
                    }

                    // Converte a lista filtrada de volta para um array
                    filteredItems = allItems.toArray(new String[0]);

                }

                // Atualiza a lista visual com os itens filtrados
                itemList.setItems(filteredItems);
            }
        });


        String[] groupss = new String[2];
        groupss[0] = "Legs";
        groupss[1] = "Armor";

        // The group names come from ItemType.getGroupsList, and a click on one fills itemList by
        // matching each item's group or weaponType against it.
        groupList = new com.badlogic.gdx.scenes.scene2d.ui.List<>(MainGame.getInstance().getUiSkin());
        groupList.setItems(ItemType.getGroupsList());
        com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle listStyle = groupList.getStyle();
        listStyle.fontColorUnselected = Color.LIGHT_GRAY;
        listStyle.fontColorSelected = Color.WHITE;
        groupList.setStyle(listStyle);
        groupList.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String selectedGroup = groupList.getSelected();
                if (selectedGroup == null) return;

                ArrayList<String> filteredItems = new ArrayList<>();
                for (String itemName : ItemType.getItemsList()) {
                    // A display name becomes an item id by lowercasing it and turning spaces into
                    // underscores, so "Iron Sword" becomes "iron_sword". The same rule is used in
                    // the itemList click handler and in the create-offer handler.
                    String itemId = itemName.toLowerCase().replace(" ", "_");
                    String group = ItemType.getItemTypeById(itemId).group;
                    String weaponType = ItemType.getItemTypeById(itemId).weaponType;
    
                    // Both comparisons ignore case, so a group name matches either an item's group
                    // or its weaponType.
                    if (group.equalsIgnoreCase(selectedGroup) || weaponType.equalsIgnoreCase(selectedGroup)) {
                        filteredItems.add(itemName);
                    }
                }
    
                String[] filteredArray = filteredItems.toArray(new String[0]);
                itemList.setItems(filteredArray);

            }
        });



        itemList = new List<>(MainGame.getInstance().getUiSkin());
        List.ListStyle listStyle2 = itemList.getStyle();
        listStyle2.fontColorUnselected = Color.LIGHT_GRAY;
        listStyle2.fontColorSelected = Color.WHITE;
        itemList.setStyle(listStyle2);
        // Picking an item shows its icon with a fresh balance label reading "0", disables
        // itemList, and sends a "list" request for the item's id.
        itemList.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                String selectedName = itemList.getSelected();
                if (selectedName == null) return;

                String id = selectedName.toLowerCase().replace(" ", "_");
         
                ItemType itemType = ItemType.getItemTypeById(id);
                // A name whose derived id has no ItemType does nothing: no icon is shown and no
                // request is sent.
                if (itemType != null) {
                    Item item = new Item(ItemType.getItemTypeById(id));
                    Image icon = new Image( item.getType().getIcon(item.style));
                    // The previous icon and balance label are removed first, so only the newest
                    // pick is shown.
                    itemIconTable.clear();
                    itemIconTable.add(icon).pad(2).width(60).height(60).center();
                    itemIconTable.row();
                    itemBalanceLabel = new Label("0", getSkin(), "default");
                    itemIconTable.add(itemBalanceLabel);
                    // The icon gets a ShowInfoListener built for this window and the picked item.
                    icon.addListener(new ShowInfoListener(MarketWindow.this, item));

                    // Because both cooldownStart and the time in act are truncated to whole
                    // seconds, the list comes back at the next second boundary. For example, a
                    // click at 10.9 s stores 10, and the list is enabled again at 11.0 s, only 0.1
                    // s later.
                    itemList.setTouchable(Touchable.disabled);
                    cooldownStart = System.currentTimeMillis() / 1000;

                    HashMap <String, String> data = new HashMap<>();
                    data.put("id", id);
                    MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, "list", data));
                } 

            }
        });

        Table searchTable = new Table(getSkin());
    
        ScrollPane scrollPaneGroup = new ScrollPane(groupList, MainGame.getInstance().getUiSkin());
        scrollPaneGroup.setFadeScrollBars(false);
        searchTable.add(scrollPaneGroup).width(200).height(80).pad( 10);
        searchTable.row();

        ScrollPane scrollPaneTypes = new ScrollPane(itemList, MainGame.getInstance().getUiSkin());
        scrollPaneTypes.setFadeScrollBars(false);
        searchTable.add(scrollPaneTypes).width(200).height(140).pad( 10 );
        searchTable.row();

        searchTable.add(searchField).pad( 10 );
        searchTable.row();

        itemIconTable = new Table(getSkin());
        searchTable.add(itemIconTable).width(64).height(64).pad( 10 );
        searchTable.row();

        marketPanel.add(searchTable).width(200).height(400);


        Table tradeTable = new Table(getSkin());
  
        Table sellHeader = new Table(getSkin());
        Label sellLabelTitle = new Label("Sell offers", getSkin(), "default");
        sellLabel = new Label("0", getSkin(), "default");
        // The starting range of 1 to 10 lasts only until an offer in buyOffers is clicked. That
        // click resets the range to 1 through the offer's remaining amount.
        sellSlider = new Slider(1, 10, 1, false, getSkin());
        TextButton sellConfirmButton = new TextButton(LM.ui("confirm"), getSkin(), "small");
        sellSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The label follows the slider only while it is dragged, so any code that calls
                // setValue must also set the label itself.
                if(sellSlider.isDragging())
                sellLabel.setText(""+(int) sellSlider.getValue());
            }
        });
        sellLabel.setAlignment( Align.right);
        sellConfirmButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {
                // buyOffers is assigned further down in this constructor. This handler runs only
                // on a click, which comes after construction has finished.
                if(buyOffers.getSelected() != null)
                {
                    String action = "sell";
                    HashMap <String, String> data = new HashMap<>();
                    // The request carries the offer's id, not its position in the list, together
                    // with the whole-number slider value as "qtde".
                    data.put("id",""+buyOffers.getSelected().id );
                    data.put("qtde",""+(int) sellSlider.getValue());
                    MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, action, data));
                }
                super.clicked(event, x, y);
            }
        });
        sellHeader.add(sellLabelTitle).pad( 3 );
        sellHeader.add(sellLabel).width( 70 ).pad( 5 );
        sellHeader.add(sellSlider).pad( 3 );
        sellHeader.add(sellConfirmButton).pad( 3 ).padLeft(10);
        tradeTable.add(sellHeader).width( 430 ).height(30).pad( 5);
        tradeTable.row();

        Table sellBody = new Table(getSkin());
        buyOffers = new List<>(MainGame.getInstance().getUiSkin());
        buyOffers.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {

                
  
                if(buyOffers.getSelected() != null)
                {
                    // The range stops at the offer's remaining amount, which update stores in
                    // amount as amount minus negotiated.
                    sellSlider.setRange(1, buyOffers.getSelected().amount);
                    sellSlider.setValue(1);
                    sellLabel.setText(""+1);
                }

            }
        });
        ScrollPane scrollPaneBuy = new ScrollPane(buyOffers, MainGame.getInstance().getUiSkin());
        sellBody.add( scrollPaneBuy).width( 440).height( 110 ).pad( 5 );
        tradeTable.add(sellBody).width( 460 ).height( 110 ).pad( 5 );
        tradeTable.row();
        Table buyHeader = new Table(getSkin());
        Label buyLabelTitle = new Label("Buy offers", getSkin(), "default");
        buyLabel = new Label("0", getSkin(), "default");
        buySlider = new Slider(1, 10, 1, false, getSkin());
        TextButton buyConfirmButton = new TextButton(LM.ui("confirm"), getSkin(), "small");
        buySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(buySlider.isDragging())
                buyLabel.setText(""+(int) buySlider.getValue());
            }
        });
        buyLabel.setAlignment( Align.right);
        buyConfirmButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {
                // This handler trades against the selected entry of sellOffers, the list that
                // update fills with offers whose sale is not 0.
                if(sellOffers.getSelected() != null)
                {
                    String action = "buy";
                    HashMap <String, String> data = new HashMap<>();
                    data.put("id",""+sellOffers.getSelected().id );
                    data.put("qtde",""+(int) buySlider.getValue());
                    MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, action, data));
                }
                super.clicked(event, x, y);
            }
        });
        buyHeader.add(buyLabelTitle).pad( 3 );
        buyHeader.add(buyLabel).width( 70 ).pad( 5 );
        buyHeader.add(buySlider).pad( 3 );
        buyHeader.add(buyConfirmButton).pad( 3 ).padLeft(10);
        tradeTable.add(buyHeader).width( 430 ).height(30).pad( 5);
        tradeTable.row();

        Table buyBody = new Table(getSkin());


        sellOffers = new List<>(MainGame.getInstance().getUiSkin());
        sellOffers.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {

                
  
                if(sellOffers.getSelected() != null)
                {
                    buySlider.setRange(1, sellOffers.getSelected().amount);
                    buySlider.setValue(1);
                    buyLabel.setText(""+1);
                }

            }
        });
        ScrollPane scrollPaneSale = new ScrollPane(sellOffers, MainGame.getInstance().getUiSkin());
        buyBody.add( scrollPaneSale).width( 440).height( 105 ).pad( 5 );
        tradeTable.add(buyBody).width( 460 ).height( 105 ).pad( 5 );
        tradeTable.row();

        Label labelCreate = new Label(LM.ui("create"), getSkin(), "default");
        tradeTable.add(labelCreate);
        tradeTable.row();

        Table createTable = new Table(getSkin());
        Table createTable2 = new Table(getSkin());

        TextButton sellModeButton = new TextButton("Sell", getSkin(), "toggle");
        TextButton buyModeButton = new TextButton("Buy", getSkin(), "toggle");
        // A ButtonGroup built with default settings needs at least one button checked and allows
        // at most one, so exactly one mode is always checked.
        ButtonGroup<Button> checkBoxGroup = new ButtonGroup<>(sellModeButton, buyModeButton);
        sellModeButton.setChecked(true);

        TextButton goldButton = new TextButton("Gold", getSkin(), "toggle");
        TextButton hcButton = new TextButton("HC", getSkin(), "toggle");
        // The coin choice is sent as "coin": "1" when HC is checked, otherwise "0".
        ButtonGroup<Button> checkBoxGroup2 = new ButtonGroup<>(goldButton, hcButton);
        goldButton.setChecked(true);


        amountSlider = new Slider(1, 1000, 1, false, getSkin());
        amountSlider.setValue(1);
        priceField = new TextField("", getSkin());
        amountLabel = new Label("0", getSkin(), "default");
        amountLabel.setText(""+1);
        // The total is recalculated only while the slider is dragged. Changes to the price field
        // trigger the recalculation on their own.
        amountSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(amountSlider.isDragging())
                {
                    amountLabel.setText(""+ (int) amountSlider.getValue());
                    updateTotal();
                }

            }
        });
        priceField.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                
                updateTotal();

            }
        });
        amountLabel.setAlignment( Align.right);
        sellModeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {
                
                tradeMode = 0;

                // Slider.setValue clamps to the current range, so the value ends up at that
                // range's minimum. setRange then clamps it again to the new range.
                amountSlider.setValue(0);
                // In sell mode the quantity is capped at the last known item balance. With
                // itemBalance at 0 the range is 0 to 0, so the create button sends nothing.
                amountSlider.setRange(0, itemBalance);
                amountLabel.setText(""+0);

                super.clicked(event, x, y);
            }
        });
        buyModeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {
                tradeMode = 1;

                amountSlider.setValue(0);
                // Buy mode does not depend on a balance and uses a fixed range of 1 to 500.
                amountSlider.setRange(1, 500);
                amountLabel.setText(""+0);

                super.clicked(event, x, y);
            }
        });


        createTable2.add(sellModeButton).pad(3);
        createTable2.add(buyModeButton).pad(3);
        createTable2.add(amountLabel).width( 50 ).pad( 3 );
        createTable2.add(amountSlider).pad( 3 );
        createTable2.add(priceField).pad( 3 );
        // The negative top and left padding move the two coin buttons up and left, away from their
        // normal cells in this row.
        createTable2.add(goldButton).width( 60 ).pad( 3 ).padTop(-65).padLeft(-220);
        createTable2.add(hcButton).width( 60 ).pad( 3 ).padTop(-65).padLeft(-80);


        createTable.add(createTable2).width( 430 ).height(25).pad( 2 );
        createTable.row();

        Table totalTable = new Table(getSkin());

        Label labelTotal = new Label(LM.ui("total")+": ", getSkin(), "default");
        totalLabel = new Label("0", getSkin(), "default");

        TextButton createOfferButton = new TextButton(LM.ui("createOffer"), getSkin(), "small");
        // A new offer needs a selected item, a positive amount and a valid price. If any check
        // fails, the click sends nothing.
        createOfferButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) 
            {

                String action = "create";
                HashMap <String, String> data = new HashMap<>();
                String selectedName = itemList.getSelected();

                // An offer is only sent with a positive amount and a positive integer price. A
                // price that is not a whole number of at most 9 digits (so it fits an int) sends
                // nothing.
                if(amountSlider.getValue() <= 0) return;
                if(!priceField.getText().matches("[0-9]{1,9}") || Integer.parseInt(priceField.getText()) <= 0) return;


                if (selectedName != null) {
                    String id = selectedName.toLowerCase().replace(" ", "_");

                    data.put("id", ""+id);
                    data.put("qtde", ""+(int) amountSlider.getValue());
                    // "sale" is tradeMode as it was when the click happened: 0 for sell, 1 for
                    // buy.
                    data.put("sale", ""+tradeMode);
                    data.put("price", ""+Integer.parseInt(priceField.getText()));
                    data.put("coin", hcButton.isChecked() ? "1" : "0" );

                    ServerRequest request = new ServerRequest(ownerId, action, data);
                    MainGame.getInstance().getDataManager().send(request);
                }
   
                        
                super.clicked(event, x, y);
            }
        });


        totalTable.add(labelTotal).width( 60 ).padLeft(5).left();
        totalTable.add(totalLabel).width( 265 ).padLeft(2).left();
        totalTable.add(createOfferButton).right();

        createTable.add(totalTable).width( 430 ).height(25).pad( 2 );

        tradeTable.add(createTable).width( 436 ).height(80).pad( 5 );


        marketPanel.add(tradeTable).width( 480 ).height(400).pad(5);

        marketPanel.setVisible(true);
        myOffersPanel.setVisible(false);
        collectPanel.setVisible(false);

        // The Stack lays the panels on top of each other, and visibility decides which one shows.
        Stack contentStack = new Stack();
        contentStack.addActor(marketPanel);
        contentStack.addActor(myOffersPanel);
        contentStack.addActor(collectPanel);

        add(contentStack).expand().fill();

        // This group keeps exactly one tab checked. It is built after the panels exist so the
        // first check event can reach tabListener safely.
        ButtonGroup<Button> tabButtonGroup = new ButtonGroup<>();
        tabButtonGroup.setMinCheckCount(1);
        tabButtonGroup.setMaxCheckCount(1);

        // Because the group requires at least one checked button, adding offersButton first checks
        // it, and that check fires tabListener.
        tabButtonGroup.add(offersButton);
        tabButtonGroup.add(myOffersButton);
        tabButtonGroup.add(collectButton);

        // pack sets the window to its preferred size, which replaces the earlier 900 by 600
        // bounds.
        pack();
    }

    @Override
    public void create(ServerResponse response, FormFactory windowType, GameScreen gameScreen)
    {
        // ownerId is stored before super.create runs, so it is already in place for any request
        // made from then on.
        this.ownerId = response.id;
        super.create(response, windowType, gameScreen);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long currentTime = System.currentTimeMillis() / 1000;

        // Ativa o List após 1 segundo
        if (cooldownStart > 0 && currentTime - cooldownStart >= 1) {
            itemList.setTouchable(Touchable.enabled);
            cooldownStart = 0; // Reseta o estado para permitir nova ativação
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    /**
     * The total shows the price times the amount, plus a city tax whose rate falls as the total
     * rises.
     */
    public void updateTotal() 
    {
        
        try
        {
            float cityTax = 5;
            // The slider value is a float, so the product is only cut to a whole number when it is
            // displayed.
            float totalValue = Float.parseFloat( priceField.getText()) * amountSlider.getValue();

            // Rates are 5% up to 10000, 3% up to 50000, 2% up to 100000, and 1% above that, with
            // each upper bound included in its band. For example, a price of 200 and an amount of
            // 100 give 20000, which is taxed at 3% to show "20000 + 600 = 20600". A total of
            // exactly 10000 is still taxed at 5%, which adds 500.
            if(totalValue > 10000 && totalValue <= 50000) cityTax = 3;
            else
            if(totalValue > 50000 && totalValue <= 100000) cityTax = 2;
            else
            if(totalValue > 100000) cityTax = 1;
            // Each of the three figures is cut to an int on its own, so the sum shown can differ
            // by one from the two parts added up.
            totalLabel.setText((int)totalValue+" + "+((int)(totalValue * (cityTax / 100)))+" = "+(int)(totalValue + (totalValue * (cityTax / 100))));
        } catch (Exception e) 
        {
            // Any parse failure other than an emptied field (the user is typing a new price)
            // resets the price to "0". Because setText fires this field's ChangeListener again,
            // and "0" parses, the second pass just shows "0 + 0 = 0".
            if(!priceField.getText().equals("")) priceField.setText("0");
            totalLabel.setText("0");
        }
    }

    @Override
    public void update(ServerResponse response)
    {
        // Nothing happens while no player is loaded or when there is no response.
        if(MainGame.getInstance().getPlayerState().getPlayer() == null || response == null) return;

        // The branch is chosen by the checked tab, so a response that arrives after a tab switch
        // is read as belonging to the new tab.
        if(offersButton.isChecked()) 
        {
            // A response with no "balance" field is ignored completely, and the lists and sliders
            // keep their current contents.
            if(response.data.get("balance") == null) return;
            goldBalance = Integer.parseInt( response.data.get("balance") );
            itemBalance = Integer.parseInt( response.data.get("balanceItem") );


            if(itemBalanceLabel != null) itemBalanceLabel.setText(""+itemBalance);

            // New balances reset the creation amount. A sell-mode range is re-capped at the new
            // item balance, while buy mode keeps its range of 1 to 500.
            amountSlider.setValue(0);
            amountLabel.setText("0");

            if(tradeMode == 0) amountSlider.setRange(0, itemBalance);

            MarketOffersData[] listOffers = StaticTools.getJson().fromJson( MarketOffersData[].class, response.data.get("offer") );

            ArrayList<MarketOffersData> offerBuyList = new ArrayList<MarketOffersData>();
            ArrayList<MarketOffersData> offerSellList = new ArrayList<MarketOffersData>();
            for (int i = 0; i < listOffers.length; i++)
            {
                
                // itemtype is rewritten with StaticTools.UpperCaseWords before it is shown.
                listOffers[i].itemtype = StaticTools.UpperCaseWords(listOffers[i].itemtype, "_");
                // amount is replaced by the quantity still open. For example, an amount of 10 with
                // 3 negotiated becomes 7, and that 7 is the ceiling the trade sliders use.
                listOffers[i].amount = listOffers[i].amount - listOffers[i].negotiated;
                
                

                // Offers with sale 0 go to buyOffers, shown under the "Sell offers" header. Every
                // other sale value goes to sellOffers, shown under "Buy offers".
                if(listOffers[i].sale == 0) offerBuyList.add(listOffers[i]);
                else offerSellList.add(listOffers[i]);



            }
            
            MarketOffersData[] listBuyArray = offerBuyList.toArray(new MarketOffersData[offerBuyList.size()]);
            MarketOffersData[] listSellArray = offerSellList.toArray(new MarketOffersData[offerSellList.size()]);

            // The first entry of each non-empty list is selected, so the confirm buttons have a
            // target without a click. The slider ranges change only when a list is clicked.
            sellOffers.setItems( listSellArray );
            if(listSellArray.length > 0)
            {
                sellOffers.setSelectedIndex(0);
            }

            buyOffers.setItems( listBuyArray );
            if(listBuyArray.length > 0)
            {
                buyOffers.setSelectedIndex(0);
            }

        }
        else
        if(myOffersButton.isChecked()) 
        {
            MarketOffersData[] listOffers = StaticTools.getJson().fromJson( MarketOffersData[].class, response.data.get("offer") );

            // The panel is rebuilt from scratch on each response, one row per offer.
            myOffersPanel.clear();

            Table listTable = new Table(getSkin());
            ScrollPane scrollPane = new ScrollPane(listTable, getSkin());
            scrollPane.setFadeScrollBars(false);

            for (int i = 0; i < listOffers.length; i++)
            {
                final Table tableBack = new Table(getSkin());
                tableBack.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));
                
                // Each row captures its own offer id, so each cancel button targets its own offer.
                final int offerId = listOffers[i].id;

                listOffers[i].itemtype = StaticTools.UpperCaseWords(listOffers[i].itemtype, "_");
                listOffers[i].amount = listOffers[i].amount - listOffers[i].negotiated;

                // Offers with sale 1 are tagged orange, and all others green.
                String color = "[#30ff00]";
                if(listOffers[i].sale == 1) color = "[#F39C12]"; 

                final String strData = color+listOffers[i].itemtype+"  Qtde: "+listOffers[i].amount+"  Price: "+listOffers[i].price;

                Table rowTb = new Table(getSkin());

                TextButton cancelButton = new TextButton(LM.ui("cancel"), getSkin(), "small");
                cancelButton.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) 
                    {
                        // Cancelling goes through the yes/no dialog, which sends the "cancel"
                        // action only on yes.
                        confirmAction(offerId, "cancel");
                        super.clicked(event, x, y);
                    }
                });

                rowTb.add(new Label(strData, getSkin(), "small")).padLeft(5).width(475).left();

                tableBack.add(rowTb).pad(10).left().width(430);

                tableBack.add(cancelButton).padRight(5).width(90).right();
           
                listTable.add( tableBack).width( 580 ).height( 25 ).pad( 3 );
                listTable.row();

            }

            myOffersPanel.add(scrollPane).width( 680 ).height(400).padBottom(10);

        }
        else
        if(collectButton.isChecked()) 
        {
            MarketOffersData[] listOffers = StaticTools.getJson().fromJson( MarketOffersData[].class, response.data.get("offer") );

            // This panel is also rebuilt on each response, one row per collectable offer.
            collectPanel.clear();

            Table listTable = new Table(getSkin());
            ScrollPane scrollPane = new ScrollPane(listTable, getSkin());
            scrollPane.setFadeScrollBars(false);

            for (int i = 0; i < listOffers.length; i++)
            {
                final Table tableBack = new Table(getSkin());
                tableBack.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

                final int offerId = listOffers[i].id;

                // The amount is shown as received, without subtracting negotiated.
                final String strData = "Qtde: " + listOffers[i].amount;

                Table rowTb = new Table(getSkin());

                TextButton confirmButton = new TextButton(LM.ui("confirm"), getSkin(), "small");
                confirmButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Collecting goes through the confirmation dialog, which sends the
                        // "execute" action only on yes.
                        confirmAction(offerId, "execute");
                        super.clicked(event, x, y);
                    }
                });

                // The raw itemtype is used here as the ItemType id, without the UpperCaseWords
                // rewrite used in the other tabs.
                Item item = new Item(ItemType.getItemTypeById( listOffers[i].itemtype ));
                Image image = new Image(item.getType().getIcon(item.style));
                rowTb.add(image).pad(2).width(60).height(60).center();
                rowTb.add(new Label(strData, getSkin(), "small")).padLeft(60).width(250).left();

                tableBack.add(rowTb).pad(10).left().width(300);

                tableBack.add(confirmButton).padRight(5).width(75).right();

                listTable.add( tableBack).width( 580 ).height( 60 ).pad( 3 );
                listTable.row();

            }

            collectPanel.add(scrollPane).width( 680 ).height(400).padBottom(10);

        }



    }

    public void confirmAction(int offerId, String action)
    {
        // The dialog passes the value given to button or key into result, so only the yes button
        // (true) leads to sendAction.
        Dialog warning = new Dialog(LM.ui("confirm"), MainGame.getInstance().getUiSkin(), "dialog") {
            @Override
            public void result(Object obj)
            {
                boolean selection = (Boolean) obj;
                if(selection) sendAction(offerId, action);
            }
        };

        // On mobile the dialog is drawn at twice its size, which needs transform enabled on the
        // dialog.
        if(MainGame.mobile)
        {
            warning.setTransform(true);
            warning.setScale(2);
        }

        Label label = new Label(LM.ui("confirmDialog"), MainGame.getInstance().getUiSkin());
        label.setFontScale(1.5f);
        label.setWrap(true);
        label.setAlignment( Align.center);
        warning.getContentTable().add(label).width(500);

        QuickUi.addCloseButtonToWindow(warning);

        warning.button(LM.ui("yes"), true);
        warning.button(LM.ui("no"), false);
        // ENTER and ESCAPE both map to false, so neither key confirms the action; only a click on
        // yes does.
        warning.key(Input.Keys.ENTER, false);
        warning.key(Input.Keys.ESCAPE, false);
        warning.show(getStage());
    }

    /**
     * offerId is the offer id, not a position in any list.
     */
    public void sendAction(int offerId, String action)
    {
        // The request carries only the id, and the action string names what the request asks for.
        HashMap <String, String> data = new HashMap<>();
        data.put("id", ""+offerId);
        MainGame.getInstance().getDataManager().send(new ServerRequest(ownerId, action, data));
    }

    @Override
    public void setMsg(String msg)
    {
        String text = LM.ui(msg);
        // If LM.ui has no text for the key, it returns this marker string, and the raw message is
        // shown instead.
        if (text.equals("KEY NOT FOUND!")) text = msg;

        QuickUi.showErrorWindow("Notice", text, getStage());
    }
}
