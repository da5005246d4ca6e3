package maven;

/**
 * Holds the contract for windows that take server messages.
 */
public final class MessageDispatcher {

	/**
	 * Never instantiated; the class only holds the interface.
	 */
	private MessageDispatcher() {
	}

	/** Receives a message the server sent to a window (ServerRequest command "msg"). */
	public interface MessageHandler {
		void setMsg(String msg);
	}
}
