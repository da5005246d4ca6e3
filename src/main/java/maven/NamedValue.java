/*
 * Pairs a name with an int value, defaulting to empty and zero.
 */
package maven;

public class NamedValue {
	public String name = "";
	public int value = 0;
}
