/*
 * Confirmation dialog for one mission action. When result gets true, it hands the stored mission
 * id and action name to the owning missions window to send, and in every case it removes itself
 * from the stage.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class MissionConfirmDialog extends Dialog {
    private MissionsWindow owner;
    private String mission, action;

    MissionConfirmDialog(MissionsWindow owner, String title, Skin skin, String windowStyleName, String mission, String action) {
        super(title, skin, windowStyleName);
        this.owner = owner;
        this.mission = mission;
        this.action = action;
    }

    @Override
    public void result(Object object) {
        // The cast expects a Boolean; the missions window registers only true for Yes and false
        // for No, Enter and Escape.
        boolean confirm = (boolean) object;
        if (confirm) {
            owner.sendAccept(mission, action);
        }
        this.remove();
    }
}
