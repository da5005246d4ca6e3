/*
 * Cell that draws one item: a nine-patch background, the item's animated icon inset by the
 * padding, a tier badge and a quantity count. Clicking toggles the selected flag, which the owning
 * windows read when building requests; selection also tints the background yellow.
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

public final class LootSlot extends Widget {

    public static float
    slotSize = 48f;

    private static float
    iconPadding = 2f,
    flashDuration = .2f;

    private Skin
    skin;

    private NinePatch
    background;

    private Item
    item;

    /**
     * A negative value means no flash is running; touchDown on mobile sets it to 0, and act
     * advances it until flashDuration.
     */
    private float
    flashTimer = -1f;

    private boolean
    flashFinished = false;

    private Texture
    overlay = null;

    protected int
    index = 0;

    protected boolean
    selected = false;

    /**
     * Accumulated seconds passed to getIconFrame to pick the current animation frame.
     */
    private float
    animTime = 0f;

    public interface LootSlotListener {}

    private LootSlot(Item item, int index, Texture overlay) {
        this.item = item;
        this.index = index;
        skin = MainGame.getInstance().getUiSkin();
        background = skin.getPatch("default-scroll");

        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MainGame.mobile) {
                    flashTimer = 0f;
                }
                // Returning true claims the touch, so this listener receives the rest of that
                // touch.
                return true;
            }
        });
        addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                toggleSelected();
                super.clicked(event, x, y);
            }
        });
    }

    public LootSlot(Item item, int index, LootSlotListener listener) {
        // Delegates with a null overlay, so the overlay branch in draw does not run for slots
        // built here.
        this(item, index, (Texture)null);
    }

    @Override
    public final void act(float delta) {
        if (flashTimer >= 0f) {
            flashTimer += delta;
            // The flash ends on the first act after 0.2 seconds have built up, and the timer goes
            // back to -1.
            if (flashTimer >= flashDuration) {
                flashTimer = -1f;
                flashFinished = true;
            }
        }
        animTime += delta;
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The yellow selection tint has full alpha and ignores parentAlpha.
        if(selected)
            batch.setColor(Color.YELLOW);
        else
            batch.setColor(1f, 1f, 1f, parentAlpha);
        background.draw(batch, getX(), getY(), getWidth(), getHeight());

        if (overlay != null) {
            // Padding of 2 on each side shrinks a 48 by 48 slot to a 44 by 44 icon area.
            batch.draw(overlay, getX() + iconPadding, getY() + iconPadding, getWidth() - iconPadding * 2, getHeight() - iconPadding * 2);
        }

        if (item != null) {
            Color tint = item.getColor();
            tint.a = parentAlpha;
            batch.setColor(tint);

            batch.draw(item.getIconFrame(animTime), getX() + iconPadding, getY() + iconPadding, getWidth() - iconPadding * 2, getHeight() - iconPadding * 2);

            if(item.tier > 0)
            	batch.draw(item.getTierIcon(), getX()+getWidth()-16, getY()+getHeight()-16, 16,16);

            if (item.quantity > 1) {
                GlyphLayout layout = new GlyphLayout(skin.getFont("chat-font"), item.quantity + "");
                // Right-aligned with a 2 pixel margin: text 10 wide in a 48 wide slot starts 36
                // pixels from the left edge.
                skin.getFont("chat-font").draw(batch, layout, getX() + getWidth() - layout.width - 2, getY() + layout.height + 2);
            }
        }
        // Resetting to opaque white keeps the tint from leaking into actors drawn after this one.
        batch.setColor(1f, 1f, 1f, 1f);
        super.draw(batch, parentAlpha);
    }
    
    public final void toggleSelected() {
    	selected = !selected;
    }

}
