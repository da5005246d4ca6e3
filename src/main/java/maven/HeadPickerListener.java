/*
 * Opens a colour picker for the head part of the outfit preview and stores each pick in the shared
 * OutfitPanel. The panel's activePicker field blocks a second picker until onConfirm clears it.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.StaticTools;

final class HeadPickerListener extends ClickListener {
	final OutfitPanel panel;
	private DialogWindow owner;
	HeadPickerListener(OutfitPanel panel,DialogWindow owner){
		this.panel = panel;
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (panel.activePicker != null) return;
		
		// The picker starts on the panel's stored head index, so it opens on the colour currently
		// in use.
		ColorPickerWindow picker = new ColorPickerWindow("Head", panel.headColor, 
				StaticTools.COLORS, 
				new ColorPickListener() {
					@Override
					public void onConfirm(int colorIndex) {
						panel.headColor = colorIndex;
						// Preview slot 0 is the head. This matches OutfitPanel loading headColor
						// from colors[0].
						panel.preview.setPartColor(0, StaticTools.COLORS[colorIndex]);
						panel.activePicker = null;
						}
					@Override
					public void onSelect(int colorIndex) {
						panel.headColor = colorIndex;
						panel.preview.setPartColor(0, StaticTools.COLORS[colorIndex]);

					}
						
				});

		picker.setPosition(owner.getWidth()/2, owner.getHeight()/2-picker.getHeight()/2);
		owner.addActor(picker);
		panel.activePicker = picker;
		super.clicked(event, x, y);
	}
}
