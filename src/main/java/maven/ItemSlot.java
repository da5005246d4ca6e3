/*
 * Square widget for one inventory slot that draws a background patch, an optional overlay, the
 * item's animated icon, a tier badge and the stack count. A left click empties the slot and passes
 * the taken item, the slot index and the inventory id to ItemSlotListener.onDrop, so the owner can
 * treat successive clicks as pick up and then drop. On mobile, a touch starts a hold timer that
 * act advances; once it reaches holdTime, the next click is swallowed instead of reported.
 */
package maven;

import com.badlogic.gdx.Input;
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

public final class ItemSlot extends Widget {

    private Item item;
    private int slotIndex;
    private int inventoryId;
    public static float slotSize = 48;
    private static float padding = 2f;
    private static float holdTime = 0.2f; // seconds to trigger hold
    /**
     * -1 means no hold is being timed; touchDown on mobile sets it to 0 and act adds each frame's
     * delta until it reaches 0.2 seconds.
     */
    private float holdTimer = -1f;
    private boolean holdComplete = false;
    private Skin skin;
    private NinePatch background;
    private ItemSlotListener listener;
    private Texture overlay = null;

    /**
     * The public constructor passes null for both item and overlay, so a slot shows an item only
     * after setItem.
     */
    private ItemSlot(Item item, int slotIndex, int inventoryId, ItemSlotListener listener, Texture overlay) {
        this.item = item;
        this.slotIndex = slotIndex;
        this.inventoryId = inventoryId;
        this.listener = listener;
        skin = MainGame.getInstance().getUiSkin();
        background = skin.getPatch("default-scroll");
        this.setTouchable(Touchable.enabled);

        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MainGame.mobile)
                    holdTimer = 0;
                // Returning true claims the touch, so this listener also receives the touch's
                // later events.
                return true;
            }
        });

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Any click stops the timer, so a click released before 0.2 seconds never
                // completes a hold.
                holdTimer = -1f;
                if (holdComplete) {
                    // Prevent duplicate click after hold
                    holdComplete = false;
                } else {
                    // The slot clears itself before notifying, so the item stays hidden until the
                    // owner calls setItem; BankWindow does this after a valid drop.
                    Item taken = ItemSlot.this.item;
                    ItemSlot.this.item = null;
                    listener.onDrop(slotIndex, inventoryId, taken);
                }
                super.clicked(event, x, y);
            }
        });

        // A right click only stops a running hold timer.
        this.addListener(new ClickListener(Input.Buttons.RIGHT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                holdTimer = -1f;
                if (!MainGame.mobile) {
                    Item selected = ItemSlot.this.item;
                }
                super.clicked(event, x, y);
            }
        });
    }

    public ItemSlot(Item item, int slotIndex, int inventoryId, ItemSlotListener listener) {
        this(null, slotIndex, inventoryId, listener, null);
    }

    @Override
    public void act(float delta) {
        if (holdTimer >= 0f) {
            holdTimer += delta;
            if (holdTimer >= holdTime) {
                holdTimer = -1f;
                holdComplete = true;
            }
        }
        // animTime is the running time in seconds passed to getIconFrame, so the icon's frames
        // advance while the slot is on stage.
        animTime += delta;
        super.act(delta);
    }

    private float animTime = 0f;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        background.draw(batch, getX(), getY(), getWidth(), getHeight());

        if (overlay != null) {
            batch.draw(overlay, getX() + padding, getY() + padding, getWidth() - padding * 2, getHeight() - padding * 2);
        }

        if (item != null) {
            // The item's tint is drawn fully opaque whatever its alpha, so parentAlpha does not
            // fade the icon.
            Color c = item.getColor();
            c.a = 1f;
            batch.setColor(c);
            batch.draw(item.getIconFrame(animTime), getX() + padding, getY() + padding, getWidth() - padding * 2, getHeight() - padding * 2);
            // Tiered items get a 16 by 16 badge in the slot's top right corner.
            if (item.tier > 0) {
                batch.draw(item.getTierIcon(), getX() + getWidth() - 16f, getY() + getHeight() - 16f, 16, 16);
            }
            //render stacks size
            batch.setColor(1, 1, 1, 1);
            // Counts appear only above 1; the text is measured each frame so it can be right
            // aligned 2 pixels from the right edge, near the bottom.
            if (item.quantity > 1) {
                GlyphLayout s = new GlyphLayout(skin.getFont("chat-font"), "" + item.quantity);
                skin.getFont("chat-font").draw(batch, s, getX() + getWidth() - s.width - 2f, getY() + s.height + 2f);
            }
        }
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, 1);
    }

    public void setItem(Item i) {
        item = i;
    }

    public interface ItemSlotListener {
        void onDrop(int slot, int inventory, Item item);
    }
}
