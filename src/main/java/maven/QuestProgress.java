/*
 * Quest record of id, description, progress and count.
 */
package maven;

public class QuestProgress {
	public String id;
	
	public String description;
	public int progress = 0;
	public int count = 0;
	
	/**
	 * Leaves id and description null and both counts at zero.
	 */
	public QuestProgress() {
		
	}
	
	public QuestProgress(String id, String description, int progress, int count) {
		this.id = id;
		this.description = description;
		this.progress = progress;
		this.count = count;
	}
	
}
