package maven;

/**
 * Listener of a WebSocketClient. onOpen is called when the socket opens, onClose when it closes, onMessage
 * with each text message and onError with each error. True means the event was handled.
 */
public interface WebSocketListener {
	/**
	 * WebSocketConnectionBase ignores the boolean each of these returns.
	 */
	public abstract boolean onOpen();
	public abstract boolean onClose();
	public abstract boolean onMessage(String text);
	public abstract boolean onError(Throwable error);
}
