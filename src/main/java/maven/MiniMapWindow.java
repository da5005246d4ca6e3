/*
 * Draws a tile grid centred on the player inside a movable, zoom-aware window, and turns clicks on
 * that grid into walk orders. Drawing and click handling share tileScale and the half view sizes:
 * draw maps tile offsets to positions with a one-tile margin, and touchDown reverses that mapping
 * to find the clicked tile. Three title-bar buttons flip the collision overlay, flip the
 * attackable-point overlay and step the tile zoom. act keeps the window scale in step with the UI
 * zoom preference. The public bounds rectangle follows the window's on-screen area and is rebuilt
 * after drags and rescales.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.lantalio.helmo.tools.QuickUi;

public final class MiniMapWindow extends ScalableWindow  {

    private Stage stage;
   
    /**
     * Flipped by the C button; when set, draw paints blocked tiles with the collision texture,
     * except tiles in the player's cross.
     */
    boolean showCollision = false;
    /**
     * Flipped by the P button; when set, every tile with something attackable gets the center
     * marker drawn over it.
     */
    boolean showPoints = false;

    /**
     * Tiles drawn on each side of the player horizontally: draw covers tx - half up to tx + half -
     * 1, and touchDown accepts only clicks with |dx| below it. With width 352 and tileScale 4 this
     * is (int)(352 / 4) / 2 - 1 = 43.
     */
    public int halfViewWidth;
    /**
     * Starts fixed at 31; zoom presses and scale changes recompute it from the height below the
     * title bar.
     */
    public int halfViewHeight;
    /**
     * Size of one tile in local window units, before draw multiplies in the UI zoom.
     */
    public float tileScale;

    /**
     * The window's screen rectangle, with width and height multiplied by the UI zoom; updateBounds
     * replaces it rather than changing it in place.
     */
    public Rectangle bounds;

    public MiniMapWindow(Stage stage) {
        super("Map", MainGame.getInstance().getUiSkin(), 1.0f);
        // Registers this window as the static mini-map reference; remove clears it again.
        MainGame.miniMapWindow = this;
        setStage(stage);
        
        float scale = MainGame.getInstance().getPrefs().getZoomUi();
        // Places the window near the top-right corner with offsets scaled by the UI zoom; the 352
        // by 290 size is in unscaled units.
        setBounds(Gdx.graphics.getWidth() - 380f * scale,
                Gdx.graphics.getHeight() - 440f * scale, 352f, 290f);
        
        tileScale = 4.0f;
        setScale(scale);
        halfViewWidth = (int) (getWidth() / tileScale) / 2 - 1;
        halfViewHeight = 31;

        final TextButton collButton = new TextButton("[ C ]", getSkin(),"large");
        collButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showCollision = !showCollision;
                super.clicked(event, x, y);
            }
        });
        getTitleTable().add(collButton).height(28f).padTop(-5f).padRight(30.0f);

        final TextButton pointButton = new TextButton("[ P ]", getSkin(),"large");
        pointButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showPoints = !showPoints;
                super.clicked(event, x, y);
            }
        });
        getTitleTable().add(pointButton).height(28f).padTop(-5f).padRight(20.0f);
        
        final TextButton zoomButton = new TextButton("[ Z ]", getSkin(),"large");
        zoomButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                float scale = MainGame.getInstance().getPrefs().getZoomUi();
                float step  = 0.5f * scale;
                // Each press shrinks tiles by half a unit times the UI zoom, which widens the
                // view; once the next step would fall under 1.8 it wraps back to 4 times the zoom.
                // At zoom 1 the cycle is 4, 3.5, 3, 2.5, 2, then 4 again. Both branches recompute
                // the half sizes so drawing and click mapping follow the new scale.
                if (tileScale - step < 1.8f) {
                    tileScale = 4.0f * scale;
                    halfViewWidth  = (int)(getWidth()  / tileScale) / 2 - 1;
                    halfViewHeight = (int)((getHeight() - getTitleTable().getHeight()) / tileScale) / 2;
                } else {
                    tileScale -= step;
                    halfViewWidth  = (int)(getWidth()  / tileScale) / 2 - 1;
                    halfViewHeight = (int)((getHeight() - getTitleTable().getHeight()) / tileScale) / 2;
                }
                super.clicked(event, x, y);
            }
        });
        getTitleTable().add(zoomButton).height(28f).padTop(-5f).padRight(10.0f);
        
        QuickUi.addCloseButtonToWindow(this);
        this.stage = stage;
        
        bounds = new Rectangle(0, 0, 0, 0);

        // Dragging moves the window, so the screen rectangle is rebuilt on every drag step.
        addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                updateBounds();
            }
        });

        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {                
                int tx = MainGame.getInstance().getPlayerState().getPlayer().getLocation().getTileX();
                int ty = MainGame.getInstance().getPlayerState().getPlayer().getLocation().getTileY();
                
                // tile offset of the click relative to the player
                int dx = (int) Math.floor(x / tileScale - halfViewWidth - 1);
                // Tile offset of the click relative to the view centre; both axes use the same
                // tileScale and one-tile margin as drawing.
                int dy = (int) Math.floor(y / tileScale - halfViewHeight - 1);
                
                // Only clicks strictly inside the drawn area move the player. At tileScale 4 and
                // half width 43, a click at local x 176 gives 176 / 4 - 43 - 1 = 0, the player's
                // own column.
                if (Math.abs(dx) < halfViewWidth && Math.abs(dy) < halfViewHeight) {
                    // The search limit is raised only for this walk and restored to the default
                    // right after it.
                    MainGame.getInstance().getPlayerState().pathFinder.setMaxSearchDistance(400);
                    MainGame.getInstance().getPlayerState().getPlayer().walkTo(MainGame.getInstance().getPlayerState().pathFinder, dx + tx, dy + ty,null);
                    MainGame.getInstance().getPlayerState().pathFinder.defaultMaxSearchDistance();
                    MainGame.getInstance().getPlayerState().getPlayer().alwaysRender = false;
                }
                
                // Returning true claims the touch, so this listener also receives the rest of that
                // touch's events.
                return true;
                
            }
        });
        
        updateBounds();

    }

    public void updateBounds() {
        bounds  = new Rectangle(getX(),getY(),
                 getWidth() * MainGame.getInstance().getPrefs().getZoomUi(),
                        getHeight() * MainGame.getInstance().getPrefs().getZoomUi());
    }
    
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        
        // The window frame is still drawn without a player; only the grid waits for one.
        if (MainGame.getInstance().getPlayerState().getPlayer() != null) {
            
            float sy, sx;
            // Tile size in drawing units: tileScale times the UI zoom.
            float scale = tileScale * MainGame.getInstance().getPrefs().getZoomUi();
            
            // sx and sy start one tile in from the window corner, the margin that the -1 in
            // touchDown accounts for.
            sx = scale;
            sy = scale;

            int tx = MainGame.getInstance().getPlayerState().getPlayer().getLocation().getTileX();
            int ty = MainGame.getInstance().getPlayerState().getPlayer().getLocation().getTileY();

            int minx = tx - halfViewWidth;
            int miny = ty - halfViewHeight;
            int maxx = tx + halfViewWidth;
            int maxy = ty + halfViewHeight;

            // Near the map's left or bottom edge, the start index is clamped to 0 and the first
            // tile is shifted right or up by the missing count, so the player stays centred.
            // Example: tx 10 with half 43 gives minx -33, so drawing starts 33 tiles past the margin.
            if (minx <= 0) {
                sx = (1 - minx) * scale;
                minx = 0;
            }

            if (miny <= 0) {
                sy = (1 - miny) * scale;
                miny = 0;
            }
            
            float rowStart = sx;
            GameMap map = MainGame.getInstance().getPlayerState().getPlayer().getLocation().map;

            // Rows and columns stop before maxy and maxx, so an unclamped axis shows 2 * half
            // tiles, with the player at index half.
            for (int y = miny; y < maxy; y++) {
                for (int x = minx; x < maxx; x++) {
                    Tile tile = map.getTile(x, y);
                    if (tile != null) {
                        // The player's tile and its four direct neighbours form a cross that
                        // always shows the center texture, ahead of every other layer.
                        if (tx == x && ty == y || tx - 1 == x && ty == y || tx == x && ty - 1 == y || tx + 1 == x && ty == y || tx == x && ty + 1 == y) {
                            batch.draw(MainGame.getInstance().getAssetManager().
                                    getTexture("center"), getX()+sx, getY()+sy, scale, scale);
                        } else if (showCollision && map.isBlocked(x, y)) {
                            batch.draw(MainGame.getInstance().getAssetManager().
                                    getTexture("collision"), getX()+sx, getY()+sy, scale, scale);
                        } else if (map.getBlockLevel(x,y) >= 0) {
                            batch.draw(MainGame.getInstance().getAssetManager().
                                    getTexture("interact"), getX()+sx, getY()+sy, scale, scale);
                        } else {
                            tile.renderScaled(batch, getX()+sx, getY()+sy, scale, scale);
                        }
                    } else {
                        // Positions without a tile are painted black.
                        batch.draw(MainGame.getInstance().getAssetManager().
                                getTexture("black"), getX()+sx, getY()+sy, scale, scale);
                    }
                    
                    // The point marker is drawn over whatever texture the tile already received.
                    if (showPoints && map.hasAttackableAt(x,y)) { 
                        batch.draw(MainGame.getInstance().getAssetManager().
                                    getTexture("center"), getX()+sx, getY()+sy, scale, scale);
                    }
                    
                    sx += scale;
                }
                // Each row restarts where the first one started.
                sx = rowStart;
                sy += scale;
            }
        }
    }

    @Override
    public boolean remove() {
        // The static reference is cleared before detaching, so nothing finds the mini-map once it
        // is gone.
        MainGame.miniMapWindow = null;
        return super.remove();
    }
    
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // Polls the UI zoom every frame; a change rescales the window and then recomputes the half
        // view sizes and the screen bounds from the new values.
        if (getScaleX() != MainGame.getInstance().getPrefs().getZoomUi() ||
                getScaleY() != MainGame.getInstance().getPrefs().getZoomUi()) {
            // A scene2d group applies its scale to its children only when transform is on.
            setTransform(true);
            this.setScale(MainGame.getInstance().getPrefs().getZoomUi());

            halfViewWidth = (int)(getWidth()  / tileScale) / 2 - 1;
            halfViewHeight = (int)((getHeight() - getTitleTable().getHeight()) / tileScale) / 2;
           
            updateBounds();
        }
            
    }

}
