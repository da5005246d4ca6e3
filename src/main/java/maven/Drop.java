package maven;

/**
 * A bestiary drop: the ItemType id of the item and its chance, where lower is rarer.
 */
public class Drop {
	/**
	 * An empty id by default rather than null.
	 */
	public String item = "";
	public int chance = 0;
}
