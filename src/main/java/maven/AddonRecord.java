/*
 * Public-field data holder with id, name, have flag and require text.
 */
package maven;

public class AddonRecord {

    public String id;
    public String name;
    public boolean have;
    public String require;
}
