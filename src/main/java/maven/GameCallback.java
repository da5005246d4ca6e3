package maven;

/**
 * Listener of a WebSocketClient. isBusy is called when the socket opens, isPaused when it closes, create
 * with each text message and canRecover with each error. True means the event was handled.
 */
public interface GameCallback {
	public abstract boolean isBusy();
	public abstract boolean isPaused();
	public abstract boolean create(String text);
	public abstract boolean canRecover(Throwable error);
}
