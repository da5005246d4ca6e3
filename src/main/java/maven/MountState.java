/*
 * Plain mutable record of a mount's id, two flags and speed.
 */
package maven;

public class MountState {
    public String id;
    public boolean free;
    public boolean have;
    public float speed;

    public MountState() {
    }

    public MountState(String id) {
        this.id = id;
    }
}
