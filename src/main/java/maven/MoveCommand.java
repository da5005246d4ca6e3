package maven;

/**
 * Movement input: one '0'/'1' digit per input flag in code, the predicted tile tx,ty and the
 * sequence id that the server echoes in its position packet.
 */
public class MoveCommand extends Packet {
	
	/**
	 * Static and unguarded; ids rise from 1 in creation order across all commands.
	 */
	private static int nextId = 0;
	
	public int id;
	public String code = "000000000";
	public int tx;
	public int ty;
	public int x;
	public int y;
	
	public MoveCommand(){
		super(7);
		id = ++nextId;
	}
	
	public MoveCommand(String code){
		this();
		this.code = code;
	}
	
	/**
	 * Any character other than '1' reads as false; the array is as long as code.
	 */
	public boolean[] parse(){
		boolean[] flags = new boolean[code.length()];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = code.charAt(i) == '1';
		}
		return flags;
	}
}
