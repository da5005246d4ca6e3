/*
 * Stand-in for the game's server (not the game's server): the in-game HUD rules. Chat on the channels and in
 * private, the player's stats and status settings, item and spell use from the hotkey bar (cooldowns and item
 * counts), the hotkey configuration window, death and revive, and the player window of one stand-in player
 * ("Mira") with its friend, party, guild and trade requests. Everything is kept per session, in memory.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import maven.ActionRequest;
import maven.ChatMessage;
import maven.EntityData;
import maven.EntityUpdatePacket;
import maven.Item;
import maven.NamedValue;
import maven.Packet;
import maven.PlayerStatsPacket;
import maven.ScreenEvent;
import maven.ServerRequest;
import maven.ServerResponse;
import maven.SettingPacket;
import maven.WindowPacket;

public final class HudArea implements Area {
	/** The stand-in player other players see, talk to and click. */
	public static final String OTHER = "Mira";
	public static final String OTHER_ID = "hud-mira";
	/** The tile where the stand-in player stands (next to WorldArea's start tile). */
	public static final int OTHER_X = 22, OTHER_Y = 16;

	/** Window ids of the windows this area opens. */
	public static final String DEATH = "death", HOTKEYS = "configHotkey", PLAYER = "player-";

	static final String[] CHANNELS = { "global", "local", "party", "guild" };
	static final String[] SPELLS = { "light_healing", "intense_healing", "mana_shield" };

	private final Json json = new Json(JsonWriter.OutputType.minimal);

	/** The plain stats of a character in the stand-in. */
	static final class Stats {
		float health = 150, maxHealth = 150, mana = 80, maxMana = 80;
		long experience = 1200, minExperience = 1000, maxExperience = 2000;
		int level = 8;
		boolean dead;
		boolean inParty;
	}

	Stats stats(Session s) {
		return (Stats) s.state.computeIfAbsent("hud.stats", k -> new Stats());
	}

	@Override
	public boolean handle(Session session, Packet packet) {
		switch (packet.packetType) {
		case 9:
			chat(session, (ChatMessage) packet);
			return true;
		case 6:
			action(session, (ActionRequest) packet);
			return true;
		case 3: {
			ScreenEvent e = (ScreenEvent) packet;
			if (!HOTKEYS.equals(e.name)) {
				return false;
			}
			sendHotkeyWindow(session);
			return true;
		}
		case 17: {
			ServerRequest r = (ServerRequest) packet;
			if (r.id == null) {
				return false;
			}
			// the player window's friends, guild and trade requests are WindowsArea's
			if (r.id.equals(DEATH) || r.id.equals(HOTKEYS) || (r.id.startsWith(PLAYER) && !r.command.equals("friends")
					&& !r.command.equals("guild") && !r.command.equals("trade"))) {
				request(session, r);
				return true;
			}
			return false;
		}
		}
		return false;
	}

	@Override
	public void enter(Session session) {
		Stats st = stats(session);
		session.send(statsPacket(st));
		session.send(setting("safe", true));
		session.send(setting("battle", false));
		session.send(itemCounts(session));
		serverMessage(session, "global", "Welcome, " + session.character + "! This is a stand-in server.");
	}

	@Override
	public List<EntityData> entities() {
		String data = "{id:" + OTHER_ID + ",name:" + OTHER + ",type:player,properties:{pos:{x:" + OTHER_X + ",y:" + OTHER_Y
				+ "},dir:2,voc:\"1\",lv:\"12\",heal:150,mHeal:150}}";
		return Collections.singletonList(json.fromJson(EntityData.class, data));
	}

	@Override
	public boolean interact(Session session, String entityId) {
		if (!OTHER_ID.equals(entityId)) {
			return false;
		}
		sendPlayerWindow(session);
		return true;
	}

	// ---- chat

	private void chat(Session from, ChatMessage in) {
		if (in.message == null || in.message.trim().isEmpty() || in.channel == null) {
			return;
		}
		String channel = in.channel;
		for (String c : CHANNELS) {
			if (c.equals(channel)) {
				for (Session s : from.server().sessions()) {
					if (s.character != null) {
						s.send(chatMessage(from.character, in.message, from.character, channel));
					}
				}
				// The stand-in player answers on the same channel.
				from.send(chatMessage(OTHER, from.character + " said: " + in.message, OTHER, channel));
				return;
			}
		}
		if (channel.equalsIgnoreCase("log")) {
			return;
		}
		// Any other channel is the name of a private partner.
		if (channel.equals(OTHER)) {
			from.send(chatMessage(from.character, in.message, "@" + OTHER + "|" + from.character, "private"));
			from.send(chatMessage(OTHER, "got your message: " + in.message, "@" + OTHER, "private"));
			return;
		}
		Session to = from.server().session(channel);
		if (to == null) {
			serverMessage(from, "log", channel + " is not online.");
			return;
		}
		from.send(chatMessage(from.character, in.message, "@" + channel + "|" + from.character, "private"));
		to.send(chatMessage(from.character, in.message, "@" + from.character, "private"));
	}

	static ChatMessage chatMessage(String name, String text, String sender, String channel) {
		ChatMessage m = new ChatMessage(text, channel);
		m.prefix = "<" + name + ">";
		m.sender = sender;
		return m;
	}

	/** A server message: the client shows it in the channel and as an alert. */
	public void serverMessage(Session s, String channel, String text) {
		ChatMessage m = new ChatMessage(text, channel);
		m.prefix = "Server:";
		m.sender = "server";
		s.send(m);
	}

	// ---- stats, items and spells

	PlayerStatsPacket statsPacket(Stats st) {
		PlayerStatsPacket p = new PlayerStatsPacket();
		p.health = st.health;
		p.maxHealth = st.maxHealth;
		p.mana = st.mana;
		p.maxMana = st.maxMana;
		p.experience = st.experience;
		p.minExperience = st.minExperience;
		p.maxExperience = st.maxExperience;
		return p;
	}

	static SettingPacket setting(String type, boolean value) {
		SettingPacket p = new SettingPacket();
		p.type = type;
		p.value = value;
		return p;
	}

	/** The hotkey bar's item counts: WindowPacket type "H", id "H", data "0" = JSON NamedValue[]. */
	WindowPacket itemCounts(Session s) {
		List<NamedValue> values = new ArrayList<>();
		for (Map.Entry<String, Integer> e : inventory(s).entrySet()) {
			NamedValue v = new NamedValue();
			v.name = e.getKey();
			v.value = e.getValue();
			values.add(v);
		}
		HashMap<String, String> data = new HashMap<>();
		data.put("0", json.toJson(values.toArray(new NamedValue[0])));
		return window("H", "H", data);
	}

	/** Cooldowns for the hotkey bar: WindowPacket type "H" with another id, data key = item/spell id, value = seconds. */
	static WindowPacket cooldown(String id, float seconds) {
		HashMap<String, String> data = new HashMap<>();
		data.put(id, Float.toString(seconds));
		return window("C", "H", data);
	}

	static WindowPacket window(String id, String type, HashMap<String, String> data) {
		ServerResponse r = new ServerResponse();
		r.id = id;
		r.type = type;
		r.data = data;
		WindowPacket p = new WindowPacket();
		p.data = r;
		return p;
	}

	private void action(Session s, ActionRequest a) {
		Stats st = stats(s);
		if (st.dead || a.params == null) {
			return;
		}
		if ("item".equals(a.mode)) {
			String id = a.params.get("item");
			if (id == null || !windows(s).consume(s, id)) {
				serverMessage(s, "log", "You have no " + id + ".");
				return;
			}
			if (id.contains("health_potion")) {
				st.health = Math.min(st.maxHealth, st.health + 50);
			} else if (id.contains("mana_potion")) {
				st.mana = Math.min(st.maxMana, st.mana + 30);
			} else if (id.equals("thigh")) {
				st.health = Math.min(st.maxHealth, st.health + 10);
			} else if (a.params.get("x") != null) {
				// a rune thrown on a tile hits the tile and the 8 around it, the thrower too
				int x = Integer.parseInt(a.params.get("x")), y = Integer.parseInt(a.params.get("y"));
				Object px = s.state.get("world.x"), py = s.state.get("world.y");
				if (px instanceof Integer && py instanceof Integer && Math.abs((Integer) px - x) <= 1
						&& Math.abs((Integer) py - y) <= 1) {
					damage(s, 60);
				}
			}
			s.send(cooldown(id, 1));
			s.send(itemCounts(s));
			s.send(statsPacket(st));
		} else if ("spell".equals(a.mode)) {
			String id = a.params.get("spell");
			if (st.mana < 20) {
				serverMessage(s, "log", "You do not have enough mana.");
				return;
			}
			st.mana -= 20;
			if (id != null && id.contains("healing")) {
				st.health = Math.min(st.maxHealth, st.health + 40);
			}
			s.send(cooldown(id, 2));
			s.send(statsPacket(st));
		}
	}

	/** The player takes damage (WorldArea's creatures, or the stand-in console); at 0 health the player dies. */
	public void damage(Session s, float amount) {
		Stats st = stats(s);
		if (st.dead) {
			return;
		}
		st.health = Math.max(0, st.health - amount);
		s.send(setting("battle", true));
		s.send(statsPacket(st));
		if (st.health <= 0) {
			st.dead = true;
			HashMap<String, String> data = new HashMap<>();
			s.send(window(DEATH, "death", data));
		}
	}

	/** The player gains experience (e.g. a creature killed); the level goes up when the bar is full. */
	public void gainExperience(Session s, long amount) {
		Stats st = stats(s);
		st.experience += amount;
		while (st.experience >= st.maxExperience) {
			st.level++;
			st.minExperience = st.maxExperience;
			st.maxExperience *= 2;
		}
		s.send(statsPacket(st));
	}

	// ---- windows

	private void sendHotkeyWindow(Session s) {
		List<Item> items = new ArrayList<>();
		for (Map.Entry<String, Integer> e : inventory(s).entrySet()) {
			if (e.getValue() > 0) {
				Item item = new Item();
				item.id = e.getKey();
				item.quantity = e.getValue();
				items.add(item);
			}
		}
		HashMap<String, String> data = new HashMap<>();
		data.put("items", json.toJson(items.toArray(new Item[0])));
		data.put("spells", json.toJson(SPELLS));
		s.send(window(HOTKEYS, HOTKEYS, data));
	}

	private void sendPlayerWindow(Session s) {
		Stats st = stats(s);
		HashMap<String, String> data = new HashMap<>();
		data.put("name", OTHER);
		data.put("level", "12");
		data.put("promo", "");
		data.put("vocation", "Archer");
		data.put("guild", "");
		data.put("outfit", "citizen");
		data.put("friend", windows(s).friendFlag(s, OTHER));
		data.put("invited", "0");
		data.put("inparty", st.inParty ? "1" : "0");
		data.put("invitedTrade", windows(s).tradeInvitedFlag(s));
		s.send(window(PLAYER + OTHER, "player", data));
	}

	private void request(Session s, ServerRequest r) {
		Stats st = stats(s);
		HashMap<String, String> d = r.data == null ? new HashMap<>() : r.data;
		if (r.command.equals("revive") && r.id.equals(DEATH)) {
			st.dead = false;
			st.health = st.maxHealth;
			st.mana = st.maxMana;
			s.send(statsPacket(st));
			s.send(setting("battle", false));
			s.send(new ServerRequest(DEATH, "close", new HashMap<>()));
		} else if (r.command.equals("party")) {
			String action = d.get("partyAction");
			if ("invite".equals(action)) {
				// the stand-in player accepts: both get the party id, the battle list shows her
				st.inParty = true;
				party(s, 1);
				message(s, r.id, d.get("partyInvited") + " joined your party.");
			} else if ("leave".equals(action)) {
				st.inParty = false;
				party(s, 0);
				message(s, r.id, "You left the party.");
			} else {
				message(s, r.id, "No party invitation.");
			}
		}
		// "close": the window is gone on the client; nothing to keep.
	}

	/** The party id (0 = none) of the player and of the stand-in player, on the client's entities. */
	private void party(Session s, int id) {
		s.server().area(WorldArea.class).updatePlayer(s, "pId", String.valueOf(id));
		s.server().area(WorldArea.class).updatePlayer(s, "memberParty", String.valueOf(id > 0));
		EntityUpdatePacket update = new EntityUpdatePacket();
		update.snapshot = json.fromJson(EntityData.class, "{id:" + OTHER_ID + ",name:" + OTHER + ",type:player,properties:{pId:" + id
				+ ",memberParty:" + (id > 0) + "}}");
		s.send(update);
	}

	private static WindowsArea windows(Session s) {
		return s.server().area(WindowsArea.class);
	}

	private static Map<String, Integer> inventory(Session s) {
		return windows(s).inventory(s);
	}

	private static void message(Session s, String windowId, String text) {
		HashMap<String, String> data = new HashMap<>();
		data.put("msg", text);
		s.send(new ServerRequest(windowId, "msg", data));
	}
}
