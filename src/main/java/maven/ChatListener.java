package maven;

/**
 * Receives chat events from ChatManager, on the thread that calls receive or openPrivateChat.
 */
public interface ChatListener {
	public void onMessage(ChatMessage3 message);
	public void onChatOpened(String name);
}
