/*
 * Public-field data holder; strings default to empty, ints to zero, and the three arrays to null.
 */
package maven;

public class BestiaryEntry {

    public String id = "";
    public int q = 0;
    public int req = 0;
    public int req2 = 0;
    public int req3 = 0;
    public Drop[] drop;
    public NamedValue[] element;
    public NamedValue[] immunitie;
    public String rune = "";
}
