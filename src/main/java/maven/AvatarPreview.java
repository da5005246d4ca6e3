package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/**
 * A character preview for the outfit, mount, store and player windows: the outfit walking down,
 * with its five tint layers and an optional mount, stretched over the widget's bounds.
 */
public final class AvatarPreview extends Widget {
	private Item[] equipment;
	private boolean moving;
	private String outfitKey;
	private String mountId = "";
	private Color[] tints;
	private float stateTime = 0f;

	/**
	 * @param outfitKey "outfitId|addon"; a bare outfit id is taken as having no addon
	 * @param tints head, armor, legs, boots and details colours; kept, not copied
	 */
	public AvatarPreview(Item[] equipment, boolean moving, String outfitKey, Color[] tints) {
		this.equipment = equipment;
		this.moving = moving;
		this.tints = tints;
		setOutfit(outfitKey);
	}

	public void setOutfit(String outfitKey) {
		// The drawing code needs the addon part.
		if (!outfitKey.contains("|")) outfitKey = outfitKey + "|false";
		this.outfitKey = outfitKey;
	}

	public void setMount(String mountId) {
		this.mountId = mountId;
	}

	/** part: 0 head, 1 armor, 2 legs, 3 boots, 4 details. */
	public void setPartColor(int part, Color color) {
		// Writes into the array given to the constructor, so the caller sees the change too.
		tints[part] = color;
	}

	@Override
	public void act(float delta) {
		// A preview that is not moving stays on its first frame.
		if (moving) stateTime += delta;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Applies the parent's alpha and then resets the batch colour so later draws are not
		// faded.
		batch.setColor(1f, 1f, 1f, parentAlpha);
		PlayerCharacter.drawWalkingCreature(batch, Direction.DOWN, moving, getX(), getY(), stateTime, outfitKey, mountId,
				tints, getWidth(), getHeight());
		batch.setColor(1f, 1f, 1f, 1f);
		super.draw(batch, parentAlpha);
	}
}
