/*
 * Pairs an id with a path string; both start as null.
 */
package maven;

public class FileEntry {
    public String id;
    public String path;
}
