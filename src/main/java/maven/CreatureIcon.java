package maven;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/**
 * Draws a creature (the monster a rune is bound to) in its default animation facing down,
 * stretched over the widget's bounds. An empty or unknown creature id draws nothing.
 */
public final class CreatureIcon extends Widget {
	private EntityType creature;
	private boolean animated;
	private float stateTime = 0f;

	public CreatureIcon(String creatureId, boolean animated) {
		this.animated = animated;
		setCreature(creatureId);
	}

	public void setCreature(String creatureId) {
		creature = EntityType.fromName(creatureId);
		// The animation restarts from its first frame whenever the creature changes.
		stateTime = 0f;
	}

	@Override
	public void act(float delta) {
		// A still icon keeps showing the first frame.
		if (animated) stateTime += delta;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (creature != null) {
			TextureRegion frame = creature.getTextureRegion(creature.getDefaultAnimation(), Direction.DOWN, stateTime, 0);
			// The batch alpha follows the parent so the icon fades with its container; the tint is
			// reset to opaque white after drawing.
			batch.setColor(1f, 1f, 1f, parentAlpha);
			batch.draw(frame, getX(), getY(), getWidth(), getHeight());
			batch.setColor(1f, 1f, 1f, 1f);
		}
		super.draw(batch, parentAlpha);
	}
}
