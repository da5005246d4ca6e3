/*
 * Builds the outfit screen. The left column is a preview with browse, use and remove buttons, the
 * middle column has one colour button per body part plus apply, and the right column holds an
 * addon checkbox. onOutfitUpdate loads the outfit list, chooses the starting entry and wires use
 * and remove for the current index. updateButtons then sets which controls respond. The five
 * colour fields and activePicker are shared with the part picker listeners, which edit them
 * directly. Apply sends the five indices in a CharacterCreatePacket.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class OutfitPanel extends Table {

	private Table controls;
	AvatarPreview preview;
	private TextButton prevButton, nextButton, useButton, removeButton;
	private MountEntry[] outfits;
	private int index;
	private Skin skin;
	/**
	 * Holds the colour picker window currently open, or null. The part listeners refuse to open
	 * another window while it is set.
	 */
	ColorPickerWindow activePicker;
	DialogWindow owner;
	CheckBox addonCheck;
	/**
	 * Palette indices into StaticTools.COLORS, loaded from the character.
	 */
	int headColor, armorColor, legsColor, bootsColor, detailsColor;
	
	public OutfitPanel(DialogWindow owner, Skin skin) {
		super();
		activePicker = null;
		this.owner = owner;
		this.skin = skin;
		setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		index = 0;
		String keyStr = "citizen|false";
		if (MainGame.getInstance().getPlayerState().getPlayer()!=null) {
			keyStr = MainGame.getInstance().getPlayerState().getPlayer().getCharacterKey();
		}
		
		// The array order is head, armor, legs, boots, details. These are the same slots 0 to 4
		// that the picker listeners pass to setPartColor.
		int[] colors = MainGame.getInstance().getPlayerState().getPlayer().getColorIds();
		headColor = colors[0];
		armorColor = colors[1];
		legsColor = colors[2];
		bootsColor = colors[3];
		detailsColor = colors[4];
		
		// The preview gets its own copy of the tint array, so replacing its entries does not
		// replace those in the player's array.
		Color[] c = MainGame.getInstance().getPlayerState().getPlayer().getTints() .clone();
		
		preview = new AvatarPreview(new Item[10], true, keyStr,
				c);
		Table panel = new Table(skin);
		panel.add(preview).width(180).height(180).top();
		panel.row();
		controls = new Table(skin);
		prevButton = new TextButton("<",skin);
		prevButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (outfits != null && index >0) {
					index --;
					// The preview key is the outfit id, a bar, then the checkbox state, for
					// example "knight|true".
					preview.setOutfit(outfits[index].id+"|"+addonCheck.isChecked());
					updateButtons();
				}
				super.clicked(event, x, y);

			}
		});
		controls.add(prevButton).pad(5f);
		nextButton = new TextButton(">",skin);
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (outfits != null  && index < outfits.length-1) {
					index ++;
					preview.setOutfit(outfits[index].id+"|"+addonCheck.isChecked());
					updateButtons();
				}
				super.clicked(event, x, y);

			}
		});
		controls.add(nextButton).pad(5f);
		useButton = new TextButton(LM.ui("use"),skin);
		controls.add(useButton).pad(5f);
		removeButton = new TextButton(LM.ui("remove")+"(500Hc)",skin);
		controls.add(removeButton).pad(5f);

		controls.pack();

		panel.add(controls).pad(10,0,0,0).top();
		add(panel).left();
		
		panel = new Table(skin);

		// Each part button gets its own listener, which opens a picker bound to this panel and its
		// owner dialog.
		TextButton head = new TextButton("Head",skin);
		head.addListener(new HeadPickerListener(this, owner));

		TextButton armor = new TextButton("Armor",skin);
		armor.addListener(new ArmorPickerListener(this, owner));

		TextButton legs = new TextButton("Legs",skin);
		legs.addListener(new LegsPickerListener(this, owner));

		TextButton boots = new TextButton("Boots",skin);
		boots.addListener(new BootsPickerListener(this, owner));

		TextButton details = new TextButton("Details",skin);
		details.addListener(new DetailsPickerListener(this, owner));

		TextButton apply = new TextButton("Aplly",skin);
		apply.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends the five palette indices as they currently stand, including unconfirmed
				// live selections made in a picker.
				CharacterCreatePacket packet = new CharacterCreatePacket(
						headColor, armorColor,
						legsColor, bootsColor,
						detailsColor);
				packet.send();
				super.clicked(event, x, y);
			}
		});
		
		panel.add(head).pad(5f).width(100f);
		panel.row();
		panel.add(armor).pad(5f).width(100f);
		panel.row();
		panel.add(legs).pad(5f).width(100f);
		panel.row();
		panel.add(boots).pad(5f).width(100f);
		panel.row();
		panel.add(details).pad(5f).width(100f);
		panel.row();
		panel.add(apply).pad(5f).width(100f);
		add(panel).colspan(2).padLeft(30).width(200);
		
		panel = new Table(skin);
		addonCheck = new CheckBox("Addon", skin);
		addonCheck.setTransform(true);
		addonCheck.setScale(1.3f);
		controls.add(addonCheck).pad(5f);
		panel.add(addonCheck).pad(5f).width(100f);

		add(panel).colspan(2).padLeft(10).width(100);
		pack();
	}

	@Override
	public void act(float delta) {
		if (outfits!= null && outfits.length > 0) {
			// The outfit is re-applied every frame, so toggling the addon checkbox shows in the
			// preview without a separate handler.
			preview.setOutfit(""+outfits[index].id+"|"+addonCheck.isChecked());
		}
		super.act(delta);
	}

	public void onOutfitUpdate(ServerResponse response) {
		String data;
		if ((data = response.data.get("outfit")) == null) {
			return;
		}
		MountEntry[] list = StaticTools.getJson().fromJson(MountEntry[].class, data);
		if (list.length == 0) return;
		outfits = list;
		// Starts on the outfit the player is wearing. For example, with ids [a, b] and b worn,
		// index becomes 1. If there is no match, index stays 0.
		String outfitString = MainGame.getInstance().getPlayerState().getPlayer().getOutfit().getId();
		int i = 0;
		int index = 0;
		for (MountEntry outfit: outfits) {
			if (outfit.id.equals(outfitString)) {
				index = i;
				break;
			}
			i++;
		}

		this.index = index;
		addonCheck.setChecked(outfits[this.index].useaddon);
		// Old handlers are cleared first so that a second update does not fire two requests per
		// click.
		useButton.clearListeners();
		final String ownerId = owner.getId();
		useButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				String type = "use";
				HashMap<String,String> data;
				(data = new HashMap<String,String>()).put("outfit", outfits[OutfitPanel.this.index].id+"|"+addonCheck.isChecked());
				ServerRequest request = new ServerRequest(ownerId, type, data);
				MainGame.getInstance().getDataManager().send(request);
				owner.remove();

				super.clicked(event, x, y);
			}
		});
		removeButton.clearListeners();
		removeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				String type = "remove";
				HashMap<String,String> data;
				(data = new HashMap<String,String>()).put("outfit", outfits[OutfitPanel.this.index].id);
				ServerRequest request = new ServerRequest(ownerId, type, data);
				MainGame.getInstance().getDataManager().send(request);
				owner.remove();
				super.clicked(event, x, y);
			}
		});
		updateButtons();
	}
	

	public void updateButtons() {
		if (outfits.length == 0)
			return;
		// Use responds only for owned or free outfits. Otherwise it is dimmed to 20% alpha and
		// ignores touches.
		if (outfits[index].have || outfits[index].free) {
			useButton.setTouchable(Touchable.enabled);
			useButton.setColor(1,1,1,1);
		} else {
			useButton.setTouchable(Touchable.disabled);
			useButton.setColor(1,1,1,0.2f);
		}
		// The checkbox is disabled and dimmed for outfits without an addon.
		addonCheck.setDisabled(!outfits[index].addon);
		if (!outfits[index].addon) {

			addonCheck.setColor(1,1,1,0.2f);
		} else {

			addonCheck.setColor(1,1,1,1);
		}
		// Browsing resets the checkbox to the entry's stored useaddon, so a toggle that was never
		// sent is lost when moving to another outfit.
		addonCheck.setChecked(outfits[index].useaddon);
		// Remove is enabled only for entries marked removable.
		if (outfits[index].removable) {
			removeButton.setTouchable(Touchable.enabled);
			removeButton.setColor(1,1,1,1);
		} else {
			removeButton.setTouchable(Touchable.disabled);
			removeButton.setColor(1,1,1,0.2f);
		}
	}

}
