package maven;

/**
 * Plain holder for an item id with its free, have and speed values.
 */
public class ItemState {
    public String id;
    public boolean free;
    public boolean have;
    public float speed;

    public ItemState() {
    }

    public ItemState(String id) {
        this.id = id;
    }
}
