/*
 * Holds the active floating texts, turns TextEffectPacket types into concrete texts, advances them
 * each frame and drops finished ones. Every method synchronizes on the manager, so adding a text
 * cannot interleave with update or draw.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public final class FloatingTextManager {

	private ArrayList<FloatingText> texts = new ArrayList<FloatingText>();

	public final synchronized void update(float dt) {
		// Finished texts are collected first and removed after the loop, because removing inside
		// the for-each would throw ConcurrentModificationException.
		ArrayList<FloatingText> removeTexts = new ArrayList<FloatingText>();
		for (FloatingText t : texts) {
			t.update(dt);
			if (t.done) {
				removeTexts.add(t);
			}
		}
		texts.removeAll(removeTexts);
	}

	public final synchronized void draw(SpriteBatch batch) {
		for (FloatingText t : texts) {

			t.draw(batch);

		}
	}

	public final synchronized void addEvent(TextEffectPacket packet) {
		FloatingText textElement;
		switch (packet.type) {
			case 0:
				textElement = new ScreenNotice(packet.text, this);
				break;
			case 1:
				textElement = new GoldFloatingText(packet.text,packet.x,packet.y, this);
				break;
			case 2:
				textElement = new ScreenBanner(packet.text, this);
				break;
			case 3:
				textElement = new ScreenAlert(packet.text, this);
				break;
			// Unknown packet types fall back to a notice, the same as type 0.
			default:
				textElement = new ScreenNotice(packet.text, this);
		}
		addOrReplace(textElement);

	}

	public final synchronized void addOrReplace(FloatingText text) {
		ArrayList<FloatingText> removeTexts = new ArrayList<FloatingText>();
		for (FloatingText t : texts) {
			// A new text replaces any text of the same class at the same y. The screen texts use a
			// fixed row per class, so each class shows one message at a time.
			if (t.getClass() == text.getClass()) {
				if (t.y == text.y) {
					removeTexts.add(t);
				}
			}
		}
		texts.removeAll(removeTexts);
		texts.add(text);
	}

}
