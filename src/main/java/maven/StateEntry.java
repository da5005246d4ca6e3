/*
 * Holds an id and two booleans a and s, which default to empty and false.
 */
package maven;

public class StateEntry {
	public String id = "";
	public boolean a = false;
	public boolean s = false;
	
	public StateEntry() {
		
	}
	
	public StateEntry(String id, boolean a, boolean s) {
		this.id = id;
		this.a = a;
		this.s = s;
	}
}
