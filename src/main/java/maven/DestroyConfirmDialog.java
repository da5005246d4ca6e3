/*
 * Confirmation dialog that, on a true result, passes its stored index to the parent LootWindow's
 * sendDestroy; it removes itself after any result, so each dialog answers only once.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class DestroyConfirmDialog extends Dialog {

    private LootWindow parent;
    private int index;

    DestroyConfirmDialog(LootWindow parent, String title, Skin skin, String windowStyleName, int i) {
        super(title, skin, windowStyleName);
        this.parent = parent;
        this.index = i;
    }
    
    @Override
    public final void result(Object obj) {
        boolean choice = (Boolean) obj;
        if (choice) {
            parent.sendDestroy(index);
        }
        remove();
    }
}
