/*
 * Yes/no dialog tied to one bless id: a true result makes the owning shop window purchase that
 * bless, and every result removes the dialog afterwards.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class ConfirmDialog extends Dialog {

	private BlessShopWindow owner;
	private String blessId;

	ConfirmDialog(BlessShopWindow shop, String title, Skin skin, String windowStyleName,
                  String blessId)  {
		super(title, skin, windowStyleName);

		this.owner = shop;
		this.blessId = blessId;
	}

	@Override
	public void result(Object obj) {
		boolean hasPurchased = (Boolean) obj;
		if (hasPurchased) {
			this.owner.purchaseBless(this.blessId);
		}
		this.remove();
	}
}
