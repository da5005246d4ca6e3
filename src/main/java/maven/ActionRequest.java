package maven;

import java.util.HashMap;

/** Uses an item or casts a spell; mode is "item" or "spell". **/
public class ActionRequest extends Packet {
	
	public String mode;
	public HashMap<String, String> params;
	
	/**
	 * Packet type 6; mode and params stay null with this constructor.
	 */
	public ActionRequest(){
		super(6);
	}
	
	public ActionRequest(String mode, HashMap<String, String> params){
		this();
		this.mode = mode;
		this.params = params;
	}
}
