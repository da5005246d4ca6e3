/*
 * Confirmation dialog for the XP boost: a true button value makes the store window send the boost
 * request, and the dialog then removes itself.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class BoostDialog extends Dialog {
    private StoreWindow store;

    BoostDialog(StoreWindow window, String title, Skin skin, String style) {
        super(title, skin, style);
        store = window;
    }

    @Override
    public void result(Object object) {
        boolean purchase = (boolean)object;
        if (purchase) {
            store.sendBoost();
        }
        remove();
    }
}
