package maven;

import java.util.HashMap;

/** Asks the server to open the screen with the given name. **/
public class ScreenEvent extends Packet {
	
	public String name;
	public HashMap<String, String> data;
	
	public ScreenEvent(){
		// Each packet class passes its own number to Packet: 3 here.
		super(3);
	}
	
	public ScreenEvent(String name, HashMap<String, String> data){
		this();
		this.name = name;
		this.data = data;
	}
}
