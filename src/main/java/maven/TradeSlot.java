/*
 * A square scene2d widget that shows one item as an icon on a nine-patch background, with its tier
 * badge and stack count, and switches a selected flag on each click. The owning window places it
 * through its constructor and fills or clears its content by calling setItem. Selection is only
 * stored here, as the protected selected field, which the window in the same package reads
 * directly. On mobile, a touch-down starts a short timer that act advances each frame and stops
 * after a fixed duration.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TradeSlot extends Widget {

    /**
     * Nine-patch taken from the UI skin under "default-scroll"; it is stretched over the whole
     * widget bounds every frame.
     */
    private NinePatch background;
    private Item item;

    /**
     * Inset in pixels for the overlay and the icon; with slotSize 48 the icon is drawn 44x44,
     * starting 2 pixels in from the corner.
     */
    private static float padding = 2f;
    private static float flashDuration = 0.2f;
    /**
     * A negative value means no flash is running; touch-down sets it to 0 and act then adds frame
     * time until it passes flashDuration.
     */
    private float flashTimer = -1f;
    private boolean flashDone = false;

    private Texture overlayTexture;
    private Skin skin;

    /**
     * Position of the slot in its owning grid, used by the window to tell the server which
     * inventory slots are selected.
     */
    protected int slotIndex=0;
    /**
     * Switched by each click through toggleSelected; draw turns the background yellow while it is
     * true.
     */
    protected boolean selected=false;

    /**
     * Width and height in pixels that the window gives each slot cell in its tables.
     */
    public static float slotSize = 48f;

    public interface SlotListener {}

    private TradeSlot(Item i, int index, Texture overlay){
        this.overlayTexture = null;
        this.item=i;
        this.slotIndex=index;
        this.skin = MainGame.getInstance().getUiSkin();
        this.background = skin.getPatch("default-scroll");
        setTouchable(Touchable.enabled);
        // Returning true from touchDown keeps this touch for the widget, so the ClickListener
        // below also gets the touch-up and can report a click.
        addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Visual feedback for touch-down
                if(MainGame.mobile){
                    flashTimer = 0f;  // Start the flash effect
                }

                return true;
            }

        });
        // Add a click listener for slot interactions
        addListener(new ClickListener() {
                        
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click within the bounds switches selection; clicking the same slot again
                // deselects it.
                TradeSlot.this.toggleSelected();
                super.clicked(event, x, y);
            }
            
        } );
    }

    public TradeSlot(Item i, int index, SlotListener listener){
        this(null,index,(Texture)null);
    }

    @Override
    public void act(float delta) {
        // For example, at 60 frames per second the timer passes 0.2 after about 12 frames, and
        // then goes back to -1.
        if (flashTimer >= 0) {
            flashTimer += delta;
            if (flashTimer >= flashDuration) {
                flashTimer = -1f;  // Reset the flash effect
                flashDone = true;  // Indicate the flash is done
            }
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Yellow tints the background nine-patch and overlay; the item icon sets its own colour
        // afterwards, so it is not tinted.
        if(selected){
            batch.setColor(Color.YELLOW);
        }else{
            batch.setColor(1f,1f,1f,parentAlpha);
        }
        // Draw the background
        background.draw(batch, getX(), getY(), getWidth(), getHeight());

        // Draw the overlay
        if (overlayTexture != null)
            batch.draw(overlayTexture, getX() + padding, getY() + padding, getWidth() - 2 * padding, getHeight() - 2 * padding);

        // Draw the item icon
        if (item != null) {
            var col = item.getColor();
            col.a = parentAlpha;
            batch.setColor(col);
            batch.draw(item.getIcon(), getX() + padding, getY() + padding, getWidth() - 2*padding, getHeight() - 2 * padding);
            // Draw the tier overlay
            if(item.tier>0){
                // The 16x16 tier icon sits in the top-right corner: for a 48x48 slot at (x, y) it
                // is drawn at (x+32, y+32).
                batch.draw(item.getTierIcon(), getX()+getWidth()-16f, getY()+getHeight()-16f, 16f,16f);
            }
            // If the quantity is more than 1, draw the quantity
            if(item.quantity>1){
                var glyph = new GlyphLayout(skin.getFont("chat-font"),""+item.quantity);
                // Bottom-right placement: the text ends 2 pixels from the right edge, with its
                // baseline one glyph height plus 2 pixels above the bottom.
                skin.getFont("chat-font").draw(batch, glyph, getX()+getWidth()-glyph.width-2f, getY()+glyph.height+2f);
            }
        }

        // Restores the batch to opaque white so that actors drawn after this one are not tinted.
        batch.setColor(1f,1f,1f,1f);

        super.draw(batch, parentAlpha);
    }

    public void setItem(Item item){
        this.item=item;
    }
    public void toggleSelected(){
        selected = !selected;
    }
}
