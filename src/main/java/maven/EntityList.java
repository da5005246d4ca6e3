/*
 * Holds a list of entity data that starts empty.
 */
package maven;

import java.util.ArrayList;

public class EntityList {
	public ArrayList<EntityData> entities = new ArrayList<EntityData>();

	/**
	 * Calls clear on each entry, but the list keeps all of its entries.
	 */
	public void clear() {
		for (EntityData e : entities)
			e.clear();
	}

}
