/*
 * Turns packets into UTF-8 frames of a type number, a semicolon and minimal JSON, and back again,
 * using the number to find the packet class.
 */
package maven;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.nio.charset.StandardCharsets;

/** JSON text based packet codec. **/
public final class JsonPacketCodec implements PacketCodec{
		
	private Json json;
	
	public JsonPacketCodec(){
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.minimal);
	}
	@Override
	public final byte[] encode(Packet p){
		final String text = json.toJson(p);
		// Frame is "<type>;<json>", e.g. "15;{messageId:x}", in UTF-8.
		return (p.packetType+";"+text).getBytes(StandardCharsets.UTF_8);
	}
	@Override
	public final Packet decode(byte[] data) {
		final String textInput = new String(data, StandardCharsets.UTF_8);
		// Only the first semicolon splits the frame, so semicolons inside the JSON survive; a
		// frame without one fails in substring.
		final int separatorIndex = textInput.indexOf(";");
		final int packetType = Integer.parseInt(textInput.substring(0, separatorIndex));
		final String packetData = textInput.substring(separatorIndex+1, textInput.length());
		return json.fromJson(PacketRegistry.getPacketClasses().get(packetType), packetData);
	}
}
