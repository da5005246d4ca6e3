/*
 * Holds an id, a description and an array of flag strings.
 */
package maven;

public class FlaggedEntry {
	public String id;
	public String description;
	public String[] flags;
}
