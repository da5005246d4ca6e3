/*
 * Draws one inventory cell and turns input into calls on its ItemListener. A left click, or a
 * short tap on mobile, takes the item out of the slot and hands it to onSlotChanged. A right click
 * on desktop, or a touch held for holdTime on mobile, calls showItemDetails and leaves the item in
 * place. act times the hold and advances the icon animation. A flag stops the release that ends a
 * long press from also counting as a click.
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
import com.lantalio.helmo.tools.StaticTools;

public final class InventorySlot extends Widget {
    public static float SIZE = 48f;
    private static float border = 2f;
    // seconds a touch must be held before it counts as a long press
    private static float holdTime = 0.2f;
    private Skin skin;
    private NinePatch background;
    private Item item;
    private int slotX;
    private int slotY;
    /**
     * -1 means no hold is being timed; a value of 0 or more is how many seconds the current touch
     * has been held.
     */
    private float holdTimer = -1f;
    private float animTime = 0f;
    private ItemListener listener;
    /**
     * Set when a hold reaches holdTime, so that the click fired on release is swallowed once.
     */
    private boolean longPressed = false;
    private Texture texture = null;

    private InventorySlot(Item item, int slotX, int slotY, ItemListener listener, Texture texture) {
        this.item = item;
        this.slotX = slotX;
        this.slotY = slotY;
        this.listener = listener;
        skin = MainGame.getInstance().getUiSkin();
        background = skin.getPatch("default-scroll");
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MainGame.mobile) {
                    // Only mobile times holds; returning true claims the touch, so this widget
                    // also receives its release.
                    holdTimer = 0f;
                }
                return true;
            }
        });
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) {
                    // Stopping the timer here means a tap released before holdTime never turns
                    // into a long press.
                    holdTimer = -1f;
                    if (longPressed) {
                        longPressed = false;
                    } else {
                        // the item leaves the slot before the listener is told
                        Item clicked = InventorySlot.this.item;
                        InventorySlot.this.item = null;
                        listener.onSlotChanged(slotX, slotY, clicked);
                    }
                }
                super.clicked(event, x, y);
            }
        });
        // Button 1 is the right mouse button. On mobile the long press sends showItemDetails instead.
        addListener(new ClickListener(Input.Buttons.RIGHT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) {
                    holdTimer = -1f;
                    if (!MainGame.mobile) {
                        listener.showItemDetails(slotX, slotY, InventorySlot.this.item);
                    }
                }
                super.clicked(event, x, y);
            }
        });
    }

    public InventorySlot(Item item, int slotX, int slotY, ItemListener listener) {
        this(item, slotX, slotY, listener, null);
    }

    @Override
    public void act(float delta) {
        if (listener != null && holdTimer >= 0f) {
            holdTimer += delta;
            // At 60 frames a second, deltas of about 0.0167 reach 0.2 after about twelve frames.
            // The timer is then stopped, so details open only once per hold.
            if (holdTimer >= holdTime) {
                holdTimer = -1f;
                longPressed = true;
                listener.showItemDetails(slotX, slotY, this.item);
            }
        }
        animTime += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1f, 1f, 1f, parentAlpha);
        background.draw(batch, getX(), getY(), getWidth(), getHeight());
        if (texture != null) {
            batch.draw(texture, getX() + border, getY() + border, getWidth() - border * 2f, getHeight() - border * 2f);
        }
        if (item != null) {
            Color color = item.getColor();
            color.a = parentAlpha;
            batch.setColor(color);
            batch.draw(item.getIconFrame(animTime), getX() + border, getY() + border,
                    getWidth() - border * 2f, getHeight() - border * 2f);
            // A tier above 0 adds a 16-pixel badge in the top-right corner.
            if (item.tier > 0) {
                batch.draw(item.getTierIcon(), getX() + getWidth() - 16f, getY() + getHeight() - 16f, 16f, 16f);
            }
            batch.setColor(1f, 1f, 1f, parentAlpha);
            // Only items whose type stacks or has durability above 1 get a counter; a single plain
            // item shows none.
            if (item.getType() != null && (item.getType().maxStackSize > 1 || item.getType().durability > 1)) {
                String text;
                // Type 0 shows durability when the type's durability is above 1, and the quantity
                // otherwise. Quantities of 1000 and up are shown in thousands by integer division,
                // so 2500 shows as 2k. Other types pass durability to secondsToHMS.
                if (item.getType().durabilityType == 0) {
                    text = "" + item.quantity;
                    if (item.getType().durability > 1) {
                        text = "" + item.durability;
                    } else if (item.quantity >= 1000) {
                        text = item.quantity / 1000 + "k";
                    }
                } else {
                    text = "" + StaticTools.secondsToHMS(item.durability);
                }
                GlyphLayout layout = new GlyphLayout(skin.getFont("chat-font"), "" + text);
                // The counter is drawn near the bottom-right corner, 2 pixels in from the edges.
                skin.getFont("chat-font")
                        .draw(batch, layout, getX() + getWidth() - layout.width - 2f, getY() + layout.height + 2f);
            }
        }
        // Resets the batch tint so that later actors do not inherit the item colour.
        batch.setColor(1f, 1f, 1f, 1f);
        super.draw(batch, parentAlpha);
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * onSlotChanged receives the item just taken out of the slot, which is null for an empty slot;
     * showItemDetails receives the item still in it.
     */
    public interface ItemListener {
        void onSlotChanged(int slotX, int slotY, Item item);

        void showItemDetails(int slotX, int slotY, Item item);
    }
}
