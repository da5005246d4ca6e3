package maven;

/**
 * size and flickering are kept as given; the light's lifetime is managed by its users.
 */
public final class AmbientLight {
	
	public boolean flickering = false;
	public float x, y;
	public int size;
	
	public AmbientLight(float x, float y, int size, boolean flickering){
		this.x = x;
		this.y = y;
		this.size = size;
		this.flickering = flickering;
	}
}
