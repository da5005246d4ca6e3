/*
 * Yes/no confirmation dialog for choosing a charm rune: the yes button's true result calls
 * selectRune on the owning window with the stored rune id, and any result removes the dialog.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class RuneBuyDialog extends Dialog {

    private String runeId;

    private RuneSelectionWindow window;

    RuneBuyDialog(RuneSelectionWindow window, String title, Skin skin, String style, String runeId)
    {
        super(title, skin, style);
        this.window = window;
        this.runeId = runeId;
    }

    @Override
    public void result(Object object)
    {
        boolean choice = (boolean)object;
        if (choice)
        {
            window.selectRune(runeId);
        }
        remove();
    }
}
