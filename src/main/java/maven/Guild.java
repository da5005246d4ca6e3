/*
 * Guild record; id stays -1 until set, and creationDate is a java.sql.Date.
 */
package maven;

import java.sql.Date;

public class Guild {
    public int id             = -1;
    public String name;
    public String owneruuid;
    public String description;
    public Date creationDate;
}
