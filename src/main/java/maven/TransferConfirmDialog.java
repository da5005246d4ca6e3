/*
 * Yes/no confirmation for a world transfer; result receives the chosen button's Boolean, and only
 * true makes the owning window send travel to the stored slot index, after which the dialog
 * removes itself.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class TransferConfirmDialog extends Dialog {
    private TransferWorldWindow owner;
    private String slotIndex;

    TransferConfirmDialog (TransferWorldWindow owner, String title, Skin skin, String windowStyleName, String slotIndex) {
        super(title, skin, windowStyleName);
        this.owner = owner;
        this.slotIndex = slotIndex;
    }
    @Override
    public final void result (Object obj) {
        if ((Boolean) obj) {
            owner.sendTravel(slotIndex);
        }
        this.remove();
    }
}
