/*
 * Groups three arrays of store entries, each starting empty rather than null, so iterating them
 * needs no null check unless they are reassigned.
 */
package maven;

/**
 * Store listing of outfits, mounts and other items.
 */
public class StoreCatalog {
	public OutfitEntry[] outfits = new OutfitEntry[0];
	public MountEntry[] mounts = new MountEntry[0];
	public OtherEntry[] others = new OtherEntry[0];
	
	public static class OutfitEntry {
		public String id;
		public String name;
		public int price = 0;
		public boolean have = false;
	}
	
	public static class MountEntry {
		public String id;
		public String name;
		public int price = 0;
		public boolean have = false;
	}
	
	/**
	 * Unlike the other two entry types, these carry an amount (default 1) instead of a have flag.
	 */
	public static class OtherEntry {
		public String id;
		public String name;
		public int price = 0;
		public int amount = 1;
	}
	
}
