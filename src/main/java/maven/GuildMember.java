package maven;

/**
 * Guild member row; id -1 means unassigned, points start at zero.
 */
public class GuildMember {
    public int    id         = -1;
    /**
     * The remaining fields stay null until assigned.
     */
    public String name;
    public String type;
    public int    points     = 0;
    public String inserted;
    public String lastPlayed;
}
