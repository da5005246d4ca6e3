package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One use animation of an item, read from items/<id>/use_<slot>.png. The sheet holds four
 * direction rows per style (style-major) of square frames; frames last the given timings, or
 * share the runtime evenly when no timings are set.
 */
public class ItemAnimation {

	public static class ItemAnimationException extends Exception {
		public ItemAnimationException(String message) {
			super(message);
		}
	}

	private final AttackConfig config;
	private final int numOfStyles;
	private final TextureRegion[][][] frames;

	public ItemAnimation(ItemType type, int slot, AttackConfig config) throws ItemAnimationException {
		this.config = config;
		// A style count of 0 or less counts as 1, which keeps the division below from dividing by
		// zero.
		this.numOfStyles = Math.max(1, type.numOfStyles);
		FileHandle file = Gdx.files.internal("items/" + type.id + "/use_" + slot + ".png");
		if (!file.exists()) {
			throw new ItemAnimationException("Missing use animation " + slot + " of item " + type.id + ".");
		}
		Texture texture = new Texture(file);
		// Frames are square, one direction row tall. For example, a 256 px sheet with 2 styles
		// gives 256 / 8 = 32 px frames.
		int size = texture.getHeight() / (4 * numOfStyles);
		// This rejects sheets shorter than 4 rows per style or narrower than one frame.
		if (size <= 0 || texture.getWidth() < size) {
			throw new ItemAnimationException("Invalid use animation sheet " + slot + " of item " + type.id + ".");
		}
		TextureRegion[][] split = TextureRegion.split(texture, size, size);
		frames = new TextureRegion[numOfStyles][4][];
		for (int style = 0; style < numOfStyles; style++) {
			for (int dir = 0; dir < 4; dir++) {
				// Rows are style-major. For example, style 1 with direction 2 is row 1 * 4 + 2 =
				// 6.
				frames[style][dir] = split[style * 4 + dir];
			}
		}
	}

	/**
	 * Frame shown runTime seconds into the animation; it stops on the last frame.
	 */
	public TextureRegion getFrame(float runTime, Direction dir, int style) {
		// Ordinals 4 and 6 wrap to rows 0 and 2. Ordinals 5 and 7 wrap to rows 1 and 3 and then
		// step back to rows 0 and 2.
		int direction = dir.ordinal() % 4;
		if (dir.ordinal() == 5 || dir.ordinal() == 7)
			direction--;
		TextureRegion[] row = frames[style % numOfStyles][direction];
		// The default is the last frame, so a runTime past the total holds on it.
		int index = row.length - 1;
		float time = 0;
		for (int i = 0; i < row.length; i++) {
			time += getFrameDuration(i, row.length);
			if (runTime < time) {
				index = i;
				break;
			}
		}
		return row[index];
	}

	private float getFrameDuration(int frame, int frameCount) {
		if (config.timings != null && frame < config.timings.length)
			return config.timings[frame];
		// Frames without their own timing share the runtime evenly. For example, 0.6 s over 3
		// frames gives 0.2 s each.
		return config.runtime / frameCount;
	}

	public float getTotalRuntime() {
		return config.runtime;
	}
}
