package maven;

/**
 * A task or mission entry. progress -1 and -2 are special states (-2 = ready to deliver), 9999
 * and above = finished; otherwise progress counts towards count.
 */
public class Achievement {
	public int id;
	public String name = "";
	public String description = "";
	/**
	 * Starts at 0: not a special state and not finished.
	 */
	public int progress = 0;
	public int count = 0;
}
