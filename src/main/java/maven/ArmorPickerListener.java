/*
 * Opens a colour picker for the armor part of the outfit preview and writes each pick back into
 * the shared OutfitPanel. The panel's activePicker field works as a lock. It is set here when the
 * window opens and cleared only by onConfirm, so one panel shows at most one picker at a time.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.StaticTools;

final class ArmorPickerListener extends ClickListener {
	final OutfitPanel panel;
	private DialogWindow owner;
	ArmorPickerListener(OutfitPanel panel,DialogWindow owner){
		this.panel = panel;
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (panel.activePicker != null) return;
		
		ColorPickerWindow picker = new ColorPickerWindow("Armor", panel.armorColor, 
				StaticTools.COLORS, 
				new ColorPickListener() {
					@Override
					public void onConfirm(int colorIndex) {
						panel.armorColor = colorIndex;
						panel.preview.setPartColor(1, StaticTools.COLORS[colorIndex]);
						panel.activePicker = null;
						}
					@Override
					public void onSelect(int colorIndex) {
						panel.armorColor = colorIndex;
						panel.preview.setPartColor(1, StaticTools.COLORS[colorIndex]);

					}
						
				});

		// The left edge sits at the owner's horizontal centre, and the window is centred
		// vertically. For example, an owner 400 high and a picker 200 high give y = 100.
		picker.setPosition(owner.getWidth()/2, owner.getHeight()/2-picker.getHeight()/2);
		owner.addActor(picker);
		panel.activePicker = picker;
		super.clicked(event, x, y);
	}
}
