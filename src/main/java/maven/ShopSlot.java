/*
 * A scene2d widget that draws one shop item inside a nine-patch frame, with its icon, stack count
 * and price, and reports left clicks to a SlotListener. On mobile, touchDown starts a hold timer
 * that act advances each frame; once the timer passes holdDelay the held flag is set, and the next
 * left click clears that flag instead of notifying the listener, so a long press does not count as
 * a selection. Right clicks only stop the timer. draw dims items whose quantity is zero and
 * shortens prices of 1000 or more to a "k" form.
 */
package maven;

import com.badlogic.gdx.Input.Buttons;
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

public final class ShopSlot extends Widget {

    /**
     * Shared cell size; ShopWindow reads it to size every slot cell to 48 by 48.
     */
    public static float slotSize = 48f;
    /**
     * Inset on each side of the icon, so the icon is drawn at the slot size minus twice this value
     * (48 - 4 = 44).
     */
    private static float padding = 2f;
    /**
     * Seconds a mobile touch must last before it is treated as a hold rather than a click.
     */
    private static float holdDelay = 0.2F;
    private Skin skin;
    private NinePatch background;
    private Item item;
    /**
     * Negative means no hold is being timed; zero or more is the seconds elapsed since the current
     * touch began.
     */
    private float holdTimer = -1;
    /**
     * Set by act once a hold passes holdDelay; the next left click consumes it instead of
     * selecting.
     */
    private boolean held = false;
    private Texture iconOverride = null;
    /**
     * Position of the item in the array it came from, passed back unchanged to the listener.
     */
    private int index = 0;

    public interface SlotListener {

        /**
         * Receives the slot's array index and its item; ShopWindow uses the index as the server
         * slot number.
         */
        public void onSlotClicked(int slotIndex, Item i);
    }

    public ShopSlot(final Item i, final int index, final SlotListener listener) {
        this(i, index, listener, null);
    }

    private ShopSlot(final Item i, final int index, final SlotListener listener, Texture iconOverride) {
        this.item = i;
        this.index = index;
        this.skin = MainGame.getInstance().getUiSkin();
        this.background = skin.getPatch("default-scroll");
        setTouchable(Touchable.enabled);
        // Returning true from touchDown makes this listener take the touch, so the rest of the
        // touch sequence is delivered to it.
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only mobile starts the hold timer, so on desktop held stays false and every left
                // click reaches the listener.
                if (MainGame.mobile) {
                    holdTimer = 0F;
                    // A hold left over from a press that never ended in a click must not swallow
                    // this one.
                    held = false;
                }
                return true;
            }
        });
        // A ClickListener built without a button argument reacts to the left button only.
        addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stopping the timer here keeps a click released before holdDelay from turning
                // into a hold on a later frame.
                holdTimer = -1F;

                // held means the press lasted at least holdDelay, so this click is swallowed and
                // the flag is reset for the next press.
                if (held) {
                    held = false;
                } else {
                    listener.onSlotClicked(index, item);
                }

                super.clicked(event, x, y);
            }

        });
        // Right clicks reset the hold timer but never call the listener.
        addListener(new ClickListener(Buttons.RIGHT) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                holdTimer = -1F;
                if (!MainGame.mobile) {
                    Item clickedItem = ShopSlot.this.item;
                }
                super.clicked(event, x, y);
            }
        });

    }

    @Override
    public void act(float delta) {
        // With frames of 0.016 s the timer reaches 0.208 after 13 frames, passing the 0.2 delay;
        // resetting it to -1 makes the hold fire once per press.
        if (holdTimer >= 0) {
            holdTimer += delta;
            if (holdTimer >= holdDelay) {
                holdTimer = -1F;
                held = true;
            }
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame takes the parent's alpha so it fades together with the window.
        batch.setColor(1, 1, 1, parentAlpha);
        background.draw(batch, getX(), getY(), getWidth(), getHeight());

        if (this.iconOverride != null) {
            batch.draw(this.iconOverride, getX() + padding, getY() + padding, getWidth() - (padding * 2), getHeight() - (padding * 2));
        }

        if (item != null) {
            Color itemColor = item.getColor();
            itemColor.a = parentAlpha;

            // Sold-out items are drawn at 20% of the parent alpha to mark them as unavailable.
            if (item.quantity == 0) {
                batch.setColor(itemColor.r, itemColor.g, itemColor.b, 0.2F * parentAlpha);
            } else {
                batch.setColor(itemColor);
            }

            batch.draw(item.getIcon(), getX() + padding, getY() + padding, getWidth() - (padding * 2), getHeight() - (padding * 2));

            // The count appears only for stacks above one, right-aligned 2 units from the right
            // edge near the bottom.
            if (item.quantity > 1) {
                GlyphLayout layout = new GlyphLayout(skin.getFont("chat-font"), "" + item.quantity);
                skin.getFont("chat-font")
                        .draw(batch, layout, getX() + getWidth() - layout.width - 2, getY() + layout.height + 2);
            }
            // Prices below 1000 show as is; 1500 gives "1.5k" and 2000 gives "2k". String.format
            // uses the default locale, so the decimal mark can differ.
            String sPrice = "" + item.price;
            if (item.price >= 1000) {
                if (item.price % 1000 > 0) {
                    sPrice = String.format("%.1f", (float) item.price / 1000) + "k";
                } else {
                    sPrice = "" + (item.price / 1000) + "k";
                }
            }
            // The price shares the right alignment but sits 37 units higher, near the top of the
            // 48-unit slot.
            GlyphLayout layout = new GlyphLayout(skin.getFont("chat-font"), "$" + sPrice);
            skin.getFont("chat-font")
                    .draw(batch, layout, getX() + getWidth() - layout.width - 2, getY() + layout.height + 37);

        }

        // Restoring opaque white keeps the item tint from colouring whatever the batch draws next.
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }
}
