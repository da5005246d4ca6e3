/*
 * Confirmation dialog for buying one store entry: it keeps the entry id and, on a true button
 * value, hands that id to the store window's sendPurchase before removing itself.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class PurchaseDialog extends Dialog {
    private StoreWindow store;
    private String itemId;

    PurchaseDialog(StoreWindow window, String title, Skin skin, String style, String itemId) {
        super(title, skin, style);
        store = window;
        this.itemId = itemId;
    }

    @Override
    public void result(Object object) {
        boolean purchase = (boolean)object;
        if (purchase) {
            store.sendPurchase(itemId);
        }
        remove();
    }
}
