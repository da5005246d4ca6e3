package maven;

/**
 * Configuration of an entity type, outfit or mount, read from the JSON files under shared/.
 */
public class EntityConfig {
	public int numberOfStyles = 1;
	public boolean hittable;
	public boolean showHealthBar;
	public int maxHealth;
	public float speed;
	public int experience;
	public int charm;
	public String footstepSound = "";
	public int footstepOffsetX;
	public int footstepOffsetY;
	public int offsetX;
	public int offsetY;
	public int displaceY;
	public float drawOrderOffsetY;
	/**
	 * Sprite frames default to 16 by 16 when the config gives no size.
	 */
	public int imgWidth = 16;
	public int imgHeight = 16;
	/**
	 * Empty arrays by default, so configs without rects or animations need no null checks; sounds
	 * has no default and stays null when absent.
	 */
	public CollisionRect[] collisionRects = new CollisionRect[0];
	public AnimationSettings[] animations = new AnimationSettings[0];
	public FileEntry[] sounds;
	public int drawOrder;
	public boolean idleAnim;
}
