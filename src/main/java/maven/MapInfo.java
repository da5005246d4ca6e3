package maven;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Name and properties of a map, with its positional sounds and particle effects.
 */
public class MapInfo {
	public String name;
	public HashMap<String, String> properties = new HashMap<String, String>();
	public ArrayList<MapSound> sounds = new ArrayList<MapSound>();
	public ArrayList<MapObjectData> particles = new ArrayList<MapObjectData>();

	public String getString(String key, String def) {
		String value = properties.get(key);
		return value == null ? def : value;
	}

	/**
	 * The default applies only to a missing key; a stored value that is not an integer throws
	 * NumberFormatException.
	 */
	public int getInt(String key, int def) {
		String value = properties.get(key);
		return value == null ? def : Integer.parseInt(value);
	}
}
