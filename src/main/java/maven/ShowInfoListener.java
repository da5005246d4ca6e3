/*
 * Click listener that opens an error-style window titled Informations, showing the item's info
 * text on the stage of the market window it was created for.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.QuickUi;

final class ShowInfoListener extends ClickListener {

    private MarketWindow owner;
    private Item info;

    ShowInfoListener(MarketWindow owner, Item info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Uses the enclosing window's stage, the owner.
        QuickUi.showErrorWindow("Informations", info.getInfo(), owner.getStage());
    }

}
