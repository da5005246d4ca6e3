/*
 * Packet of type 17 that carries a window id, a command name and string data, decoded through the
 * registry.
 */
package maven;

import java.util.HashMap;

public class ServerRequest extends Packet {
	
	public String id;
	public String command;
	public HashMap<String, String> data;
	
	public ServerRequest(){
		super(17);
	}
	
	public ServerRequest(String id, String command, HashMap<String, String> data){
		this();
		this.id = id;
		this.command = command;
		this.data = data;
	}
}
