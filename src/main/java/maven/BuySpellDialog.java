/*
 * Confirmation dialog for buying one rune: a true result asks the owning shop to buy the stored
 * rune id; any result then removes the dialog.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class BuySpellDialog extends Dialog {

	private CharmRuneShop owner;
	private String runeId;

	BuySpellDialog(CharmRuneShop owner, String title, Skin skin, String windowStyleName, String runeId) {
		super(title, skin, windowStyleName);
		this.owner = owner;
		this.runeId = runeId;
	}

	@Override
	public void result(Object obj) {
		boolean choice = (Boolean) obj;
		if (choice) {
			owner.buyRune(runeId);
		}
		remove();
	}
}
