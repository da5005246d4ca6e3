package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Confirmation prompt for selecting one addon.
 */
final class AddonConfirmDialog extends Dialog {
    private AddonShopWindow owner;
    private String item;
    
    AddonConfirmDialog(AddonShopWindow go, String tt, Skin s, String ss, String i) {
            super(tt, s, ss);
            owner = go;
            item = i;
    }
    
    @Override
    public void result(Object object) {
        // Results come only from button() and key(), which pass Booleans.
        boolean confirm = (boolean) object;
        if(confirm){
            owner.sendSelect(item);
        }
        // Removed after any answer, so the request goes out at most once.
        this.remove();
    }

}
