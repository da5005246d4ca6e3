/*
 * Fixed-size widget showing one item type in the bestiary drop table: it draws a nine-patch slot
 * background from the UI skin, then the item's first icon frame inset 2 pixels on each side. The
 * public constructor takes only the item, so icon stays null and only the item icon is drawn.
 */
package maven;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public final class ItemTypeSlot extends Widget {

    /**
     * Shared by all slots: the margin in pixels between the slot edge and the icon.
     */
    private static float inset = 2f;
    // - M E M B E R S

    private Skin skin;
    private NinePatch background;
    private ItemType itemType;
    private Texture icon = null;

    private boolean highlighted = false;

    // - C O N S T R U C T O R

    private ItemTypeSlot(ItemType item, Texture icon) {
        this.itemType = item;
        this.skin = MainGame.getInstance().getUiSkin();
        this.background = skin.getPatch("default-scroll");
        setTouchable(Touchable.enabled);
    }

    public ItemTypeSlot(ItemType slotItem)
    {
        this(slotItem, null);
    }

    // - M E T H O D S
    @Override
    public void act(float dt) {
        super.act(dt);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // render slot
        batch.setColor(1f, 1f, 1f, parentAlpha);
        background.draw(batch, getX(), getY(), getWidth(), getHeight());

        // render product icon
        if(icon != null) {
            batch.draw(icon, getX() + inset, getY() + inset, getWidth()-(inset*2f), getHeight()-(inset*2f));
        }
        // The item icon is drawn at full opacity regardless of parentAlpha.
        if(this.itemType != null) {
            batch.setColor(1f, 1f, 1f, 1f);
            batch.draw(itemType.getIcon(0), getX() + inset, getY() + inset, getWidth()-(inset*2f), getHeight()-(inset*2f));
        }
        // Resets the batch colour so later actors are not drawn with this slot's tint.
        batch.setColor(1f, 1f, 1f, 1f);

        super.draw(batch,parentAlpha);
    }

}
