/*
 * Draws one inventory-style cell: a nine-patch frame, then an item's tinted icon inset 2 pixels, a
 * tier badge in the top-right corner when the tier is above zero, and the stack count in the
 * bottom-right when it is more than one. The forge window builds these cells for its item grid and
 * for its fused-result preview, adds click listeners to them, and reads the item and slotIndex
 * back when one is selected.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public final class ForgeSlot extends Widget {
    /**
     * Width and height the forge window gives each slot in its item grid; at 48 the icon area is
     * 44 by 44 after the inset on both sides.
     */
    public static float slotSize=48;
    private static float inset = 2;
    private Skin skin;
    private NinePatch frame;
    private Item item;
    private float flashTimer = -1;
    private boolean flashDone = false;

    private Texture overlayTexture = null;
    private static float flashDuration = 0.2f;

    /**
     * Position of this slot's entry in the list it was built from; the forge window uses it to
     * look up the cost and to tell the server which entry to fuse.
     */
    protected int slotIndex = 0;

    private boolean selected = false;

    private ForgeSlot(Item item, int index, Texture overlay) {
        this.item = item;
        this.slotIndex = index;
        this.skin = MainGame.getInstance().getUiSkin();
        this.frame = skin.getPatch("default-scroll");

        // Needed so click listeners added by the forge window receive touches.
        this.setTouchable(Touchable.enabled);
    }

    public ForgeSlot(Item item, int index) {
        this(item, index, null);
    }

    public void act(float delta) {
        if (flashTimer >= 0) {
            flashTimer += delta;
            if (flashTimer >= flashDuration) {
                flashTimer = -1;
                flashDone = true;
            }
        }
        super.act(delta);
    }

    public void draw(Batch batch, float alpha) {

        batch.setColor(1f, 1f, 1f, alpha);
        frame.draw(batch, getX(), getY(), getWidth(), getHeight());

        if (overlayTexture != null) {
            batch.draw(overlayTexture,
                    getX() + inset,
                    getY() + inset,
                    getWidth() - inset * 2,
                    getHeight() - inset * 2
            );
        }

        if (item != null) {
            Color c = item.getColor();
            c.a = alpha;
            batch.setColor(c);
            batch.draw(item.getIcon(),
                    getX() + inset,
                    getY() + inset,
                    getWidth() - inset * 2,
                    getHeight() - inset * 2);
            // The 18-pixel badge is pinned to the top-right corner: on a 48-pixel slot it starts
            // 30 pixels in from the left and from the bottom.
            if(item.tier>0)
                batch.draw(item.getTierIcon(),
                        getX() + getWidth()-18,
                        getY() + getHeight()-18,
                        18,
                        18);
            if (item.quantity > 1) {
                GlyphLayout layout = new GlyphLayout(skin.getFont("chat-font"), item.quantity + "");
                // Right-aligned 2 pixels in from the right edge, with its height taken from the
                // measured layout so the text clears the bottom edge.
                skin.getFont("chat-font").draw(batch, layout, getX() + getWidth() - layout.width - 2, getY() + layout.height + 2);
            }
        }

        // Resets the batch tint so actors drawn after this slot are not coloured by the item's
        // tint.
        batch.setColor(1f, 1f, 1f, 1f);

        super.draw(batch, alpha);
    }

    public Item getItem() {
        return item;
    }
}
