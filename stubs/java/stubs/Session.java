/*
 * Stand-in for the game's server (not the game's server): one game-data connection (path /data) of a client.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;

public final class Session {
	/** Account (set when the client asks for its character list). */
	public String email;
	/** The character in the world (null before entering). */
	public String character;
	/** Per-area state, keys prefixed by the area ("world.x"). */
	public final Map<String, Object> state = new HashMap<>();

	private final StandInServer server;
	final WebSocket socket;

	Session(StandInServer server, WebSocket socket) {
		this.server = server;
		this.socket = socket;
	}

	/** Encodes with maven.JsonPacketCodec and sends one text frame. */
	public void send(maven.Packet p) {
		String text = new String(server.codec.encode(p), StandardCharsets.UTF_8);
		if (socket.isOpen()) {
			socket.send(text);
		}
	}

	public StandInServer server() {
		return server;
	}
}
