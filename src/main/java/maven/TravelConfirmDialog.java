/*
 * A yes/no confirmation dialog for one travel destination: choosing yes makes the owning window
 * request travel there, and any choice closes it.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class TravelConfirmDialog extends Dialog {
	private TravelWindow owner;
	private String destinationId;
	TravelConfirmDialog(TravelWindow owner, String title, Skin skin, String dialog, String destinationId) {
		super(title, skin, dialog);
		this.owner = owner;
		this.destinationId = destinationId;
	}

	@Override
	public final void result(Object object) {
		// The value is cast to Boolean, so every button and key registered on this dialog must
		// carry a Boolean.
		boolean goTravel = (Boolean) object;
		if (goTravel) {
			owner.requestTravel(destinationId);
		}
		this.remove();
	}
}
