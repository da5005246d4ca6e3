/*
 * Bestiary dialog: the left column searches creature names and, on a click, asks the server for
 * that creature's bestiary entry; update(ServerResponse) stores the reply in currentMob and
 * redraws the right side from it. The kill count q is compared with the three thresholds req, req2
 * and req3 to fill three tier bars, reveal stats, then resistances, then the rune, and to choose
 * which drop rarities are listed. The rune image and the charms button send screen events that
 * open rune selection or the rune shop. A one-second cooldown, cleared in act, blocks repeated
 * list clicks while a request is pending.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class BestiaryWindow extends DialogWindow
{

    private Table mainPanel;
    /**
     * Starts with no items; it is filled only by the search field's change listener.
     */
    List<String> monsterList;
    private TextField searchField;
    private Table healthBarRow;
    private Table statsTable;
    private Table elementTable;
    private Image runeImage;
    private TextButton charmsButton;
    private Table dropTable;
    private int selectedIndex = -1;
    private Label killsLabel;
    private Label runeLabel;
    /**
     * Copied from the server response in create and used as the target of the "list" requests sent
     * when a creature is clicked.
     */
    String windowId = "";
    /**
     * Whole seconds since the epoch of the last list click; 0 means no cooldown is running, and
     * act tests for that.
     */
    private long lastClickTime = 0;

    public BestiaryWindow()
    {
        super(LM.ui("bestiary"), 1f);
        setResizable(false);
        setBounds(0, 0, 900, 600);
        setMovable(true);

        QuickUi.addCloseButtonToWindow(this);

        mainPanel = new Table(getSkin());
        mainPanel.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        // Search Field
        searchField = new TextField("", getSkin());

        // Caps typed searches at 20 characters.
        searchField.setMaxLength(20);

        // Add a change listener to the search field
        searchField.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Get the current text in the search field
                String searchText = ((TextField) actor).getText();

                // An empty search text clears the list
                String[] filteredItems = new String[0];
                // Builds a fresh copy of all hittable names on each change and drops every name
                // not containing the text, ignoring case on both sides; for example "RAT" keeps
                // any name containing "rat". Clearing the field empties the list.
                if (!searchText.equals("")) {
                    // Create a list to hold the filtered items
                    ArrayList<String> filteredList = new ArrayList<>(Arrays.asList(EntityType.getHittableNames()));

                    // Remove all items that don't match the search text
                    Iterator<String> iterator = filteredList.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (!item.toLowerCase().contains(searchText.toLowerCase())) {
                            iterator.remove();
                        }
                    }

                    // Convert the filtered list back to an array
                    filteredItems = filteredList.toArray(new String[filteredList.size()]);
                }

                // Update the list with the filtered items
                monsterList.setItems(filteredItems);
            }
        });
        String listAction = "list";


        // setStyle receives the same object getStyle returned, so the two colours are changed on
        // the ListStyle that this List uses from the UI skin.
        monsterList = new List<>(MainGame.getInstance().getUiSkin());
        List.ListStyle style = monsterList.getStyle();
        style.fontColorUnselected = Color.LIGHT_GRAY;
        style.fontColorSelected = Color.WHITE;
        monsterList.setStyle(style);

        monsterList.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String selected = monsterList.getSelected();
                if (selected == null)
                    return;
                // Turns the shown name into the key sent to the server, for example "Cave Rat"
                // becomes "cave_rat"; EntityType.fromName must resolve this form or nothing is
                // sent.
                String key = selected.toLowerCase().replace(" ", "_");

                // The list stops taking input until act sees at least one whole second pass; this
                // happens even when no request is sent below.
                monsterList.setTouchable(Touchable.disabled);
                lastClickTime = System.currentTimeMillis() / 1000;

                // The reply to this request arrives through update(ServerResponse) carrying a
                // "mob" entry.
                EntityType entity = EntityType.fromName(key);
                if (entity != null)
                {
                    HashMap<String,String> data = new HashMap<>();
                    data.put("mob",key);
                    MainGame.getInstance().getDataManager().send(new ServerRequest(windowId,listAction,data));
                }
            }
        });
        Table leftPanel = new Table(getSkin());
        leftPanel.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        charmsButton = new TextButton(LM.ui("charms"), getSkin());
        charmsButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                openRuneShop();
            }
        });
        leftPanel.add(charmsButton).width(180).pad(8);
        leftPanel.row();
        leftPanel.add(new Label(LM.ui("search") + ":", getSkin(), "small")).width(180).pad(8);
        leftPanel.row();
        leftPanel.add(searchField).width(180).pad(5);
        leftPanel.row();
        leftPanel.add(new Label("List:", getSkin(), "small")).width(180).pad(8);
        leftPanel.row();
        ScrollPane scrollPane = new ScrollPane(monsterList, MainGame.getInstance().getUiSkin());
        scrollPane.setFadeScrollBars(false);
        // The scroll pane is 180 wide and 360 high inside the 200 by 550 left column.
        leftPanel.add(scrollPane).width(180).height(180 * 2).pad(5);
        leftPanel.row();
        add(leftPanel).width(200).height(550).pad(2);

        Table middlePanel = new Table(getSkin());
        middlePanel.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        Table upperPanel = new Table(getSkin());
        upperPanel.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        // Starts with an empty creature id; update(ServerResponse) sets the real creature.
        mobIcon = new CreatureIcon("",true);
        Table upperLeft = new Table(getSkin());
        upperLeft.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        upperLeft.add(mobIcon).width(36).height(36).padLeft(60).padTop(40);
        upperLeft.row();
        runeLabel = new Label("Rune: ", getSkin(), "small");
        upperLeft.add(runeLabel).width(60).pad(2).padTop(60).padLeft(-20);
        runeImage = new Image();

        upperLeft.add(runeImage).width(48).height(48).pad(2).padTop(60);
        runeImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                requestRune();
            }
        });

        // The rune label and image stay hidden until a response shows q reaching req3.
        runeLabel.setVisible(false);
        runeImage.setVisible(false);
        upperPanel.add(upperLeft).width(190).height(200).pad(2);
        Table upperMiddle = new Table(getSkin());
        upperMiddle.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));
        killsLabel = new Label("Total Kills: ", getSkin(), "small");
        upperMiddle.add(killsLabel).center().padTop(10);
        upperMiddle.row();
        // Three 83-pixel bars side by side, one per tier, filled by update(ServerResponse).
        healthBarRow = new Table(getSkin());
        tier1Bar = new HealthBar();
        healthBarRow.add(tier1Bar).width(83).height(30).center();
        tier2Bar = new HealthBar();
        healthBarRow.add(tier2Bar).width(83).height(30).center();
        tier3Bar = new HealthBar();
        healthBarRow.add(tier3Bar).width(83).height(30).center();
        upperMiddle.add(healthBarRow).width(270).height(60).pad(2);
        upperMiddle.row();
        statsTable = new Table(getSkin());
        upperMiddle.add(statsTable).width(270).height(50).pad(2);
        upperMiddle.row();

        elementTable = new Table(getSkin());
        upperMiddle.add(elementTable).width(270).height(50).pad(2);

        upperMiddle.row();
        upperPanel.add(upperMiddle).width(350).height(200).pad(2);

        middlePanel.add(upperPanel).width(570).height(230).pad(2);
        middlePanel.row();
        dropTable = new Table(getSkin());
        dropTable.setBackground(new NinePatchDrawable(getSkin().getPatch("textbox")));

        middlePanel.add(dropTable).width(570).height(280).pad(2);

        add(middlePanel).width(600).height(550).padLeft(2);
        // pack sizes the window to the tables, replacing the 900 by 600 bounds given earlier.
        pack();
    }

    @Override
    public void create(ServerResponse response, FormFactory form, GameScreen calledBy)
    {
        // windowId must be set before any list click can send a request; currentMob is replaced by
        // a fresh entry before the base create runs, so requestRune and the redraw find a non-null
        // entry before any reply arrives.
        windowId = response.id;
        this.currentMob = new BestiaryEntry();
        super.create(response, form, calledBy);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Times are compared in whole seconds, so the re-enable delay depends on where in a second
        // the click fell: a click at 10.9 s is stored as 10 and re-enabled at 11.0 s, a click at
        // 10.0 s waits the full second.
        if (lastClickTime > 0 && ((System.currentTimeMillis() / 1000) - lastClickTime) >= 1)
        {
            monsterList.setTouchable(Touchable.enabled);
            lastClickTime = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
    private BestiaryEntry currentMob;
    private CreatureIcon mobIcon;
    private HealthBar tier1Bar;
    private HealthBar tier2Bar;
    private HealthBar tier3Bar;


    /**
     * Does nothing without a player or a response, and ignores responses without a "mob" entry;
     * otherwise the parsed entry replaces currentMob and drives every widget.
     */
    @Override
    public void update(ServerResponse response)

    {
        if (MainGame.getInstance().getPlayerState().getPlayer() == null)
            return;
        if (response == null)
        {
            return;
        }
        if (response.data.get("mob") != null)
        {
            BestiaryEntry mob = StaticTools.getJson().fromJson(BestiaryEntry.class, response.data.get("mob"));

            currentMob = mob;
            mobIcon.setCreature(mob.id);
            // Tier 1 is drawn as min(q, req) out of req. With req 25, req2 250, req3 500 and q
            // 100, tier 1 is full, tier 2 shows 100 of 250 and tier 3 is empty.
            tier1Bar.setProgress((mob.q < mob.req ? mob.q: mob.req), mob.req);
            // Tiers 2 and 3 start filling only once the previous threshold is strictly passed;
            // until then they are drawn at a max of 100 with 0 progress, which shows empty. They
            // are drawn as q out of req2 (req3), capped like tier 1, so they show full once q
            // reaches the threshold.
            if (mob.q > mob.req)
                tier2Bar.setProgress((mob.q < mob.req2 ? mob.q: mob.req2), mob.req2);
            else
                tier2Bar.setProgress(0, 100);
            if (mob.q > mob.req2)
                tier3Bar.setProgress((mob.q < mob.req3 ? mob.q: mob.req3), mob.req3);
            else
                tier3Bar.setProgress(0, 100);
            // The total shown is against the last threshold, req3, for example "Total Kills:
            // 100/500".
            killsLabel.setText("Total Kills: "+mob.q+"/"+mob.req3);
            // The q > 0 test keeps the rune hidden when all thresholds are zero and nothing was
            // killed; the rune frame comes from CharmRune.fromKey on the entry's rune key.
            if (mob.q > 0 && mob.q >= mob.req3)
            {
                runeLabel.setVisible(true);
                CharmRune rune = CharmRune.fromKey(mob.rune);
                runeImage.setDrawable(new SpriteDrawable(new Sprite(rune.getFrame(0))));
                runeImage.setVisible(true);
            }
            else
            {
                runeLabel.setVisible(false);
                runeImage.setVisible(false);
            }
            // Rebuilds stats, resistances and drops from the new currentMob.
            update();
        }
    }

    /**
     * Clears the three content tables first, so each call starts empty; an entry whose id is empty
     * leaves them blank.
     */
    private void update()
    {
        statsTable.clear();
        elementTable.clear();
        dropTable.clear();
        if (currentMob.id.equals(""))
            return;
        EntityType entity = EntityType.fromName(currentMob.id);

        // Life, experience, charm and speed come from the local EntityType, not the server entry,
        // and appear only once q reaches req.
        if (entity != null && currentMob.q >= currentMob.req)
        {
            Label statsLabel = new Label("Life: " + entity.getMaxHealth(), getSkin(), "small");
            statsTable.add(statsLabel).padLeft(2).width(125).left();
            Label expLabel = new Label("Exp: " + entity.getExperience(), getSkin(), "small");
            statsTable.add(expLabel).padLeft(2).width(125).left();
            statsTable.row();
            Label charmingLabel = new Label("Charm: " + entity.getCharm(), getSkin(), "small");
            statsTable.add(charmingLabel).padLeft(2).width(125).left();
            Label speedLabel = new Label("Speed: " + entity.getSpeed(), getSkin(), "small");
            statsTable.add(speedLabel).padLeft(2).width(125).left();
        }
        // The seven resistance cells appear once q reaches req2, four in the first row and three
        // in the second.
        if (currentMob.q >= currentMob.req2)
        {

            Label physicallabel = new Label("P: "+getResistanceText("physical"), getSkin(), "small");
            elementTable.add(physicallabel).padLeft(3).width(75);

            // The bracketed prefixes are libGDX colour markup tags placed before each letter.
            Label earthLabel = new Label("[#30ff00]E: "+getResistanceText("earth"), getSkin(), "small");
            elementTable.add(earthLabel).padLeft(3).width(75);

            Label fireLabel = new Label("[#FF0000]F: "+getResistanceText("fire"), getSkin(), "small");
            elementTable.add(fireLabel).padLeft(3).width(75);

            Label darkLabel = new Label("[#363636]D: "+getResistanceText("death"), getSkin(), "small");
            elementTable.add(darkLabel).padLeft(3).width(75);


            elementTable.row();

            Label energyLabel = new Label("[#FF00FF]E: "+getResistanceText("energy"), getSkin(), "small");
            elementTable.add(energyLabel).padLeft(3).width(75).padTop(5);

            Label holyLabel = new Label("[#FFD700]H: "+getResistanceText("holy"), getSkin(), "small");
            elementTable.add(holyLabel).padLeft(3).width(75).padTop(5);

            Label iceLabel = new Label("[#B0E0E6]I: "+getResistanceText("ice"), getSkin(), "small");
            elementTable.add(iceLabel).padLeft(3).width(75).padTop(5);
        }
        // Groups drop slots by rarity name so each rarity is listed as one labelled row.
        HashMap<String, ArrayList<ItemTypeSlot>> classifiedItems = new HashMap<>();

        if (currentMob.drop != null)
        {
            for (int i = 0; i < currentMob.drop.length; i++)
            {
                String rarity = "Common";
                // The rarity comes from the chance value alone: below 500 "Very Rare", below 1000
                // "Rare", below 2000 "Semi Rare", below 10000 "Umcommon", otherwise "Common". A
                // chance of 1500 is "Semi Rare".
                if (currentMob.drop[i].chance < 500)
                    rarity = "Very Rare";
                else if (currentMob.drop[i].chance < 1000)
                    rarity = "Rare";
                else if (currentMob.drop[i].chance < 2000)
                    rarity = "Semi Rare";
                else if (currentMob.drop[i].chance < 10000)
                    rarity = "Umcommon";
                ItemType item = ItemType.getItemTypeById(currentMob.drop[i].item);

                if(classifiedItems.get(rarity) != null) {
                    classifiedItems.get(rarity).add(new ItemTypeSlot(item));
                } else {
                    ArrayList<ItemTypeSlot> itemList = new ArrayList<>();
                    itemList.add(new ItemTypeSlot(item));
                    classifiedItems.put(rarity, itemList);
                }
            }

            // Groups are emitted in HashMap iteration order, not in rarity order, and each group
            // is shown only if rarityClassCanDrop allows it for the current kill count.
            for(String key : classifiedItems.keySet()) {
                if(rarityClassCanDrop(key)) {
                    ArrayList<ItemTypeSlot> items = classifiedItems.get(key);

                    Label dropLabel = new Label(key + ": ", getSkin(), "small");
                    dropTable.add(dropLabel).padLeft(2).width(130).align(0);
                    // currentRow counts the label cell as 1, so after 8 items it reaches 9 and the
                    // row wraps with an empty 130-wide cell, keeping later items under the first
                    // column; 10 items give rows of 8 and 2.
                    int currentRow = 1;
                    for (ItemTypeSlot item : items) {
                        dropTable.add(item).width(42).height(42).pad(1);
                        currentRow++;

                        if (currentRow >= 9) {
                            dropTable.row();
                            currentRow = 1;
                            Label emptyDropLabel = new Label("", getSkin(), "small");
                            dropTable.add(emptyDropLabel).padLeft(2).width(130).align(0);
                        }
                    }
                    dropTable.row();
                }
            }
        }
    }

    /**
     * Maps a rarity name to the threshold that unlocks it: Common and "Umcommon" need req, Semi
     * Rare needs req2, Rare and Very Rare need req3. Any other name, or null, is never shown.
     */
    private boolean rarityClassCanDrop(String rarity) {
        boolean canDrop = false;
        if(rarity != null) {
            switch (rarity) {
                case "Common":
                case "Umcommon":
                    canDrop = currentMob.q >= currentMob.req;
                    break;
                case "Semi Rare":
                    canDrop = currentMob.q >= currentMob.req2;
                    break;
                case "Rare":
                case "Very Rare":
                    canDrop = currentMob.q >= currentMob.req3;
                    break;
            }
        }
        return canDrop;
    }


    /**
     * An element in the entry's element list shows its value with a percent sign, and that list is
     * searched first; one found only in the immunity list shows "0"; an element in neither shows
     * "100%".
     */
    private String getResistanceText(String element) {

        for (NamedValue v : currentMob.element)
        {
            if (v.name.equals(element))
            {
                return v.value + "%";
            }
        }
        for (NamedValue v : currentMob.immunitie)
        {
            if (v.name.equals(element))
            {
                return "0";
            }
        }
        return "100%";
    }
    /**
     * Sends the event only once q has reached req3, the same condition that makes the clickable
     * rune image visible.
     */
    public void requestRune()
    {
        if (currentMob.q >= currentMob.req3)
        {
            HashMap<String,String> data = new HashMap<>();
            data.put("mob", ""+currentMob.id);
            MainGame.getInstance().getDataManager().send(new ScreenEvent("bestiarySelectRune",data));
        }

    }

    /**
     * Static and carries an empty data map; the charms button calls it to open the rune shop
     * screen.
     */
    public static void openRuneShop()
    {
        HashMap<String,String> data = new HashMap<>();
        MainGame.getInstance().getDataManager().send(new ScreenEvent("runesShop",data));
    }
    /**
     * The server message is treated as a key and translated through LM.ui before being shown in a
     * notice window.
     */
    @Override
    public void setMsg(String msg)
    {
        QuickUi.showErrorWindow("Notice", LM.ui(msg), getStage());
    }

    /**
     * Draws a bar background and a fill whose width follows current within 0..max; both values
     * come only from setProgress.
     */
    public final class HealthBar extends Actor {
        private int current = 0;
        private int max = 0;
        private BestiaryWindow bestiary;

        public HealthBar() {
            super();
            bestiary = BestiaryWindow.this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The added term is always zero, so the bar is drawn at the actor's own position.
            float x = getX() + ((getWidth() / 2) - getWidth() / 2);
            float y = getY() + ((getHeight() / 2) - getHeight() / 2);

            batch.draw(MainGame.getInstance().getAssetManager().getTexture("background-health-bar"), x, y, getWidth(), getHeight());

            // Only the background is drawn while max is 0, the value before setProgress is first
            // called.
            if (max > 0) {
                final float healthX = x + 4f;
                final float healthY = y + 2f;
                final float healthW = getWidth() - 5f;
                final float healthH = getHeight() - 4f;

                // The fill is inset 4 pixels from the left and 2 from the bottom, and its width is
                // healthW scaled by the fraction returned for current between 0 and max.
                float health = StaticTools.singleDimentionLerpFraction(0, max, current);

                batch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar"), healthX, healthY, health * healthW, healthH);
            }
        }

        /**
         * Callers pass current already capped at max, as update(ServerResponse) does for each
         * tier.
         */
        public void setProgress(int current, int max)
        {
            this.current = current;
            this.max = max;
        }
    }
}
