/*
 * House record with owner, map position, entry point and size; the int fields start at -1 until
 * set.
 */
package maven;

public class HouseInfo {
    public int id       = -1;
    public String name;
    public String owner;
    public String ownerName;
    public String hbUuid;
    public int x        = -1;
    public int y        = -1;
    public String map;
    public int entryX   = -1;
    public int entryY   = -1;
    public int sizeX    = -1;
    public int sizeY    = -1;
    /**
     * Rent expiry as a long, zero when never set.
     */
    public long rentedUntil = 0;
}
