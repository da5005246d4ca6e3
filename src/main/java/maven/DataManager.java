package maven;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Owns the game-data connection. Packets are encoded as soon as they are sent. Incoming messages
 * are queued on the socket thread and decoded and handed to the handlers in update(), on the
 * render thread.
 */
public final class DataManager {
	
	/** Host of both servers, set with -Dhelmo.host=NAME. **/
	public static final String HOST = System.getProperty("helmo.host", "api.example");
	private static final int PORT = 22123;
	private static final String PATH = "data";
	
	private final PacketCodec codec = new JsonPacketCodec();
	private final ArrayList<PacketHandler> handlers = new ArrayList<PacketHandler>();
	/**
	 * Filled on the socket thread and drained on the render thread, hence a concurrent queue.
	 */
	private final ConcurrentLinkedQueue<String> incoming = new ConcurrentLinkedQueue<String>();
	private WebSocketClient socket;
	/**
	 * Volatile because the socket listener writes it on another thread than the one that calls
	 * send.
	 */
	private volatile boolean connected = false;
	
	public DataManager(){
	}
	
	/**
	 * Opens the connection to the game-data server, closing an earlier one. Returns false when
	 * the server cannot be reached.
	 */
	public boolean connect(){
		try {
			// Any earlier socket is closed first, so only one connection feeds incoming.
			disconnect();
			PlayerProximity.installFactory();
			NetWrapper.install();
			socket = NetWrapper.openSocket(HOST, PORT, PATH);
			socket.setListener(new WebSocketListener() {
				@Override
				public boolean onOpen() {
					connected = true;
					return true;
				}
				@Override
				public boolean onClose() {
					connected = false;
					return true;
				}
				@Override
				public boolean onMessage(String text) {
					incoming.add(text);
					return true;
				}
				@Override
				public boolean onError(Throwable error) {
					return false;
				}
			});
			socket.open();
			// Marked connected as soon as open() returns; onOpen sets it again.
			connected = true;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean isConnected(){
		return connected;
	}
	
	/** Encodes and writes the packet now; without a connection the packet is dropped. **/
	public void send(Packet packet){
		// Packets sent before connect or after disconnect or onClose are dropped without notice.
		if (!connected) return;
		socket.send(new String(codec.encode(packet), StandardCharsets.UTF_8));
	}
	
	public synchronized void addPacketHandler(PacketHandler handler){
		handlers.add(handler);
	}
	
	public synchronized void removePacketHandler(PacketHandler handler){
		handlers.remove(handler);
	}
	
	/**
	 * Decodes every queued message and offers it to the handlers in the order they were added,
	 * until one consumes it. Handlers may add or remove handlers meanwhile. A message with an
	 * unknown type or bad content is dropped.
	 */
	public void update(){
		String text;
		while ((text = incoming.poll()) != null) {
			Packet packet;
			try {
				packet = codec.decode(text.getBytes(StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				continue;
			}
			if (packet == null) continue;
			ArrayList<PacketHandler> current;
			synchronized (this) {
				// Handlers are copied under the lock, so handlers added or removed during dispatch
				// take effect from the next message.
				current = new ArrayList<PacketHandler>(handlers);
			}
			for (PacketHandler handler : current) {
				if (handler.handlePacket(packet)) break;
			}
		}
	}
	
	/** Closes the game-data connection. **/
	public void disconnect(){
		if (socket != null) {
			// Fields are cleared before close(), so this manager reports disconnected even if
			// close throws.
			WebSocketClient old = socket;
			socket = null;
			connected = false;
			old.close(CloseCode.NORMAL, null);
		}
	}
}
