package maven;

/**
 * How a usable item is used. ItemType keeps the value given to its constructor for items of the
 * usable equip type; no item passes one.
 */
public enum UseType {
}
