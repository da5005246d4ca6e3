/*
 * Declares the callbacks ChatManager uses to report new messages and newly opened private chats.
 */
package maven;

public interface ChatListener {
	public void onMessage(ChatLine message);
	public void onChatOpened(String name);
}
