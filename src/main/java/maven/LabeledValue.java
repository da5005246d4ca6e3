/*
 * Pairs a string t with an int e, defaulting to empty and zero.
 */
package maven;

public class LabeledValue {
	public String t = "";
	public int e = 0;
}
