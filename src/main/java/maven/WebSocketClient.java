package maven;

/** A web socket as the client sees it: open it, send text, close it, hear about it. **/
public interface WebSocketClient {
	public abstract void setListener(WebSocketListener listener);
	public abstract void open();
	public abstract void send(String message);
	/**
	 * WebSocketConnectionBase tells its listener that the socket closed, but not the code or
	 * reason.
	 */
	public abstract void close(CloseCode code, String reason);
}
