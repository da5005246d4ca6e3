package maven;

/**
 * Plain data record with empty defaults.
 */
public class LabelEntry {

    public String id = "";
    public String m = "";
    public int g = 0;
}
