package maven;

import java.util.HashMap;

/** Window data sent by the server: the window id, its type and its values. **/
public class ServerResponse {
	
	public String id;
	public String type;
	public HashMap<String, String> data;
	
	/**
	 * Every field stays null until something assigns it.
	 */
	public ServerResponse(){
	}
}
