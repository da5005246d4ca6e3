/*
 * Shows a scaled, draggable window listing nearby units as health-bar rows, with a class filter in
 * the title bar; clicking a row sends an ItemModPacket for that unit. refreshUnits queries the
 * player's map, filters the results and keeps one persistent UnitEntry actor per unit id. It adds
 * rows for new ids, removes rows for ids that are gone, then repacks the list table. The
 * constructor stores the window in MainGame.battleUnitWindow, which remove clears, and
 * refreshIfNear refreshes only when a given object is close to the player. The public bounds
 * rectangle is recomputed from position, size and UI zoom after drags, resizes and zoom changes.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;
import java.util.Iterator;

public final class BattleUnitWindow extends ScalableWindow {
    
    private boolean collapsed = false;
    
    //UI
    public Rectangle bounds;
    private Table listTable;
    private ScrollPane scrollPane;
    /**
     * Rebuilt on every refresh from the units that passed the filters, keyed by id, so a duplicate
     * id keeps the last unit found.
     */
    private HashMap<String, GameObject> unitsByName = new HashMap<>();
    /**
     * Lasts across refreshes and holds one row actor per shown unit id; refreshUnits creates it
     * lazily, and it is cleared only when a relayout throws.
     */
    private HashMap<String, UnitEntry> entriesByName;
    /**
     * The selected index drives filtering, not the label text: index 0 turns the filter off, and
     * index n keeps units whose vocation is n - 1, so the item order matters.
     */
    private final SelectBox<String> classFilter;
    
    //State
    private boolean needsLayout = false;
    
    
    public BattleUnitWindow(Stage stage) {
        super("Batlle", MainGame.getInstance().getUiSkin(), 1f);
        
        // Published as a static reference, which remove sets back to null when the window is taken
        // off the stage.
        MainGame.battleUnitWindow = this;
        
        setStage(stage);
        setResizable(true);
        
        float scale = MainGame.getInstance().getPrefs().getZoomUi();
        
        // With the height of 219 set below, this puts the window's top edge 203 pixels below the
        // top of the screen, before scaling.
        float y = (Gdx.graphics.getHeight() - 422);
        
        this.setScale(scale);
        this.getStyle().titleFont.getData().setScale(scale);
        this.setBounds(16, y, 330, 219);
        // Leaves room for the two-row title table: the buttons row and the filter row.
        this.padTop(85);
        
        TextButton minimizeButton = new TextButton("[ - ]", this.getSkin(), "large");
            minimizeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Operation 0 shrinks the window by one step; see resizeWindow.
                    BattleUnitWindow.this.resizeWindow(0);
                    super.clicked(event, x, y);
                }
            });
        this.getTitleTable().add(minimizeButton).height(28).padTop(-5).padRight(20);
        
        TextButton maximizeButton = new TextButton("[ + ]", this.getSkin(), "large");
            maximizeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    BattleUnitWindow.this.resizeWindow(1);
                    super.clicked(event, x, y);
                }
            });
        this.getTitleTable().add(maximizeButton).height(28).padTop(-5).padRight(10);
        
        QuickUi.addCloseButtonToWindow(this);
        
        //Filters
        String[] classes = {"All       ",
                            "Warrior       ",
                            "Archer       ",
                            "Healer       ",
                            "Mage       "};
        
        this.classFilter = new SelectBox<>(MainGame.getInstance().getUiSkin());
        this.classFilter.setItems(classes);
        classFilter.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                BattleUnitWindow.this.refreshUnits();
            }
        });
        
        // Starts a second title row so the filter sits below the buttons.
        this.getTitleTable().row();
        this.getTitleTable().add(this.classFilter).height(28).width(120).padTop(10).padRight(5).padLeft(15).center();
        
        this.bounds = new Rectangle(0, 0, 0, 0);
        
        // Recomputes bounds on each drag event so the stored rectangle follows the window while it
        // moves.
        this.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                BattleUnitWindow.this.updateBounds();
            }
        });
        
        this.listTable = new Table(MainGame.getInstance().getUiSkin());
        this.listTable.align(Align.top);
        this.scrollPane = new ScrollPane(this.listTable, MainGame.getInstance().getUiSkin());
        this.scrollPane.setFadeScrollBars(false);
        this.add(this.scrollPane).fill().expand();
        
        
        // Bounds stay a zero rectangle until this first computation.
        this.updateBounds();
        this.refreshUnits();
    }
    
    public final void refreshUnits(){
        LocalPlayer player = MainGame.getInstance().getPlayerState().getPlayer();
        // Without a local player there is no position to search from, so the list is left
        // unchanged.
        if(player == null) return;
        
        if(this.entriesByName == null)
            this.entriesByName = new HashMap<>();
        
        this.unitsByName.clear();
        
        Array<GameObject> units = new Array<>();
        // Target modes below 2 list selectable objects and higher modes list attackable ones, with
        // 8 passed as the search argument.
        if(player.getTargetMode() < 2){
            units = player.getLocation().map.findSelectableNear(player, 8);
        }else{
            units = player.getLocation().map.findAttackableNear(player, 8);
        }
        
        for(int i = 0; i<units.size; i++){
            if(!units.get(i).visible)
                continue;
            
            boolean isParty = false;
            // A party id of 0 counts as no party, so only a positive id shared with the player
            // excludes a unit, and only when the mode is exactly 2.
            if(player.getTargetMode() == 2 && player.getPartyId() > 0 && player.getPartyId() == units.get(i).getPartyId())
                isParty = true;
            
            if(isParty)
                continue;
            
            // The class filter only applies in unit mode
            if(player.getTargetMode() == 2){
                // Subtracting 1 maps the All entry to -1; for example, selecting Archer (index 2)
                // keeps only units whose vocation string is "1".
                int classIndex = this.classFilter.getSelectedIndex() - 1;
                if (classIndex >= 0 && !units.get(i).getVocation().equals("" + classIndex)) {
                    continue;
                }
            }

            this.unitsByName.put(units.get(i).getId(), units.get(i));
        }
        
        Array<String> names = new Array<>();
        this.unitsByName.forEach((String key, GameObject value) -> {
            String name = value.getId();
            
            names.add(name);
            
            boolean isKnown = this.entriesByName.containsKey(name);
            
            // Unknown ids get a fresh entry; a known id's stored actor is updated in place, so its
            // cell and click listener are kept.
            UnitEntry entry = this.entriesByName.getOrDefault(name, new UnitEntry());
            
            String unitName = value.getName();
            // Caps the name at 14 characters before the level suffix is appended, so a
            // 20-character name keeps only its first 14.
            if(unitName.length() > 14){
                unitName = unitName.substring(0, 14);
            }
            
            if(value.isSelectable()){
                unitName += " (" + value.getLevelText() + ")";
            }
            
            String skullType = value.getSkull();
            // A yellow skull is shown only when the player's name is among the unit's friend
            // names; otherwise the entry gets no skull.
            if(skullType.equals("yellow")){
                if(!value.getFriendNames().contains(MainGame.getInstance().getPlayerState().getPlayer().getName()))
                    skullType = "";
            }
            
            // Vocation must be a numeric string, or Integer.parseInt throws NumberFormatException;
            // health is truncated to an int.
            entry.setData(value.getMaxHealth(), (int)value.getHealth(), unitName, Integer.parseInt(value.getVocation()), name, skullType);
            
            // Only new ids get a listener and a table cell, so each unit's row is added once,
            // however many refreshes run.
            if(!isKnown){
                this.entriesByName.put(name, entry);
                entry.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The target mode is read when the row is clicked, not when it was
                        // created.
                        MainGame.getInstance().getDataManager().send(new ItemModPacket(name, true, player.getTargetMode()));
                        super.clicked(event, x, y);
                    }
                });
                
                this.listTable.add(entry).width(230).height(40).pad(5);
                this.listTable.row();
            }
            
        });
        
        // Array.contains with identity true compares with ==, so a key survives only if that same
        // String instance was collected into names this refresh. Removing the actor leaves an
        // empty cell behind, which layoutCells drops.
        this.entriesByName.keySet().removeIf((String name) -> {
            if(!names.contains(name, true)) {
                this.entriesByName.get(name).remove();
                // Once set, the flag stays true, so every later refresh repacks the list.
                this.needsLayout = true;
                return true;
            }
            return false;
        });
        
        if(this.needsLayout)
            try{
                this.layoutCells(this.listTable);
            }
            catch (NullPointerException e){
                this.entriesByName.clear();
                this.listTable.align(Align.top);
                this.listTable.clear();
            }
    }
    
    /**
     * Table.removeActor leaves the cell in place with a null actor, so those cells are dropped
     * first. Then the table is packed to its new content size and the scroll pane is laid out
     * again so its scroll range matches.
     */
    private void layoutCells(Table table){
        for (Iterator<Cell> it = table.getCells().iterator(); it.hasNext();) {
            Cell cell = it.next();
            
            Actor actor = cell.getActor();
            // Removes through the iterator so the next cell is not skipped; the layout is repacked
            // right after.
            if(actor == null)
                it.remove();
        }
        
        table.invalidate();
        table.pack();
        this.scrollPane.invalidate();
        this.scrollPane.layout();
    }  

    /**
     * Refreshes only for objects within Chebyshev distance 9. For example, a player at (5,5) and
     * an object at (14,7) give max(9,2) = 9, which refreshes, while (15,5) gives 10, which does
     * not.
     */
    public final void refreshIfNear(GameObject object){
        LocalPlayer player = MainGame.getInstance().getPlayerState().getPlayer();
        if(object != null && player != null){
            int distance = GameMap.chebyshevDistance((int) player.getLocation().pos.x, (int)player.getLocation().pos.y, (int)object.getLocation().pos.x, (int)object.getLocation().pos.y);
            
            if(distance < 10){
                this.refreshUnits();
            }
        }
    }
    
/**
 * One clickable row, drawn as a background, a health fill, a vocation icon, the name text and an
 * optional skull.
 */
public final class UnitEntry extends Actor {
    
    private BattleUnitWindow owner;
    
    private int maxHp = 0;
    private int currentHp = 0;
    private String unitName = "";
    private String unitKey = "";
    private int vocation = 0;
    private String skullType = "";
    
    /**
     * As an inner class, each entry is bound to the window that created it.
     */
    public UnitEntry() {
        this.owner = BattleUnitWindow.this;
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = this.getX();
        float y = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();
        
        batch.draw(MainGame.getInstance().getAssetManager().getTexture("background-health-bar"), x, y, getWidth(), getHeight());
        
        float unitLife = StaticTools.singleDimentionLerpFraction(0.0, this.maxHp, this.currentHp);
        // The fill width is the returned value times width - 5, starting 4 pixels in, so a value
        // of 1 ends the fill 1 pixel short of the right edge.
        batch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar"), x + 4, y + 2, unitLife * (getWidth() - 5), getHeight() - 4);
        
        BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL);
        
        // Rows whose key matches the player's current target are drawn in green, and every other
        // row sets the font back to white.
        GameObject target = MainGame.getInstance().getPlayerState().getPlayer().getTarget();
        if(target != null && target.getId().equals(this.unitKey))
            font.setColor(0f, 1f, 0f, 1f);
        else
            font.setColor(1, 1, 1, 1);
        
        // Vocation icons are looked up by number as voc-0, voc-1 and so on.
        if(this.vocation >= 0)
            batch.draw(MainGame.getInstance().getAssetManager().getTexture("voc-" + this.vocation), x + 2, y + 2, 36, 36);
        
        GlyphLayout layout = new GlyphLayout(font, this.unitName);
        // BitmapFont draws downward from the given y, so adding half the layout height centers the
        // text vertically in the row.
        font.draw(batch, layout, x + 40, y + height / 2f + layout.height / 2f);
        
        // An empty skull type, as set for yellow skulls the player is not listed for, draws
        // nothing; otherwise the icon sits at the right edge.
        if(!this.skullType.equals(""))
            batch.draw(MainGame.getInstance().getAssetManager().getTexture("skull_" + this.skullType), x + (getWidth() - 36), y + 2, 36, 36);
    }
    
    /**
     * Takes the max health first and the current health second, as refreshUnits passes them.
     */
    public void setData(int maxHp, int currentHp, String name, int vocation, String key, String skullType){
        this.maxHp = maxHp;
        this.currentHp = currentHp;
        this.unitName = name;
        this.vocation = vocation;
        this.unitKey = key;
        this.skullType = skullType;
    }     
    }
    
    /**
     * Stores the on-screen footprint: the size times the UI zoom, because the window is drawn
     * scaled, with the position unchanged.
     */
    public final void updateBounds(){
        this.bounds = new Rectangle(
                          this.getX(),
                          this.getY(),
                          this.getWidth() * MainGame.getInstance().getPrefs().getZoomUi(),
                          this.getHeight() * MainGame.getInstance().getPrefs().getZoomUi()
                          );
    }
    
    /**
     * Operation 1 grows the window by zoom * 25 and any other value shrinks it by the same amount.
     * y moves the opposite way, so y + height, the top edge, stays fixed. At zoom 1 the starting
     * height of 219 shrinks to 194, 169 and 144, then stops, since operation 0 is refused at 144
     * or below.
     */
    public final void resizeWindow(int operation){
        // Transform must be on for the group's scale to be applied when drawing.
        this.setTransform(true);
        if(operation == 0 && this.getHeight() <= 144){
            return;
        }
        
        float zoom = MainGame.getInstance().getPrefs().getZoomUi();
        if(operation == 1){
            this.setBounds(this.getX(), this.getY()-zoom * 25, 330, this.getHeight() + zoom * 25);
        }else{
            this.setBounds(this.getX(), this.getY() + zoom * 25, 330, this.getHeight() - zoom * 25);
        }
        
        this.updateBounds();
    }

    @Override
    public boolean remove() {
        // Clears the static reference before detaching, so it no longer points at a closed window.
        MainGame.battleUnitWindow = null;
        
        return super.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        // Checks the zoom preference each frame and reapplies the scale, title font scale and
        // bounds only when it differs from the current scale.
        if(this.getScaleX() != MainGame.getInstance().getPrefs().getZoomUi() || this.getScaleY() != MainGame.getInstance().getPrefs().getZoomUi()){
            this.setTransform(true);
            float scale = MainGame.getInstance().getPrefs().getZoomUi();
            this.setScale(scale);
            this.getStyle().titleFont.getData().setScale(scale);
            this.updateBounds();
        }
    }
    
}
