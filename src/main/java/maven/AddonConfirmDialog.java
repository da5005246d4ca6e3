/*
 * Confirmation dialog for one addon choice. When a button or key fires result with true, it asks
 * the owning shop window to send the select request for the stored addon id, and in every case it
 * removes itself from the stage.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class AddonConfirmDialog extends Dialog {
    private AddonShopWindow owner;
    private String item;
    
    AddonConfirmDialog(AddonShopWindow owner, String title, Skin skin, String windowStyleName, String item) {
            super(title, skin, windowStyleName);
            this.owner = owner;
            this.item = item;
    }
    
    @Override
    public void result(Object object) {
        // The cast expects a Boolean; the shop registers only true for Yes and false for No, Enter
        // and Escape.
        boolean confirm = (boolean) object;
        if(confirm){
            owner.sendSelect(item);
        }
        this.remove();
    }

}
