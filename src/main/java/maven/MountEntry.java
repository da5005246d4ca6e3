/*
 * Plain data holder that pairs a mount id with public boolean flags, which other code sets and
 * reads.
 */
package maven;

public class MountEntry {

	public String id;
	public boolean free;
	public boolean have;
	public boolean patreon = false;
	public boolean addon = false;
	public boolean useaddon = false;
	public boolean removable = false;


	public MountEntry() {

	}


	public MountEntry(String id) {
		this.id = id;
	}

}
