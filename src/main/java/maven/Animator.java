package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Keeps which animation of its owner's type is running and for how long, and draws the current
 * frame at the owner's position. A clip that does not loop runs once; while it runs, "default" waits
 * in the queue instead of cutting it, and a clip marked finiteLength cannot be cut by "walk" either.
 * When a clip ends, the queued animation (if any) starts; otherwise its last frame stays.
 */
public class Animator {
	private GameObject owner;
	private String animationName;
	private String queued;
	private float stateTime;

	public Animator(GameObject owner, EntityData data) {
		this.owner = owner;
		this.animationName = "default";
		this.queued = null;
		this.stateTime = 0;
	}

	/**
	 * Starts the named animation. Asking again for the one already running keeps its time, so the
	 * callers may ask every frame.
	 */
	public void play(String name) {
		// An explicit play overrides anything waiting in the queue.
		queued = null;
		// A finished one-shot clip of the same name starts over instead of being kept.
		if (name.equals(animationName) && !isFinished())
			return;
		animationName = name;
		stateTime = 0;
	}

	/**
	 * Plays the named animation once the current clip has ended, or at once if nothing is running.
	 */
	public void queue(String name) {
		if (!isPlaying()) {
			play(name);
			return;
		}
		queued = name;
	}

	/**
	 * Walking may start unless a finite-length clip is still running.
	 */
	public boolean canPlayWalk() {
		AnimationSettings settings = getSettings();
		return !isPlaying() || settings == null || !settings.finiteLength;
	}

	/**
	 * The idle animation waits for any running clip.
	 */
	public boolean canPlayDefault() {
		return !isPlaying();
	}

	/**
	 * True while a clip that does not loop has not yet reached its end.
	 */
	public boolean isPlaying() {
		AnimationSettings settings = getSettings();
		if (settings == null || settings.looping)
			return false;
		return !isFinished();
	}

	/**
	 * Switches to the named animation, e.g. a state such as "open" or "off". The time restarts only
	 * when the name changes.
	 */
	public void setAnimation(String name) {
		queued = null;
		// Unlike play, a finished clip of the same name is not restarted, so a one-shot state
		// stays on its last frame.
		if (name.equals(animationName))
			return;
		animationName = name;
		stateTime = 0;
	}

	public void update(float delta) {
		stateTime += delta;
		// Time is added first; with a totalRuntime of 0.5 s, the queued clip starts on the frame
		// where the total reaches 0.5, and its time starts at 0.
		if (queued != null && isFinished()) {
			String next = queued;
			queued = null;
			animationName = next;
			stateTime = 0;
		}
	}

	/**
	 * Draws the frame for the current time and the owner's direction and style; an animation the
	 * type does not have is drawn with the type's default animation, and a type with no animation
	 * draws nothing.
	 */
	public void render(SpriteBatch b) {
		EntityType type = owner.getEntityType();
		String name = animationName;
		// A name the type lacks falls back to the type's default animation.
		if (!type.hasAnimation(name))
			name = type.getDefaultAnimation();
		if (name == null)
			return;
		b.draw(type.getTextureRegion(name, owner.getLocation().getDirection(), stateTime, owner.getStyle()),
				owner.getLocation().getX() + type.getOffsetX(),
				owner.getLocation().getY() + type.getOffsetY() + owner.yOffset);
	}

	/**
	 * Plays the animation the server names in "animation", if the data carries one.
	 */
	public void applyProperties(EntityData data) {
		if (data.doesPropertyExist("animation"))
			play(data.getString("animation", animationName));
	}

	public String getAnimationName() {
		return animationName;
	}

	public float getStateTime() {
		return stateTime;
	}

	private AnimationSettings getSettings() {
		EntityType.AnimationSet set = owner.getEntityType().getAnimation(animationName);
		return set == null ? null : set.config;
	}

	private boolean isFinished() {
		AnimationSettings settings = getSettings();
		// Looping clips and animations without settings never count as finished, so a queued name
		// waits only behind one-shot clips.
		if (settings == null || settings.looping)
			return false;
		return stateTime >= settings.totalRuntime;
	}
}
