/*
 * Builds a mount browser: an avatar preview with previous, next and equip buttons. The mount list
 * arrives later through onMountUpdate, which parses the JSON, picks the starting entry and wires
 * the equip button. Browsing moves index within the list, and act pushes the selected mount into
 * the preview every frame. updateButtons refreshes the equip button for the selected entry.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class MountPanel extends Table {

	private Table controls;
	private AvatarPreview preview;
	private TextButton prevButton, nextButton, equipButton;
	/**
	 * Stays null until the first onMountUpdate with a non-empty list. The prev and next handlers
	 * keep index within 0..mounts.length-1.
	 */
	private MountState[] mounts;
	private int index;
	private Skin skin;
	DialogWindow owner;
	
	public MountPanel(DialogWindow owner, Skin skin) {
		super();
		this.owner = owner;
		this.skin = skin;
		setBackground(new NinePatchDrawable(skin.getPatch("textbox")));
		index = 0;
		// This is the character key used when no player is loaded yet.
		String keyStr = "citizen";
		if (MainGame.getInstance().getPlayerState().getPlayer()!=null) {
			keyStr = MainGame.getInstance().getPlayerState().getPlayer().getCharacterKey();
		}
		// The preview gets ten empty item slots, so only the character and the mount are drawn.
		preview = new AvatarPreview(new Item[10], true, keyStr,
				MainGame.getInstance().getPlayerState().getPlayer().getTints());
		add(preview).width(180).height(180).top();
		row();
		controls = new Table(skin);
		prevButton = new TextButton("<",skin);
		prevButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Does nothing before the list has loaded or when index is already on the first
				// mount.
				if (mounts != null && index >0) {
					index--;
					preview.setMount(mounts[index].id);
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
				if (mounts != null  && index < mounts.length-1) {
					index++;
					preview.setMount(mounts[index].id);
					updateButtons();
				}
				super.clicked(event, x, y);

			}
		});
		controls.add(nextButton).pad(5f);
		equipButton = new TextButton(LM.ui("equip"),skin);
		controls.add(equipButton).pad(5f);
		controls.pack();
		add(controls).pad(10,0,0,0).top();
		pack();
	}

	@Override
	public void act(float delta) {
		// The preview is refreshed every frame, which keeps it in step when onMountUpdate changes
		// index without calling setMount.
		if (mounts!= null && mounts.length > 0) {
			preview.setMount(mounts[index].id);
		}
		super.act(delta);
	}

	/**
	 * Does nothing if the response has no "mount" entry or an empty array; a new list starts on the
	 * equipped mount, or on the first one.
	 */
	public void onMountUpdate(ServerResponse response) {
		String data;
		if ((data = response.data.get("mount")) == null) {
			return;
		}
		MountState[] list = StaticTools.getJson().fromJson(MountState[].class, data);
		if (list.length == 0) return;
		mounts = list;
		index = 0;
		if (MainGame.getInstance().getPlayerState().getPlayer().getMount() != null) {
			String mountString = MainGame.getInstance().getPlayerState().getPlayer().getMount().getId();
			// Finds the equipped mount in the new list. For example, with ids [a, b, c] and b
			// equipped, index becomes 1. If nothing matches, index stays 0.
			int i = 0;
			int index = 0;
			for (MountState mount : mounts) {
				if (mount.id.equals(mountString)) {
					index = i;
					break;
				}
				i++;
			}
			this.index = index;
		}
		
		// The old handler is dropped so that repeated updates do not stack several equip requests
		// on one click.
		equipButton.clearListeners();
		final String ownerId = owner.getId();
		equipButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				String type = "use";
				HashMap<String,String> data; 
				(data = new HashMap<String,String>()).put("mount", mounts[index].id);
				ServerRequest request = new ServerRequest(ownerId, type, data);
				MainGame.getInstance().getDataManager().send(request);
				owner.remove();
				super.clicked(event, x, y);
			}
		});

		updateButtons();
	}
	

	public void updateButtons() {
		if (mounts.length == 0)
			return;
		// Equipping is allowed only for mounts the player owns or that are free. Otherwise the
		// button is dimmed to 20% alpha and stops taking input.
		if (mounts[index].have || mounts[index].free) {
			equipButton.setTouchable(Touchable.enabled);
			equipButton.setColor(1,1,1,1);
		} else {
			equipButton.setTouchable(Touchable.disabled);
			equipButton.setColor(1,1,1,0.2f);
		}
		
		if (MainGame.getInstance().getPlayerState().getPlayer().getMount() != null) {
			equipButton.setTransform(true);
			// The label reads unequip when the selected mount is the one currently equipped, and
			// equip otherwise.
			if (mounts[index].id.equals( MainGame.getInstance().getPlayerState().getPlayer().getMount().getId())) {
				equipButton.setText(LM.ui("unequip"));
			} else {
				equipButton.setText(LM.ui("equip"));
			}
		}
	}
	

}
