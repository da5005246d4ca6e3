/*
 * Stand-in for the game's server (not the game's server): accounts and characters (issue 3).
 * The login API (path /001): any non-empty user is created on its first login with its password hash; a later
 * login with another hash is refused. On the game-data connection: the character list (12), create (35),
 * rename (33, paid with RENAME_PRICE Helmo Coins), entering the world (13), ping (30) and logout (2, answered by
 * a kick).
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import maven.CharacterCreatePacket;
import maven.CharacterListPacket;
import maven.EnterWorldPacket;
import maven.Item;
import maven.Packet;
import maven.RenameCharacterPacket;
import maven.SimplePacket;

public final class AccountArea implements Area {
	/** Login API status: accepted. */
	static final int LOGIN_OK = 1;
	/** Login API status: refused (wrong password or empty user). */
	static final int LOGIN_REFUSED = 0;
	/** The client's own limit: it offers "create" while there are fewer than 4 characters. */
	static final int MAX_CHARACTERS = 4;
	/** The same rule the client checks before sending a name. */
	static final String NAME_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_ ";
	static final int NAME_LENGTH = 20;
	/** The island the character list names (WorldArea's map). */
	static final String START_MAP = "meadow";
	/** The rename screen's price in Helmo Coins ("Cost: 200 Helmo Coins."). */
	static final int RENAME_PRICE = 200;

	/** A made-up account: its password hash and its characters. */
	static final class Account {
		final String hash;
		final List<Character> characters = new ArrayList<>();

		Account(String hash) {
			this.hash = hash;
		}
	}

	/** A character as the character list shows it. */
	static final class Character {
		String name;
		final int[] colors;
		final String created;
		String lastPlayed;
		final String outfit = "citizen|false";
		final String mount = "";
		final int level = 1;
		/** Helmo Coins, bought outside the game: the stand-in sells none, only a test's own call (setPaid) credits them. */
		int coins;

		Character(String name, int[] colors) {
			this.name = name;
			this.colors = colors;
			this.created = now();
			this.lastPlayed = "-";
		}
	}

	final Map<String, Account> accounts = new HashMap<>();

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** One login-API request "<id>/<op>;<args>"; the reply "<id>/<status>;<fields>". */
	String api(StandInServer server, String request) {
		int slash = request.indexOf('/');
		String id = request.substring(0, slash);
		String[] args = request.substring(slash + 1).split(";", -1);
		switch (args[0]) {
			case "0": {
				// 0;user;hash;client
				String user = args.length > 1 ? args[1] : "";
				String hash = args.length > 2 ? args[2] : "";
				if (user.isEmpty()) {
					return id + "/" + LOGIN_REFUSED;
				}
				Account account = accounts.get(user);
				if (account == null) {
					accounts.put(user, new Account(hash));
				} else if (!account.hash.equals(hash)) {
					return id + "/" + LOGIN_REFUSED;
				}
				return id + "/" + LOGIN_OK + ";" + user;
			}
			case "5":
				// status: online, with the number of characters in the world
				int inWorld = 0;
				for (Session s : server.sessions()) {
					if (s.character != null) {
						inWorld++;
					}
				}
				return id + "/1;" + inWorld;
			case "6": {
				// 6;0;name: a character by name
				Character c = args.length > 2 ? find(args[2]) : null;
				return c == null ? id + "/0" : id + "/1;" + c.name + ";" + c.level;
			}
			case "2":
				// 2;action;value: the stand-in knows no query actions
				return id + "/0";
			default:
				// 773;10 and 899: keepalives
				return id + "/1";
		}
	}

	/**
	 * A test's own way to credit 500 bought Helmo Coins to a character (in the world or not); the rename, the store
	 * and the addon shop pay from that balance.
	 */
	public void setPaid(String character, boolean paid) {
		find(character).coins = paid ? 500 : 0;
	}

	Character find(String name) {
		for (Account a : accounts.values()) {
			for (Character c : a.characters) {
				if (c.name.equalsIgnoreCase(name)) {
					return c;
				}
			}
		}
		return null;
	}

	static boolean validName(String name) {
		if (name == null || name.trim().isEmpty() || name.length() > NAME_LENGTH) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (NAME_CHARS.indexOf(name.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	private Character own(Session session, String name) {
		Account account = session.email == null ? null : accounts.get(session.email);
		if (account != null) {
			for (Character c : account.characters) {
				if (c.name.equals(name)) {
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public boolean handle(Session session, Packet packet) {
		switch (packet.packetType) {
			case 12:
				characterList(session, (CharacterListPacket) packet);
				return true;
			case 35:
				if (session.character != null) {
					// in the world it is the outfit panel's colour change (WindowsArea)
					return false;
				}
				create(session, (CharacterCreatePacket) packet);
				return true;
			case 33:
				rename(session, (RenameCharacterPacket) packet);
				return true;
			case 13:
				enterWorld(session, ((EnterWorldPacket) packet).name);
				return true;
			case 30:
				session.send(new SimplePacket());
				return true;
			case 2:
				// logout
				session.server().kick(session, 0, "");
				return true;
		}
		return false;
	}

	private void characterList(Session session, CharacterListPacket request) {
		CharacterListPacket reply = new CharacterListPacket(request.email);
		Account account = accounts.get(request.email);
		if (account == null) {
			reply.result = CharacterListPacket.RESULT_INVALID_LOGIN;
			session.send(reply);
			return;
		}
		session.email = request.email;
		int n = account.characters.size();
		reply.names = new String[n];
		reply.lastPlayedDateTimes = new String[n];
		reply.creationDateTimes = new String[n];
		reply.islands = new String[n];
		reply.levels = new int[n];
		reply.vocations = new String[n];
		reply.outfits = new String[n];
		reply.mounts = new String[n];
		reply.playerEquippedInventories = new Item[n][];
		reply.colors = new int[n][];
		for (int i = 0; i < n; i++) {
			Character c = account.characters.get(i);
			reply.names[i] = c.name;
			reply.lastPlayedDateTimes[i] = c.lastPlayed;
			reply.creationDateTimes[i] = c.created;
			reply.islands[i] = START_MAP;
			reply.levels[i] = c.level;
			reply.vocations[i] = "-1";
			reply.outfits[i] = c.outfit;
			reply.mounts[i] = c.mount;
			reply.playerEquippedInventories[i] = new Item[0];
			reply.colors[i] = c.colors;
		}
		session.send(reply);
	}

	private void create(Session session, CharacterCreatePacket request) {
		CharacterCreatePacket reply = new CharacterCreatePacket();
		Account account = session.email == null ? null : accounts.get(session.email);
		if (account == null) {
			reply.result = CharacterCreatePacket.RESULT_NO_PLAYER_WITH_NAME;
		} else if (!validName(request.name)) {
			reply.result = CharacterCreatePacket.RESULT_INVALID_USERNAME;
		} else if (find(request.name) != null) {
			reply.result = CharacterCreatePacket.RESULT_NAME_ALREADY_TAKEN;
		} else if (account.characters.size() >= MAX_CHARACTERS) {
			reply.result = CharacterCreatePacket.RESULT_TOO_MANY_CHARACTERS;
		} else {
			account.characters.add(new Character(request.name, new int[] { request.hairColor, request.armorColor,
					request.legsColor, request.bootsColor, request.accessoriesColor }));
			reply.name = request.name;
		}
		session.send(reply);
	}

	private void rename(Session session, RenameCharacterPacket request) {
		RenameCharacterPacket reply = new RenameCharacterPacket(request.oldName, request.newName);
		Character c = own(session, request.oldName);
		if (!validName(request.newName)) {
			reply.result = 2;
		} else if (c == null || (find(request.newName) != null && find(request.newName) != c)) {
			reply.result = 1;
		} else if (session.server().session(request.oldName) != null) {
			// in the world on a connection
			reply.result = 3;
		} else if (c.coins < RENAME_PRICE) {
			// not enough balance: the name stays
			reply.result = 6;
		} else {
			c.coins -= RENAME_PRICE;
			c.name = request.newName;
			reply.result = 0;
		}
		session.send(reply);
	}

	private void enterWorld(Session session, String name) {
		Character c = own(session, name);
		if (c == null) {
			return;
		}
		c.lastPlayed = now();
		session.character = c.name;
		// the map snapshot and the start packets
		session.server().area(WorldArea.class).sendWorld(session);
		for (Area a : session.server().areas()) {
			a.enter(session);
		}
	}
}
