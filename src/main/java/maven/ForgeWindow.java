/*
 * Forge fusion dialog: the server sends the fusable entries and the player's gold and dust, update
 * stores the entries aside, and rebuildSlots turns them into a three-column grid of ForgeSlot
 * cells. Clicking a cell runs selectSlot, which records its index and fills the source, cost and
 * upgraded-result panels; the move button then sends that index in a "fusion" request. When a
 * response carries a nonzero fusionStats and a source preview exists, act plays a short arrow
 * animation on the move button, shows a success or failure notice, and only then rebuilds the grid
 * from the stored entries.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class ForgeWindow extends DialogWindow implements MessageDispatcher.MessageHandler {
    private Table root;
    private final Table itemList;
    private final Table previewTable;
    private final Table sourceTable;
    private final Table currencyTable;
    private final Table dustTable;
    private final Table resultTable;
    private final TextButton moveButton;
    private ForgeSlot[] slots;
    /**
     * Index into fusionEntries of the chosen slot, or -1 until a slot is clicked.
     */
    private int selectedSlot = -1;
    @SuppressWarnings("unused")
    private int pendingIndex = -1;
    private TradeEntry[] fusionEntries = null;
    private TradeEntry[] pendingEntries = null;
    private Item[] itemCache = null;
    private String mode = "sell";
    private Image previewImage;
    private Image sourceImage;
    private TextField goldField;
    private TextField dustField;
    private TextField resultDustField;
    private TextField resultGoldField;
    /**
     * Seconds into the current arrow sequence; it counts up from zero while animating.
     */
    private float elapsed = 0f;
    private float steps = 0f;
    private boolean animating=false;
    /**
     * Result code from the response that started the animation; "2" ends it with the success
     * notice, and any other value ends it with the failure notice.
     */
    private String fusionStats="";

    public ForgeWindow() {
        super(LM.ui("forge"), 1.0f);
        setResizable(false);
        setBounds(0, 0, 700, 400);
        setMovable(true);
        QuickUi.addCloseButtonToWindow(this);

        // Four stacked rows: the title, then the item list with the move button and source
        // preview, then the three preview panels, then the currency totals.
        root = new Table(getSkin());
        root.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        Label h = new Label(LM.ui("forgeFusionTitle"), getSkin());

        root.add(h).colspan(3);
        root.row();
        //itemlist
        Table leftRight = new Table(getSkin());
        leftRight.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));

        itemList = new Table(getSkin());
        ScrollPane leftScroll = new ScrollPane(itemList, getSkin());
        leftScroll.setFadeScrollBars(false);
        leftRight.add(leftScroll).width(200).height(180).top().pad(10);
        //buttons
        Table buttonsTable=new Table(getSkin());
        buttonsTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        moveButton = new TextButton(">>>",getSkin());
        moveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing is sent until a slot has been selected; the request carries the slot's
                // position in fusionEntries as text, tagged with this window's id.
                if (selectedSlot >= 0) {
                    HashMap<String, String> dat = new HashMap<>();
                    dat.put("slotSelected", selectedSlot + "");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "fusion", dat));
                }
                super.clicked(event,x,y);
            }
        });

        buttonsTable.add(moveButton).width(80);
        leftRight.add(buttonsTable).width(120).height(180).top().pad(10);
        //preview
        sourceTable = new Table(getSkin());
        sourceTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        leftRight.add(sourceTable).width(170).height(180).top().pad(10);

        root.add(leftRight).width(550).height(210).top().pad(5).padTop(5);
        root.row();
        Table middle=new Table(getSkin());
        middle.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        //Item preview
        previewTable = new Table(getSkin());
        previewTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        middle.add(previewTable).width(160).height(130).top().pad(10).grow();
        //Dust preview
        dustTable = new Table(getSkin());
        dustTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        middle.add(dustTable).width(160).height(130).top().pad(10).grow();
        //Results preview
        resultTable = new Table(getSkin());
        resultTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        middle.add(resultTable).width(160).height(130).top().pad(10).grow();
        root.add(middle).width(550).height(150).top().pad(5).padTop(5);
        root.row();
        //currencies
        currencyTable = new Table(getSkin());
        currencyTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        goldField = new TextField("", getSkin());
        // Read-only display of the player's gold; it shows 0 until the first server update writes
        // the formatted amount.
        goldField.setDisabled(true);
        goldField.setText("0");
        Item gold = new Item(ItemType.getItemTypeById("gold"));
        Image goldImage = new Image(gold.getType().getIcon(gold.style));

        currencyTable.add(goldImage).width(18).height(18).pad(5);
        currencyTable.add(goldField).width(190);

        dustField = new TextField("", getSkin());
        dustField.setDisabled(true);
        dustField.setText("0");
        Item dust = new Item(ItemType.getItemTypeById("dust"));
        Image dustImage = new Image(dust.getType().getIcon(dust.style));
        currencyTable.add(dustImage).width(22).height(22).pad(5);
        currencyTable.add(dustField).width(90);

        root.add(currencyTable).width(550).height(60).top().pad(5).padTop(5);

        add(root).expand().fill();
        row();
        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The button text advances once per second of elapsed time: at 60 frames per second that
        // is about 60 frames of ">", then about 60 of ">>", and the first frame with elapsed
        // between 2 and 3 restores ">>>" and ends the animation, roughly two seconds in.
        if(animating) {
            if (elapsed <= 1) {
                moveButton.setText(">");
            }else if (elapsed <= 2) {
                moveButton.setText(">>");
            }else if (elapsed <= 3) {
                moveButton.setText(">>>");
                animating=false;
                moveButton.setText(">>>");
                elapsed=0;
                steps=0;
                if(fusionStats.equals("2")) {
                    sourceImage.setColor(1,1,1,1);
                    QuickUi.showErrorWindow("Notice", LM.ui("fusionSuccess"),this.getStage());
                }else{
                    sourceImage.setColor(Color.BLACK);
                    QuickUi.showErrorWindow("Notice", LM.ui("fusionFailure"),this.getStage());
                }
                // The grid is refreshed only after the notice, so the stored pendingEntries
                // replace the slots once the animation is over.
                rebuildSlots();
            }else {
                elapsed=0;
                steps+=1;
            }
            elapsed+= delta;
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }


    @Override
    public void update(ServerResponse dat) {
        // Responses without "itensFusion" are ignored. When it is present, the same response must
        // also carry "gold", "dust" and "fusionStats", since each is read and parsed without a
        // check.
        if (dat.data.get("itensFusion") != null) {
            // Kept apart until rebuildSlots, so the slots on screen keep reading the list they were
            // built from.
            pendingEntries = StaticTools.getJson().fromJson(TradeEntry[].class, dat.data.get("itensFusion"));
            // Groups digits in threes with the default locale's separator, so a gold value of
            // 1234567 shows as 1,234,567 in an English locale; any fraction is rounded off.
            DecimalFormat df = new DecimalFormat("#,###,###,###,###");
            double amount = Double.parseDouble(dat.data.get("gold"));
            goldField.setText("" + df.format(amount));

            amount = Double.parseDouble(dat.data.get("dust"));
            dustField.setText("" + df.format(amount));
            // "0" rebuilds the grid at once. Any other value starts the animation instead and
            // leaves the rebuild to act, but only once a slot has been selected so that
            // sourceImage exists.
            if(!dat.data.get("fusionStats").equals("0")) {
                if (sourceImage != null) {
                    steps=0;
                    fusionStats = dat.data.get("fusionStats");
                    animating=true;
                }
            }else {
                rebuildSlots();
            }
        }
    }

    /**
     * Needs pendingEntries set by a prior update; they become fusionEntries. Each slot's index is
     * its position in fusionEntries, which selectSlot uses to read the cost and the move button
     * sends to the server.
     */
    private void rebuildSlots() {
        // From here on, the slots, selectSlot and the move button all index into this array.
        fusionEntries = pendingEntries;
        int count = fusionEntries.length;
        slots = new ForgeSlot[count];
        int colCount = 0;
        itemList.clear();
        for (int i = 0; i < count; i++) {
            Item item = fusionEntries[i].item;
            final ForgeSlot slot = new ForgeSlot(item, i);
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectSlot(slot);
                    super.clicked(event, x, y);
                }
            });
            itemList.add(slot).width(ForgeSlot.slotSize).height(ForgeSlot.slotSize).pad(1);
            slots[i] = slot;
            colCount++;
            // Breaks the row after every third slot, so seven entries lay out as rows of 3, 3 and
            // 1.
            if (colCount >= 3) {
                itemList.row();
                colCount = 0;
            }
        }
    }

    public void selectSlot(ForgeSlot slot) {
        Item item = slot.getItem();
        selectedSlot = slot.slotIndex;

        //preview
        sourceTable.clear();
        // Starts black and stays black on failure; act sets it to full colour when a fusion
        // succeeds.
        sourceImage = new Image(item.getType().getIcon(item.style));
        sourceImage.setColor(Color.BLACK);
        sourceTable.add(sourceImage).width(56).height(56).pad(5);

        previewTable.clear();
        previewImage = new Image(item.getType().getIcon(item.style));
        previewTable.add(previewImage).width(56).height(56).pad(5);
        Item gold = new Item(ItemType.getItemTypeById("gold"));
        Image goldImage = new Image(gold.getType().getIcon(gold.style));

        previewTable.add(goldImage).width(32).height(32).pad(5);

        //fused result
        resultTable.clear();
        // Copies the item for the result panel one tier up and one fewer in count: a tier 1 stack
        // of 3 previews as tier 2 with 2, so the cell shows both the tier badge and the count.
        Item upgraded=new Item(item);
        upgraded.tier=upgraded.tier+1;
        upgraded.quantity=upgraded.quantity-1;
        ForgeSlot resItem=new ForgeSlot(upgraded,0);
        resultTable.add(resItem).width(56).height(56).pad(5);
        resultTable.row();
        Table goldResult=new Table(getSkin());
        Item goldRes = new Item(ItemType.getItemTypeById("gold"));
        Image goldResImage = new Image(goldRes.getType().getIcon(goldRes.style));
        goldResult.add(goldResImage).width(16).height(16);
        resultGoldField = new TextField("", getSkin());
        resultGoldField.setDisabled(true);
        DecimalFormat df = new DecimalFormat("#,###,###,###,###");
        // The cost is looked up by the slot's index, so fusionEntries must still be the list this
        // slot was built from.
        double cost = Double.parseDouble(""+fusionEntries[slot.slotIndex].cost);
        resultGoldField.setText(""+df.format(cost));
        goldResult.add(resultGoldField).width(125);
        resultTable.add(goldResult).padTop(10);

        dustTable.clear();
        resultDustField = new TextField("", getSkin());
        resultDustField.setDisabled(true);
        // A fixed value that does not depend on the selected entry.
        resultDustField.setText("100");
        Item dust = new Item(ItemType.getItemTypeById("dust"));
        Image dustImage = new Image(dust.getType().getIcon(dust.style));
        dustTable.add(dustImage).width(22).height(22).pad(5);
        dustTable.add(resultDustField).width(90);

    }

    @Override
    public void setMsg(String text) {
        // Server text is shown as a notice on this window's stage after LM processing.
        QuickUi.showErrorWindow("Notice", LM.processMessageString(text), this.getStage());
    }
}
