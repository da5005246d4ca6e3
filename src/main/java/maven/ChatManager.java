/*
 * Stores incoming chat by public channel and by private partner, and passes each message on to
 * registered listeners. receive builds one ChatLine per message, keeps the five newest for render
 * to draw, files the line under a channel or a private conversation, raises on-screen alerts and
 * then notifies listeners. openPrivateChat creates a conversation and announces it to listeners.
 * render, receive, getAllMessages and listener registration are synchronized on the manager, while
 * sendChat only forwards outgoing text to the data manager.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class ChatManager {
	private ArrayList<ChatListener> listeners;
	/**
	 * Five public channel logs keyed in lowercase; receive stores only into these keys.
	 */
	private HashMap<String, ArrayList<ChatLine>> channels;
	/**
	 * Private conversations keyed by partner name; an entry exists only once openPrivateChat has
	 * created it.
	 */
	private HashMap<String, ArrayList<ChatLine>> privateChats;
	/**
	 * Newest message first, holding at most five lines, which is all that render draws.
	 */
	private LinkedList<ChatLine> recentMessages;
	
	public ChatManager() {
		listeners = new ArrayList<>();
		channels = new HashMap<>();
		channels.put("global", new ArrayList<>());
		channels.put("local", new ArrayList<>());
		channels.put("party", new ArrayList<>());
		channels.put("guild", new ArrayList<>());
		channels.put("log", new ArrayList<>());
		privateChats = new HashMap<>();
		recentMessages = new LinkedList<>();
	}

	public final synchronized void render(SpriteBatch batch, boolean alive) {
		if(MainGame.getInstance().getPrefs().getShowChat()) {
			for (ChatLine recentMessage : recentMessages) {
				recentMessage.draw(batch);
			}
		}
	}

	public final synchronized void receive(ChatMessage chatMessage) {
		if(chatMessage.channel==null) {
			return;
		}
		ChatLine entry = new ChatLine(chatMessage.prefix, chatMessage.message, chatMessage.sender, chatMessage.channel, this);
		recentMessages.addFirst(entry);
		// Keeps the five newest: a sixth message pushes the oldest off the tail.
		if(recentMessages.size()>5) {
			recentMessages.removeLast();
		}
		// The current screen must be a GameScreen, or this cast throws ClassCastException.
		GameScreen screen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
		// A private message needs a sender starting with "@"; one without it falls to the channel
		// branch, finds no "private" key there and is not stored.
		if(chatMessage.channel.toLowerCase().equals("private")&&chatMessage.sender.startsWith("@")) {
			String senderName = chatMessage.sender.substring(1, chatMessage.sender.length());
			String recipient = "";
			// A sender of "@Ann|Bob" gives partner "Ann" and recipient "Bob"; text that does not
			// split into exactly two parts keeps the whole name as the partner.
			String[] split = senderName.split("\\|");
			if(split.length==2){
				senderName = split[0];
				recipient = split[1];
			}

			openPrivateChat(senderName);
			privateChats.get(senderName).add(entry);
			// Trimming at >= 100 means a log holds at most 99 lines: adding the 100th drops the
			// oldest.
			while(privateChats.get(senderName).size()>=100) {
				privateChats.get(senderName).remove(0);
			}
			screen.setChatHighlight(true);
			// No alert pops up when the recipient part equals the local player's name.
			if(!screen.getWorld().getPlayer().getName().equals(recipient)) {
				screen.getChat().addOrReplace(new ScreenAlert("[#00BFFF]" + senderName + ": " + chatMessage.message, screen.getChat()));
			}
		}
		else if(channels.get(chatMessage.channel.toLowerCase())!=null) {
			channels.get(chatMessage.channel.toLowerCase()).add(entry);
			if (chatMessage.sender.equals("server")) {
				screen.getChat().addOrReplace(new ScreenAlert("[#00BFFF]Server: " + chatMessage.message, screen.getChat()));
			}
			while(channels.get(chatMessage.channel.toLowerCase()).size()>=100) {
				channels.get(chatMessage.channel.toLowerCase()).remove(0);
			}
		}
		for (ChatListener listener : listeners) {
			listener.onMessage(entry);
		}
	}

	/**
	 * Collects the public channels first and then the private chats, each group in HashMap
	 * iteration order, so the result is not sorted by time.
	 */
	public final synchronized ArrayList<ChatLine> getAllMessages() {
		ArrayList<ChatLine> list = new ArrayList<>();
		for (ArrayList<ChatLine> value : channels.values()) {
			for (ChatLine chatMessage : value) {
				list.add(chatMessage);
			}
		}
		for (ArrayList<ChatLine> value : privateChats.values()) {
			for (ChatLine chatMessage : value) {
				list.add(chatMessage);
			}
		}
		return list;
	}

	public final synchronized void addListener(ChatListener listener) {
		listeners.add(listener);
	}

	public final synchronized void removeListener(ChatListener listener) {
		listeners.remove(listener);
	}
	
    public static void sendChat(String msg, String channel) {
		// Only these four display names are lowercased to match the channel keys; any other
		// channel string, such as a private partner name, is sent unchanged.
		if(channel.equals("Global")||channel.equals("Party")||channel.equals("Local")||channel.equals("Guild")) {
			channel=channel.toLowerCase();
		}
		MainGame.getInstance().getDataManager().send(new ChatMessage(msg, channel));
	}

	/**
	 * Returns the live map, so a caller's changes affect what receive stores and what
	 * getAllMessages returns.
	 */
	public final HashMap<String, ArrayList<ChatLine>> getPrivateChats() {
		return privateChats;
	}

	public final void openPrivateChat(String senderName) {
		// Listeners hear onChatOpened only when the conversation is first created; later calls for
		// the same name do nothing.
		if (privateChats.get(senderName) == null) {
			privateChats.put(senderName, new ArrayList<>());
			for (ChatListener listener : listeners) {
				listener.onChatOpened(senderName);
			}
		}
	}
	public final void closePrivateChat(String senderName) {
		if (privateChats.get(senderName) != null) {
			privateChats.remove(senderName);
		}
	}

	/**
	 * Selects the character with this name as target, the same request as a tap on it in the
	 * world; a name with no character in view selects nothing.
	 */
	public final void selectTarget(String name) {
		LocalPlayer player = MainGame.getInstance().getPlayerState().getPlayer();
		PlayerCharacter target = MainGame.getInstance().getPlayerState().getAliveEntity(name);
		if (player != null && target != null) {
			MainGame.getInstance().getDataManager().send(new ItemModPacket(target.getId(), true, player.getTargetMode()));
		}
	}
}
