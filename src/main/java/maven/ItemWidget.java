/*
 * Draws one item as a tinted, animated icon inset by a fixed padding, with a quantity number in
 * the bottom-right corner when there is more than one. act advances the animation clock that draw
 * uses to pick the icon frame. act also runs a short timer that ends by setting a finished flag.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public final class ItemWidget extends Widget {
    private static float iconPadding;
    private static float flashDuration;
    private Skin skin;
    private NinePatch background;
    private Item item;
    /**
     * A negative value means no flash is running; act counts it up from zero and puts it back to
     * -1 once flashDuration seconds have passed.
     */
    private float flashTimer;
    private float animTime;
    private boolean flashFinished;
    private Texture texture;
    private int index;
    private boolean highlighted;

    static {
        iconPadding = 2;
        flashDuration = 0.2f;
    }

    {
        flashTimer = -1;
        animTime = 0.0f;
        flashFinished = false;
        texture = null;
        index = 0;
        highlighted = false;
    }

    private ItemWidget(Item item, int index, Texture texture) {
        this.item = item;
        this.index = index;

        skin = MainGame.getInstance().getUiSkin();
        background = skin.getPatch("default-scroll");
    }

    public ItemWidget(Item item, int index) {
        this (item, index, null);
    }

    @Override
    public void act(float delta) {
        if (flashTimer >= 0) {
            flashTimer += delta;
            if (flashTimer >= flashDuration) {
                flashTimer = -1;
                flashFinished = true;
            }
        }

        // Never reset, so getIconFrame receives the total seconds elapsed since the widget was
        // created.
        animTime += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        float x = getX();
        float y = getY();
        batch.setColor(1.0f, 1.0f, 1.0f, alpha);
        if (this.item != null) {
            Color c = this.item.getColor();
            c.a = alpha;
            batch.setColor(c);
            // The icon fills the widget minus iconPadding on each side; for example, a 100x100
            // cell gives a 96x96 icon drawn at (x+2, y+2).
            batch.draw(this.item.getIconFrame(animTime),
                    x + iconPadding,
                    y + iconPadding,
                    getWidth() - iconPadding * 2,
                    getHeight() - iconPadding * 2);
            batch.setColor(1.0f, 1.0f, 1.0f, alpha);
            int amount = this.item.quantity;
            // Quantities of 1 or less draw no number.
            if (amount > 1) {
                GlyphLayout amountGlyphLayout = new GlyphLayout(skin.getFont("chat-font"), "" + amount);
                // Right-aligned 2 px in from the right edge, with its baseline one text height
                // plus 2 above the bottom.
                skin.getFont("chat-font").draw(batch, amountGlyphLayout,
                        x + getWidth() - amountGlyphLayout.width - 2,
                        y + amountGlyphLayout.height + 2);
            }
        }
        // Resets the batch colour so later actors are not drawn with this item's tint or alpha.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        super.draw(batch, alpha);
    }
}
