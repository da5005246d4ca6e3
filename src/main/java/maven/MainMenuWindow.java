/*
 * Builds the main menu as seven toggle tabs over a stack of panels, where only the checked tab's
 * panel is visible. Switching tabs sends the server a change request naming the table that panel
 * needs. Each later response given to update() goes only to the visible panel. A button group
 * keeps a single tab checked, so the visible panel, the requested table and the panel getting data
 * stay in step. Messages reach only the inventory panel and only while its tab is open.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

import java.util.HashMap;

public final class MainMenuWindow extends DialogWindow {
    /**
     * Each tab is a toggle button; its checked state decides both visibility and data routing.
     */
    final Button inventoryButton = new TextButton(LM.ui("inventory"), getSkin(), "toggle");
    final Button statusButton = new TextButton(LM.ui("status"), getSkin(), "toggle");
    final Button outfitsButton = new TextButton(LM.ui("outfits"), getSkin(), "toggle");
    final Button mountsButton = new TextButton(LM.ui("mounts"), getSkin(), "toggle");
    final Button achievementButton = new TextButton(LM.ui("achievement"), getSkin(), "toggle");
    final Button huntButton = new TextButton(LM.ui("huntAnalyzer"), getSkin(), "toggle");
    final Button assistantButton = new TextButton(LM.ui("assistant"), getSkin(), "toggle");

    private InventoryWindow inventoryPanel;
    private StatsPanel statusPanel;
    private OutfitPanel outfitPanel;
    private MountPanel mountPanel;
    private QuestLogPanel achievementPanel;
    private SessionPanel huntPanel;
    private AssistantWindow assistantPanel;

    public MainMenuWindow() {
        super(LM.ui("mainMenu"), 1f);
        setMovable(true);
        setResizable(false);
        QuickUi.addCloseButtonToWindow(this);
        HorizontalGroup group = new HorizontalGroup();
        inventoryButton.setWidth(50);
        statusButton.setWidth(50);
        outfitsButton.setWidth(50);
        mountsButton.setWidth(50);
        achievementButton.setWidth(50);
        huntButton.setWidth(50);
        assistantButton.setWidth(50);
        Table menuHud = new Table(getSkin());
        menuHud.add(inventoryButton).pad(5);
        menuHud.add(statusButton).pad(5);
        menuHud.add(outfitsButton).pad(5);
        menuHud.add(mountsButton).pad(5);
        menuHud.add(achievementButton).pad(5);
        menuHud.add(huntButton).pad(5);
        menuHud.add(assistantButton).pad(5);
        group.addActor(menuHud);
        add(group).padTop(10);
        row();
        // Panels are stacked in one cell so they overlap; the listener below hides all but the
        // checked one.
        Stack container = new Stack();
        inventoryPanel = new InventoryWindow(this, getSkin());
        container.addActor(inventoryPanel);
        statusPanel = new StatsPanel(this, getSkin());
        container.addActor(statusPanel);
        // An empty table sits in the stack between the status and outfit panels with no tab of its
        // own, so it is never hidden.
        container.addActor(new Table(getSkin()));
        outfitPanel = new OutfitPanel(this, getSkin());
        container.addActor(outfitPanel);
        mountPanel = new MountPanel(this, getSkin());
        container.addActor(mountPanel);
        achievementPanel = new QuestLogPanel(this, getSkin());
        container.addActor(achievementPanel);
        huntPanel = new SessionPanel(this, getSkin());
        container.addActor(huntPanel);
        assistantPanel = new AssistantWindow(this, getSkin());
        container.addActor(assistantPanel);
        add(container).expand().fill();

        ChangeListener menuListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // One map is shared for the whole run; each checked tab overwrites the selectTable
                // key before sending, so each request carries only that tab's table name.
                HashMap<String, String> data = new HashMap<String, String>();
                // Visibility is set for every panel on each change, which hides the previous tab's
                // panel as well as showing the new one.
                inventoryPanel.setVisible(inventoryButton.isChecked());
                if (inventoryButton.isChecked()) {
                    data.put("selectTable", "inventory");
                    // Requests are sent only for checked tabs; the listener also runs when a tab
                    // is unchecked, and then sends nothing for it.
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                statusPanel.setVisible(statusButton.isChecked());
                if (statusButton.isChecked()) {
                    data.put("selectTable", "playerStats");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                outfitPanel.setVisible(outfitsButton.isChecked());
                if (outfitsButton.isChecked()) {
                    data.put("selectTable", "outfit");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                mountPanel.setVisible(mountsButton.isChecked());
                if (mountsButton.isChecked()) {
                    data.put("selectTable", "mount");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                achievementPanel.setVisible(achievementButton.isChecked());
                if (achievementButton.isChecked()) {
                    // This tab asks for two tables in one value, separated by a semicolon.
                    data.put("selectTable", "achievement;task");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                huntPanel.setVisible(huntButton.isChecked());
                if (huntButton.isChecked()) {
                    data.put("selectTable", "session");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                assistantPanel.setVisible(assistantButton.isChecked());
                if (assistantButton.isChecked()) {
                    data.put("selectTable", "assistant");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
            }
        };

        // One listener serves all tabs, so any toggle re-evaluates the whole set.
        inventoryButton.addListener(menuListener);
        statusButton.addListener(menuListener);
        outfitsButton.addListener(menuListener);
        mountsButton.addListener(menuListener);
        achievementButton.addListener(menuListener);
        huntButton.addListener(menuListener);
        assistantButton.addListener(menuListener);

        ButtonGroup bg = new ButtonGroup();
        // Min and max of one keep one tab checked and stop the open tab from being unchecked.
        bg.setMinCheckCount(1);
        bg.setMaxCheckCount(1);
        bg.add(inventoryButton);
        bg.add(statusButton);
        bg.add(outfitsButton);
        bg.add(mountsButton);
        bg.add(achievementButton);
        bg.add(huntButton);
        bg.add(assistantButton);
        pack();
    }

    @Override
    public void update(ServerResponse data) {
        // Responses are routed by the checked tab, not by their content, so a reply arriving after
        // a tab switch goes to the newly opened panel.
        if (inventoryButton.isChecked()) inventoryPanel.loadInventory(data);
        if (statusButton.isChecked()) statusPanel.updateStats(data);
        if (outfitsButton.isChecked()) outfitPanel.onOutfitUpdate(data);
        if (mountsButton.isChecked()) mountPanel.onMountUpdate(data);
        if (achievementButton.isChecked()) achievementPanel.refresh(data);
        if (huntButton.isChecked()) huntPanel.updateSession(data);
        if (assistantButton.isChecked()) assistantPanel.refresh(data);
    }

    @Override
    public void setMsg(String text) {
        // Messages are dropped while any other tab is open.
        if (inventoryButton.isChecked()) inventoryPanel.showMessage(text, getSkin());
    }
}
