package maven;

/**
 * duration and additive are kept as given; the light's lifetime is managed by its users.
 */
public final class AmbientLight {
	
	public boolean additive = false;
	public float x, y;
	public int duration;
	
	public AmbientLight(float x, float y, int duration, boolean additive){
		this.x = x;
		this.y = y;
		this.duration = duration;
		this.additive = additive;
	}
}
