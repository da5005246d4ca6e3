/*
 * Stand-in for the game's server (not the game's server): every window the server opens (issue 6). The content
 * menu (inventory, status, outfits, mounts, achievements, hunt analyzer, assistant), the store, bestiary, charm
 * runes, the loot deposit, friends, guild and trade (from the player window), and one stand-in NPC on the map for
 * each window the client never asks for (shop, bank, market, forge, blessings, spells, scroll runes, addons,
 * travel, world transfer, missions, loot destroy). Each window has a fixed id "win.<type code>"; its requests
 * (ServerRequest 17 with that id) change the character's state, which lives in memory per session, and are answered
 * with the updated window (WindowPacket 19) or a message (ServerRequest 17 "msg").
 */
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import com.lantalio.helmo.tools.MarketOffersData;

import maven.Achievement;
import maven.CharacterCreatePacket;
import maven.ConsumableStats;
import maven.Drop;
import maven.EntityData;
import maven.GuildMember;
import maven.Item;
import maven.AddonRecord;
import maven.MountState;
import maven.BestiaryEntry;
import maven.LabelEntry;
import maven.MountEntry;
import maven.NamedValue;
import maven.Packet;
import maven.PlayerStatistics;
import maven.QuestProgress;
import maven.ScreenEvent;
import maven.ServerRequest;
import maven.ServerResponse;
import maven.ShopEntry;
import maven.ShopItem;
import maven.StoreCatalog;
import maven.StoreEntry;
import maven.TradeEntry;
import maven.TravelDestination;
import maven.WindowPacket;

public final class WindowsArea implements Area {
	/** Prefix of the ids of the windows this area opens: "win." + the window's type code. */
	public static final String PREFIX = "win.";
	/** The stand-in player of HudArea; a trade with it is accepted and confirmed by the stand-in. */
	static final String BOT = HudArea.OTHER;

	/** The stand-in NPCs: entity id, entity type, shown name, window type code. */
	static final String[][] NPCS = {
			{ "win-shop", "merchant", "Shop", "shop" },
			{ "win-bank", "banker", "Bank", "bank" },
			{ "win-market", "free_market", "Market", "market" },
			{ "win-forge", "forge", "Forge", "forge" },
			{ "win-bless", "wishard", "Blessings", "blessShop" },
			{ "win-spells", "hood", "Spells", "spellShop" },
			{ "win-scrolls", "orides", "Scroll runes", "scrollRunes" },
			{ "win-addons", "renai", "Addons", "addonShop" },
			{ "win-travel", "errinder", "Travel", "travel" },
			{ "win-transfer", "judge", "World transfer", "transferWorld" },
			{ "win-missions", "king_dwarf", "Missions", "missions" },
			{ "win-loot", "vicent", "Loot deposit", "lootDeposit" },
			{ "win-destroy", "slondery", "Loot destroy", "lootDestroy" },
	};
	/** The NPC rows on the stand-in map (tiles): seven NPCs on row NPC_Y from NPC_X two tiles apart, the rest on the row two tiles below (NPC_Y - 2). */
	public static final int NPC_X = 6, NPC_Y = 26;

	static final String[] OUTFITS = { "citizen", "warrior", "wizard", "archer" };
	static final String[] MOUNTS = { "wolf", "bear", "panther" };
	static final String[] SPELLS = { "light_healing", "intense_healing", "heal_friend" };
	static final String[] RUNES = { "wound", "emflame", "poison", "freeze" };
	static final String[] SCROLL_RUNES = { "great_fireball_rune", "great_iceball_rune" };
	static final String[][] TRAVEL = { { "north", "North Harbour", "100", "20", "12" }, { "east", "East Village", "150", "24", "16" } };
	static final String[] WORLDS = { "Aurora", "Borealis" };

	private final Json json = new Json(JsonWriter.OutputType.minimal);
	/** Market offers of every character, shared by all sessions. */
	private final List<MarketOffersData> offers = new ArrayList<>();
	private int nextOfferId = 1;
	/** Item data read from the client's own shared/items files: equipType and maxStackSize. */
	private final Map<String, JsonValue> itemData = new HashMap<>();

	/** One character's state in the stand-in. */
	static final class Player {
		final Item[] main = new Item[20], bank = new Item[15], equipped = new Item[12], bag1 = new Item[7], bag2 = new Item[3];
		int gold = 5000, charm = 300, dust = 400;
		String outfit = "citizen", mount = "";
		boolean addon;
		int[] colors = { 0, 0, 0, 0, 0 };
		final Set<String> outfits = new LinkedHashSet<>(Arrays.asList("citizen", "warrior"));
		final Set<String> addons = new LinkedHashSet<>();
		final Set<String> mounts = new LinkedHashSet<>(Arrays.asList("wolf"));
		/** The mounts the content menu lists (all of MOUNTS unless a test lists others). */
		String[] mountList = MOUNTS;
		/** A key the status tab's answer leaves out (none unless a test names one). */
		String missingStat = "";
		final Set<String> storeOthers = new LinkedHashSet<>();
		int xpBoost;
		final Set<Integer> blesses = new LinkedHashSet<>();
		final Set<String> spells = new LinkedHashSet<>(Arrays.asList("light_healing"));
		final Set<String> charms = new LinkedHashSet<>(Arrays.asList("wound"));
		final Map<String, String> runeMob = new HashMap<>();
		final Item[] loot = new Item[8];
		final Map<Integer, Achievement> missions = new LinkedHashMap<>();
		final List<String> friends = new ArrayList<>(Arrays.asList(BOT, "Tomas"));
		final List<GuildMember> guild = new ArrayList<>();
		final PlayerStatistics hunt = new PlayerStatistics();
		ConsumableStats assistant = new ConsumableStats();
		String bestiaryMob = "";
		String storeTable = "outfits";
		String travelled = "";
		/** Open windows of this area: id → type code. */
		final Set<String> open = new LinkedHashSet<>();
		Trade trade;
		/** The name of a character that invited this one to a trade, or null. */
		String tradeInviteFrom;

		Player() {
			main[0] = item("small_health_potion", 5);
			main[1] = item("small_mana_potion", 5);
			main[2] = item("thigh", 3);
			main[3] = item("great_fireball_rune", 10);
			main[4] = item("steel_helmet", 1);
			main[5] = item("steel_armor", 1);
			main[6] = item("scroll_of_runes", 2);
			equipped[7] = item("steel_legs", 1);
			equipped[10] = item("steel_boots", 1);
			bag1[0] = item("dragon_scale", 1);
			bank[0] = item("steel_shield", 1);
			bank[1] = item("ruby_ring", 1);
			loot[0] = item("dragon_scale", 2);
			loot[1] = item("small_health_potion", 3);
			loot[2] = item("ruby_ring", 1);
			missions.put(1, mission(1, "Dragon scale", "Bring a dragon scale.", -1, 1));
			missions.put(2, mission(2, "Rat hunt", "Hunt 5 rats.", -1, 5));
			guild.add(member(1, "Tomas", "1", 340));
			guild.add(member(2, BOT, "2", 120));
			hunt.init = System.currentTimeMillis();
			hunt.exp = 1200;
			hunt.gold = 300;
			hunt.damage = 900;
			hunt.physical = 700;
			hunt.fire = 200;
			assistant.health = "small_health_potion";
			assistant.healthValue = 40;
		}
	}

	/** A trade between two characters; b is null for the stand-in player. */
	static final class Trade {
		Session a, b;
		String nameA, nameB;
		final List<Integer> slotsA = new ArrayList<>(), slotsB = new ArrayList<>();
		final Item[] botOffer = { item("dragon_scale", 2), item("small_mana_potion", 2) };
		boolean confirmedA, confirmedB;
	}

	static Item item(String id, int quantity) {
		Item i = new Item();
		i.id = id;
		i.quantity = quantity;
		return i;
	}

	static Achievement mission(int id, String name, String description, int progress, int count) {
		Achievement a = new Achievement();
		a.id = id;
		a.name = name;
		a.description = description;
		a.progress = progress;
		a.count = count;
		return a;
	}

	static GuildMember member(int id, String name, String type, int points) {
		GuildMember e = new GuildMember();
		e.id = id;
		e.name = name;
		e.type = type;
		e.points = points;
		e.inserted = "2026-01-02";
		e.lastPlayed = "2026-12-01";
		return e;
	}

	public WindowsArea() {
		offers.add(offer("small_health_potion", 10, 45, 0, "Tomas"));
		offers.add(offer("small_health_potion", 20, 30, 1, "Tomas"));
		offers.add(offer("dragon_scale", 5, 200, 0, BOT));
		offers.add(offer("dragon_scale", 10, 150, 1, BOT));
	}

	private MarketOffersData offer(String itemtype, int amount, int price, int sale, String owner) {
		MarketOffersData o = new MarketOffersData();
		o.id = nextOfferId++;
		o.itemtype = itemtype;
		o.amount = amount;
		o.price = price;
		o.sale = sale;
		o.uuid = owner;
		o.status = "open";
		o.created = System.currentTimeMillis();
		o.item = item(itemtype, amount);
		return o;
	}

	public Player player(Session s) {
		return (Player) s.state.computeIfAbsent("windows.player", k -> new Player());
	}

	// ---- the hooks other areas call

	/** How many of the item the character holds (main inventory, bags and equipped). */
	public int count(Session s, String itemId) {
		int n = 0;
		Player p = player(s);
		for (Item[] inv : new Item[][] { p.main, p.bag1, p.bag2, p.equipped }) {
			for (Item i : inv) {
				if (i != null && i.id.equals(itemId)) n += i.quantity;
			}
		}
		return n;
	}

	/** Every item the character holds (main inventory, bags and equipped): item id → count, in slot order. */
	public Map<String, Integer> inventory(Session s) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		Player p = player(s);
		for (Item[] inv : new Item[][] { p.main, p.bag1, p.bag2, p.equipped }) {
			for (Item i : inv) {
				if (i != null) counts.merge(i.id, i.quantity, Integer::sum);
			}
		}
		return java.util.Collections.unmodifiableMap(counts);
	}

	/** Gives the character items of that id (the main inventory, then the bags); false when there is no room. */
	public boolean give(Session s, String itemId, int quantity) {
		return give(player(s), item(itemId, quantity));
	}

	/** Takes one of the item from the character; false when there is none. */
	public boolean consume(Session s, String itemId) {
		return take(player(s), itemId, 1);
	}

	/** The item in a slot of one of the character's inventories (0 main, 1 bank, 2 equipped, 9 and 10 bags), or null. */
	public Item slot(Session s, int inventory, int slot) {
		return inv(player(s), inventory)[slot];
	}

	/** Lists only these mounts in the character's content menu from its next request on (none: an empty list). */
	public void listMounts(Session s, String... ids) {
		player(s).mountList = ids;
	}

	/** Leaves that key out of the character's status tab answers from its next request on. */
	public void leaveOutStat(Session s, String key) {
		player(s).missingStat = key;
	}

	/** The character's gold. */
	public int gold(Session s) {
		return player(s).gold;
	}

	/** PlayerWindow's "friend" key: "1" when the name is on the session's friends list. */
	public String friendFlag(Session s, String name) {
		return player(s).friends.contains(name) ? "1" : "0";
	}

	/** PlayerWindow's "invitedTrade" key: "1" when another character invited this one to a trade. */
	public String tradeInvitedFlag(Session s) {
		return player(s).tradeInviteFrom != null ? "1" : "0";
	}

	/** The character in the world, whose Helmo Coins (AccountArea) follow it through a rename. */
	private static AccountArea.Character character(Session s) {
		return s.server().area(AccountArea.class).find(s.character);
	}

	// ---- Area

	@Override
	public boolean handle(Session session, Packet packet) {
		switch (packet.packetType) {
		case 3: {
			ScreenEvent e = (ScreenEvent) packet;
			return screenEvent(session, e.name, e.data == null ? new HashMap<>() : e.data);
		}
		case 17: {
			ServerRequest r = (ServerRequest) packet;
			HashMap<String, String> d = r.data == null ? new HashMap<>() : r.data;
			boolean ours = r.id != null && r.id.startsWith(PREFIX);
			if (!ours && ("friends".equals(r.command) || "guild".equals(r.command) || "trade".equals(r.command))) {
				playerWindow(session, r.id, r.command, d);
				return true;
			}
			if (r.id == null || r.id.isEmpty()) {
				// Tab windows ask for their first tab while they are built, before they know their id;
				// the window's opening data already holds that tab.
				return "change".equals(r.command);
			}
			if (!r.id.startsWith(PREFIX)) {
				return false;
			}
			request(session, r.id.substring(PREFIX.length()), r.command, d);
			return true;
		}
		case 35:
			if (session.character == null) {
				return false;
			}
			CharacterCreatePacket c = (CharacterCreatePacket) packet;
			Player p = player(session);
			p.colors = new int[] { c.hairColor, c.armorColor, c.legsColor, c.bootsColor, c.accessoriesColor };
			world(session, "colors", json.toJson(p.colors));
			return true;
		}
		return false;
	}

	@Override
	public List<EntityData> entities() {
		List<EntityData> list = new ArrayList<>();
		for (int i = 0; i < NPCS.length; i++) {
			String data = "{id:" + NPCS[i][0] + ",name:\"" + NPCS[i][2] + "\",type:" + NPCS[i][1] + ",properties:{pos:{x:"
					+ (NPC_X + 2 * (i % 7)) + ",y:" + (NPC_Y - 2 * (i / 7)) + "},dir:2}}";
			list.add(json.fromJson(EntityData.class, data));
		}
		return list;
	}

	@Override
	public boolean interact(Session session, String entityId) {
		for (String[] npc : NPCS) {
			if (npc[0].equals(entityId)) {
				open(session, npc[3]);
				return true;
			}
		}
		return false;
	}

	private boolean screenEvent(Session s, String name, Map<String, String> d) {
		Player p = player(s);
		switch (name == null ? "" : name) {
		case "contentMenu":
		case "store":
		case "bestiary":
		case "runesShop":
		case "lootDeposit":
			open(s, name);
			return true;
		case "bestiarySelectRune":
			p.bestiaryMob = d.getOrDefault("mob", "");
			open(s, name);
			return true;
		}
		return false;
	}

	/** Opens (or, when already open, refreshes) the window of that type code with its first data. */
	public void open(Session s, String code) {
		Player p = player(s);
		p.open.add(code);
		send(s, code, first(s, p, code));
	}

	private HashMap<String, String> first(Session s, Player p, String code) {
		switch (code) {
		case "contentMenu":
			return inventory(p);
		case "store":
			return store(s, p, "outfits");
		case "bestiary":
			return new HashMap<>();
		case "bestiarySelectRune":
			return runeSelection(p);
		case "runesShop":
			return charmShop(p);
		case "lootDeposit":
		case "lootDestroy":
			return map("loot", json.toJson(p.loot));
		case "shop":
			return shop(p);
		case "bank":
			return map("mainInventory", json.toJson(p.main), "bankInventory", json.toJson(p.bank));
		case "market":
			return new HashMap<>();
		case "forge":
			return forge(p, "0");
		case "blessShop":
			return blesses(p);
		case "spellShop":
			return spellShop(p);
		case "scrollRunes":
			return map("rune", json.toJson(SCROLL_RUNES));
		case "addonShop":
			return addonShop(p);
		case "travel":
			return travel();
		case "transferWorld":
			// condition 3: no open market offers
			boolean offering = false;
			for (MarketOffersData o : offers) {
				offering |= o.uuid.equals(s.character) && o.status.equals("open");
			}
			return map("transfer", "0;0;0;" + (offering ? "1" : "0") + ";0;0;0", "opt", String.join(";", WORLDS), "type", "0");
		case "missions":
			return missions(s, p);
		case "friends":
			return friends(p);
		case "guild":
			return map("members", json.toJson(p.guild.toArray(new GuildMember[0])));
		case "trade":
			return trade(s, p);
		}
		throw new IllegalArgumentException(code);
	}

	private void request(Session s, String code, String command, HashMap<String, String> d) {
		Player p = player(s);
		if (command.equals("close")) {
			p.open.remove(code);
			if (code.equals("trade") && p.trade != null) {
				endTrade(p.trade, "The trade was cancelled.");
			}
			return;
		}
		switch (code) {
		case "contentMenu":
			contentMenu(s, p, command, d);
			return;
		case "bank":
			if (command.equals("move") || command.equals("delete")) {
				String error = command.equals("move") ? move(p, d) : delete(p, d);
				if (error != null) message(s, code, error);
				send(s, code, first(s, p, code));
			}
			return;
		case "shop":
			shopRequest(s, p, command, d);
			return;
		case "lootDeposit":
		case "lootDestroy":
			loot(s, p, code, d);
			return;
		case "trade":
			tradeRequest(s, p, command, d);
			return;
		case "market":
			market(s, p, command, d);
			return;
		case "store":
			storeRequest(s, p, command, d);
			return;
		case "forge":
			fusion(s, p, d);
			return;
		case "blessShop":
			buyBless(s, p, d);
			return;
		case "spellShop":
			buySpell(s, p, d);
			return;
		case "runesShop":
			buyCharm(s, p, d);
			return;
		case "bestiarySelectRune":
			bindRune(s, p, command, d);
			return;
		case "bestiary":
			if (command.equals("list")) send(s, code, map("mob", json.toJson(bestiary(p, d.get("mob")))));
			return;
		case "scrollRunes":
			scrollRune(s, p, d);
			return;
		case "addonShop":
			buyAddon(s, p, d);
			return;
		case "travel":
			travel(s, p, d);
			return;
		case "transferWorld":
			send(s, code, first(s, p, code));
			message(s, code, first(s, p, code).get("transfer").contains("1") ? "transferBlock" : "infoOkTransfer");
			return;
		case "missions":
			missionRequest(s, p, command, d);
			return;
		case "friends":
			if (command.equals("remove")) {
				p.friends.remove(d.get("friendInvited"));
				send(s, code, friends(p));
			}
			return;
		case "guild":
			guildRequest(s, p, command, d);
			return;
		}
	}

	// ---- content menu (MainMenuWindow and its panels)

	private HashMap<String, String> inventory(Player p) {
		return map("mainInventory", json.toJson(p.main), "equippedInventory", json.toJson(p.equipped), "bag1Inventory",
				json.toJson(p.bag1), "bag2Inventory", json.toJson(p.bag2));
	}

	private void contentMenu(Session s, Player p, String command, HashMap<String, String> d) {
		String code = "contentMenu";
		switch (command) {
		case "change":
			String table = d.getOrDefault("selectTable", "");
			if (table.equals("inventory")) send(s, code, inventory(p));
			else if (table.equals("playerStats")) send(s, code, stats(p));
			else if (table.equals("outfit")) send(s, code, outfits(p));
			else if (table.equals("mount")) send(s, code, mounts(p));
			else if (table.startsWith("achievement")) send(s, code, achievements(s, p, table));
			else if (table.equals("session")) send(s, code, map("session", json.toJson(p.hunt)));
			else if (table.equals("assistant")) send(s, code, assistant(p));
			return;
		case "move":
		case "delete":
		case "drop": {
			String error = command.equals("move") ? move(p, d) : command.equals("delete") ? delete(p, d) : drop(p, d);
			if (error != null) message(s, code, error);
			send(s, code, inventory(p));
			return;
		}
		case "use":
			if (d.containsKey("outfit")) {
				String[] o = d.get("outfit").split("\\|");
				if (!p.outfits.contains(o[0])) {
					message(s, code, "You do not have this outfit.");
					return;
				}
				p.outfit = o[0];
				p.addon = o.length > 1 && Boolean.parseBoolean(o[1]) && p.addons.contains(o[0]);
				world(s, "outfit", p.outfit + "|" + p.addon + "|" + p.addon);
			} else if (d.containsKey("mount")) {
				String m = d.get("mount");
				if (!p.mounts.contains(m)) {
					message(s, code, "You do not have this mount.");
					return;
				}
				p.mount = m.equals(p.mount) ? "" : m;
				world(s, "mount", p.mount);
			} else {
				String error = use(p, d);
				message(s, code, error);
				send(s, code, inventory(p));
			}
			return;
		case "remove":
			String id = d.getOrDefault("outfit", "");
			if (character(s).coins < 500) {
				message(s, code, "You need 500 Helmo Coins.");
			} else if (p.addons.remove(id)) {
				character(s).coins -= 500;
				p.addon = false;
			}
			return;
		case "assistant":
			p.assistant = json.fromJson(ConsumableStats.class, d.get("optSel"));
			return;
		case "new":
			p.hunt.init = System.currentTimeMillis();
			p.hunt.exp = p.hunt.gold = p.hunt.damage = p.hunt.physical = p.hunt.fire = 0;
			send(s, code, map("session", json.toJson(p.hunt)));
			return;
		}
	}

	private HashMap<String, String> stats(Player p) {
		HashMap<String, String> m = map("level", "8", "speed", "110", "defense", "12", "magic", "3", "melee", "14", "distance",
				"10", "fishing", "10", "mining", "10", "xpBoost", "" + p.xpBoost, "stamina", "144000", "soulPoints", "100",
				"charm", "" + p.charm);
		for (String e : new String[] { "Fire", "Ice", "Energy", "Earth", "Death", "Holy", "Physical", "Mana", "Life" }) {
			m.put("protect" + e, p.blesses.contains(Arrays.asList(BLESSES).indexOf("protect" + e) + 1) ? "5" : "0");
		}
		for (String k : new String[] { "Melee", "Defense", "Distance", "Magic", "Fishing", "Mining" }) {
			m.put("next" + k, "1000");
			m.put("current" + k, "400");
		}
		m.remove(p.missingStat);
		return m;
	}

	private HashMap<String, String> outfits(Player p) {
		List<MountEntry> list = new ArrayList<>();
		for (String id : OUTFITS) {
			MountEntry e = new MountEntry(id);
			e.free = id.equals("citizen");
			e.have = p.outfits.contains(id);
			e.addon = p.addons.contains(id);
			e.useaddon = e.addon && p.addon && id.equals(p.outfit);
			e.removable = e.addon;
			list.add(e);
		}
		return map("outfit", json.toJson(list.toArray(new MountEntry[0])));
	}

	private HashMap<String, String> mounts(Player p) {
		List<MountState> list = new ArrayList<>();
		for (String id : p.mountList) {
			MountState e = new MountState(id);
			e.have = p.mounts.contains(id);
			e.speed = 10;
			list.add(e);
		}
		return map("mount", json.toJson(list.toArray(new MountState[0])));
	}

	private HashMap<String, String> achievements(Session s, Player p, String table) {
		if (table.endsWith("quest")) {
			QuestProgress[] quests = { new QuestProgress("first", "Talk to every stand-in NPC.", 2, 13),
					new QuestProgress("trader", "Trade once with Mira.", p.trade == null ? 0 : 1, 1) };
			return map("quest", json.toJson(quests));
		}
		List<Achievement> tasks = new ArrayList<>();
		for (Achievement a : p.missions.values()) {
			tasks.add(mission(a.id, a.name, a.description, Math.max(a.progress, 0), a.count));
		}
		return map("task", json.toJson(tasks.toArray(new Achievement[0])));
	}

	private HashMap<String, String> assistant(Player p) {
		return map("opt1", "small_health_potion;health_potion", "opt2", "small_mana_potion;mana_potion", "opt3",
				"light_healing;intense_healing", "optSel", json.toJson(p.assistant), "a", "1");
	}

	// ---- items

	private Item[] inv(Player p, int inventory) {
		switch (inventory) {
		case 0: return p.main;
		case 1: return p.bank;
		case 2: return p.equipped;
		case 9: return p.bag1;
		case 10: return p.bag2;
		}
		return null;
	}

	/** The item's equip slot from its shared/items file (-1 = not equippable). */
	int equipType(String id) {
		return data(id).getInt("equipType", 0);
	}

	boolean stackable(String id) {
		return data(id).getInt("maxStackSize", 0) > 1;
	}

	boolean consumable(String id) {
		return data(id).getBoolean("consumable", false);
	}

	private JsonValue data(String id) {
		return itemData.computeIfAbsent(id, k -> {
			java.io.InputStream in = WindowsArea.class.getResourceAsStream("/shared/items/" + k + ".json");
			return in == null ? new JsonValue(JsonValue.ValueType.object) : new JsonReader().parse(in);
		});
	}

	private static int number(Map<String, String> d, String key) {
		try {
			return Integer.parseInt(d.get(key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Moves qtde items between two slots; an error message, or null when moved. */
	private String move(Player p, Map<String, String> d) {
		Item[] from = inv(p, number(d, "fromInventory")), to = inv(p, number(d, "toInventory"));
		int fromSlot = number(d, "fromSlot"), toSlot = number(d, "toSlot"), qtde = number(d, "qtde");
		if (from == null || to == null || fromSlot < 0 || fromSlot >= from.length || toSlot < 0 || toSlot >= to.length) {
			return "That slot does not exist.";
		}
		Item it = from[fromSlot];
		if (it == null) return "There is no item in that slot.";
		if (qtde <= 0) return "Choose a count of at least one.";
		if (qtde > it.quantity) return "You do not have that many.";
		if (to == p.equipped && equipType(it.id) != toSlot) return "This item does not fit that slot.";
		if (from == to && fromSlot == toSlot) return null;
		Item target = to[toSlot];
		if (target == null) {
			if (qtde == it.quantity) {
				from[fromSlot] = null;
				to[toSlot] = it;
			} else {
				Item part = new Item(it);
				part.quantity = qtde;
				it.quantity -= qtde;
				to[toSlot] = part;
			}
		} else if (target.id.equals(it.id) && stackable(it.id)) {
			target.quantity += qtde;
			it.quantity -= qtde;
			if (it.quantity == 0) from[fromSlot] = null;
		} else {
			if (qtde != it.quantity) return "Move the whole stack to swap it with another item.";
			if (from == p.equipped && equipType(target.id) != fromSlot) return "That item does not fit the slot you took this from.";
			from[fromSlot] = target;
			to[toSlot] = it;
		}
		return null;
	}

	private String delete(Player p, Map<String, String> d) {
		Item[] from = inv(p, number(d, "fromInventory"));
		int slot = number(d, "fromSlot");
		if (from == null || slot < 0 || slot >= from.length || from[slot] == null) return "There is no item in that slot.";
		from[slot] = null;
		return null;
	}

	/** Drops qtde items of a slot; they land in the loot deposit. */
	private String drop(Player p, Map<String, String> d) {
		Item[] from = inv(p, number(d, "fromInventory"));
		int slot = number(d, "fromSlot"), qtde = number(d, "qtde");
		if (from == null || slot < 0 || slot >= from.length || from[slot] == null) return "There is no item in that slot.";
		if (qtde <= 0) return "Choose a count of at least one.";
		Item it = from[slot];
		if (qtde > it.quantity) return "You do not have that many.";
		Item dropped = new Item(it);
		dropped.quantity = qtde;
		it.quantity -= qtde;
		if (it.quantity == 0) from[slot] = null;
		put(p.loot, dropped);
		return "You dropped " + qtde + " " + it.id.replace('_', ' ') + ".";
	}

	private String use(Player p, Map<String, String> d) {
		Item[] from = inv(p, number(d, "fromInventory"));
		int slot = number(d, "fromSlot");
		if (from == null || slot < 0 || slot >= from.length || from[slot] == null) return "There is no item in that slot.";
		Item it = from[slot];
		if (!consumable(it.id)) return "You cannot use this item.";
		if (--it.quantity == 0) from[slot] = null;
		return "You used one " + it.id.replace('_', ' ') + ".";
	}

	/** Puts an item into the first slot that takes it (a stack of the same item, else an empty slot). */
	private boolean put(Item[] inv, Item it) {
		if (stackable(it.id)) {
			for (Item i : inv) {
				if (i != null && i.id.equals(it.id) && i.tier == it.tier) {
					i.quantity += it.quantity;
					return true;
				}
			}
		}
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] == null) {
				inv[i] = it;
				return true;
			}
		}
		return false;
	}

	/** Puts an item into the main inventory, then the bags. */
	private boolean give(Player p, Item it) {
		return put(p.main, it) || put(p.bag1, it) || put(p.bag2, it);
	}

	/** Takes n of an item from the main inventory and the bags; false (and nothing taken) when there are fewer. */
	private static boolean take(Player p, String id, int n) {
		int have = 0;
		for (Item[] inv : new Item[][] { p.main, p.bag1, p.bag2 }) {
			for (Item i : inv) {
				if (i != null && i.id.equals(id)) have += i.quantity;
			}
		}
		if (have < n || n <= 0) return false;
		for (Item[] inv : new Item[][] { p.main, p.bag1, p.bag2 }) {
			for (int i = 0; i < inv.length && n > 0; i++) {
				if (inv[i] != null && inv[i].id.equals(id)) {
					int t = Math.min(n, inv[i].quantity);
					inv[i].quantity -= t;
					n -= t;
					if (inv[i].quantity == 0) inv[i] = null;
				}
			}
		}
		return true;
	}

	private static int have(Player p, String id) {
		int n = 0;
		for (Item[] inv : new Item[][] { p.main, p.bag1, p.bag2 }) {
			for (Item i : inv) {
				if (i != null && i.id.equals(id)) n += i.quantity;
			}
		}
		return n;
	}

	// ---- shop

	/** What the NPC sells (id, price) and what it buys (id, price). */
	static final String[][] SHOP_SELLS = { { "small_health_potion", "50" }, { "small_mana_potion", "50" }, { "steel_helmet", "400" } };
	static final String[][] SHOP_BUYS = { { "dragon_scale", "120" }, { "thigh", "10" }, { "steel_armor", "300" } };

	private HashMap<String, String> shop(Player p) {
		Item[] sell = new Item[SHOP_SELLS.length], buy = new Item[SHOP_BUYS.length];
		for (int i = 0; i < sell.length; i++) {
			sell[i] = item(SHOP_SELLS[i][0], 100);
			sell[i].price = Integer.parseInt(SHOP_SELLS[i][1]);
		}
		for (int i = 0; i < buy.length; i++) {
			buy[i] = item(SHOP_BUYS[i][0], have(p, SHOP_BUYS[i][0]));
			buy[i].price = Integer.parseInt(SHOP_BUYS[i][1]);
		}
		return map("sell", json.toJson(sell), "buy", json.toJson(buy));
	}

	private void shopRequest(Session s, Player p, String command, Map<String, String> d) {
		int slot = number(d, "slot");
		String msg;
		if (command.equals("sell")) {
			// The player buys one of what the NPC sells.
			if (slot < 0 || slot >= SHOP_SELLS.length) return;
			int price = Integer.parseInt(SHOP_SELLS[slot][1]);
			if (p.gold < price) {
				msg = "You need " + price + " gold; you have " + p.gold + ".";
			} else if (!give(p, item(SHOP_SELLS[slot][0], 1))) {
				msg = "Your inventory is full.";
			} else {
				p.gold -= price;
				msg = "You bought 1 " + SHOP_SELLS[slot][0].replace('_', ' ') + " for " + price + " gold. Gold: " + p.gold;
			}
		} else if (command.equals("buy")) {
			// The player sells qtde of what the NPC buys.
			if (slot < 0 || slot >= SHOP_BUYS.length) return;
			int qtde = number(d, "qtde");
			int price = Integer.parseInt(SHOP_BUYS[slot][1]);
			if (qtde <= 0) {
				msg = "Choose a count of at least one.";
			} else if (!take(p, SHOP_BUYS[slot][0], qtde)) {
				msg = "You do not have that many.";
			} else {
				p.gold += price * qtde;
				msg = "You sold " + qtde + " " + SHOP_BUYS[slot][0].replace('_', ' ') + " for " + price * qtde + " gold. Gold: " + p.gold;
			}
		} else {
			return;
		}
		send(s, "shop", shop(p));
		message(s, "shop", msg);
	}

	// ---- loot

	private void loot(Session s, Player p, String code, Map<String, String> d) {
		String what = d.getOrDefault("loot", "");
		String msg;
		if (what.equals("destroy")) {
			Arrays.fill(p.loot, null);
			msg = "The loot deposit is empty.";
		} else if (what.equals("destroyS")) {
			int n = 0;
			for (int i : indices(d.get("sel"))) {
				if (i >= 0 && i < p.loot.length && p.loot[i] != null) {
					p.loot[i] = null;
					n++;
				}
			}
			msg = n + " item(s) destroyed.";
		} else {
			int n = 0, full = 0;
			for (int i : indices(what)) {
				if (i >= 0 && i < p.loot.length && p.loot[i] != null) {
					if (give(p, p.loot[i])) {
						p.loot[i] = null;
						n++;
					} else {
						full++;
					}
				}
			}
			msg = full > 0 ? "Your inventory is full." : n + " item(s) collected.";
		}
		send(s, code, map("loot", json.toJson(p.loot)));
		message(s, code, msg);
	}

	private static List<Integer> indices(String list) {
		List<Integer> out = new ArrayList<>();
		if (list == null) return out;
		for (String part : list.split("\\|")) {
			try {
				out.add(Integer.parseInt(part.trim()));
			} catch (NumberFormatException e) {
				// not an index
			}
		}
		return out;
	}

	// ---- friends, guild, trade (PlayerWindow's requests)

	private HashMap<String, String> friends(Player p) {
		String[] list = new String[p.friends.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = "[#30ff00]" + p.friends.get(i);
		}
		return map("friends", json.toJson(list));
	}

	private void playerWindow(Session s, String windowId, String module, Map<String, String> d) {
		Player p = player(s);
		if (module.equals("friends")) {
			String name = d.getOrDefault("friendInvited", "");
			String action = d.getOrDefault("friendAction", "list");
			if (action.equals("add")) {
				if (name.equals(s.character)) {
					reply(s, windowId, "You cannot add yourself.");
				} else if (p.friends.contains(name)) {
					reply(s, windowId, name + " is already your friend.");
				} else {
					p.friends.add(name);
					reply(s, windowId, name + " is now your friend.");
				}
			} else if (action.equals("remove")) {
				reply(s, windowId, p.friends.remove(name) ? name + " is no longer your friend." : name + " is not your friend.");
			} else {
				open(s, "friends");
			}
		} else if (module.equals("guild")) {
			open(s, "guild");
		} else if (module.equals("trade")) {
			String action = d.getOrDefault("tradeAction", "");
			if (action.equals("invite")) {
				invite(s, windowId, d.getOrDefault("tradeInvited", ""));
			} else if (action.equals("accept")) {
				Session from = p.tradeInviteFrom == null ? null : s.server().session(p.tradeInviteFrom);
				p.tradeInviteFrom = null;
				if (from == null || player(from).trade != null) {
					reply(s, windowId, "No trade invitation.");
					return;
				}
				startTrade(from, s, s.character);
			} else if (p.trade != null) {
				tradeRequest(s, p, "trade", new HashMap<>(d));
			}
		}
	}

	private void invite(Session s, String windowId, String name) {
		Player p = player(s);
		if (p.trade != null) {
			reply(s, windowId, "You are already trading.");
		} else if (name.equals(BOT)) {
			startTrade(s, null, BOT);
		} else {
			Session other = s.server().session(name);
			if (other == null || other == s) {
				reply(s, windowId, name + " is not online.");
				return;
			}
			player(other).tradeInviteFrom = s.character;
			reply(s, windowId, "You invited " + name + " to trade.");
		}
	}

	private void startTrade(Session a, Session b, String nameB) {
		Trade t = new Trade();
		t.a = a;
		t.b = b;
		t.nameA = a.character;
		t.nameB = nameB;
		player(a).trade = t;
		open(a, "trade");
		if (b != null) {
			player(b).trade = t;
			open(b, "trade");
		}
	}

	/** The trade pane of one side: own offer first. */
	private HashMap<String, String> trade(Session s, Player p) {
		Trade t = p.trade;
		if (t == null) return map("trade1", "[]", "trade2", "[]", "name1", "", "name2", "");
		boolean isA = t.a == s;
		Item[] a = offer(t.a, t.slotsA), b = t.b == null ? Arrays.copyOf(t.botOffer, 9) : offer(t.b, t.slotsB);
		return map("trade1", json.toJson(isA ? a : b), "trade2", json.toJson(isA ? b : a), "name1", isA ? t.nameA : t.nameB,
				"name2", isA ? t.nameB : t.nameA, "confirmed1", "" + (isA ? t.confirmedA : t.confirmedB), "confirmed2",
				"" + (isA ? t.confirmedB : t.confirmedA));
	}

	private Item[] offer(Session s, List<Integer> slots) {
		Item[] out = new Item[slots.size()];
		Player p = player(s);
		for (int i = 0; i < slots.size() && i < out.length; i++) {
			out[i] = p.main[slots.get(i)];
		}
		return out;
	}

	private void tradeRequest(Session s, Player p, String command, Map<String, String> d) {
		Trade t = p.trade;
		if (t == null) return;
		boolean isA = t.a == s;
		if (command.equals("change")) {
			if ("inventory".equals(d.get("selectTable"))) send(s, "trade", map("mainInventory", json.toJson(p.main)));
			else send(s, "trade", trade(s, p));
		} else if (command.equals("add")) {
			// the offer is the slots the client has selected now (its selection stays between adds)
			List<Integer> slots = isA ? t.slotsA : t.slotsB;
			slots.clear();
			for (int i : indices(d.get("addItens"))) {
				if (i >= 0 && i < p.main.length && p.main[i] != null && !slots.contains(i) && slots.size() < 9) slots.add(i);
			}
			t.confirmedA = t.confirmedB = false;
			refreshTrade(t);
		} else if (command.equals("trade")) {
			String action = d.getOrDefault("tradeAction", "");
			if (action.equals("cancel")) {
				endTrade(t, "The trade was cancelled.");
			} else if (action.equals("confirm")) {
				if (isA) t.confirmedA = true;
				else t.confirmedB = true;
				if (t.b == null) t.confirmedB = true;
				if (t.confirmedA && t.confirmedB) {
					exchange(t);
				} else {
					refreshTrade(t);
				}
			}
		}
	}

	private void refreshTrade(Trade t) {
		send(t.a, "trade", trade(t.a, player(t.a)));
		if (t.b != null) send(t.b, "trade", trade(t.b, player(t.b)));
	}

	private void exchange(Trade t) {
		Player pa = player(t.a);
		List<Item> fromA = pull(pa, t.slotsA);
		List<Item> fromB = t.b == null ? new ArrayList<>(Arrays.asList(t.botOffer)) : pull(player(t.b), t.slotsB);
		for (Item i : fromB) give(pa, i);
		if (t.b != null) for (Item i : fromA) give(player(t.b), i);
		endTrade(t, "The trade is done.");
	}

	private static List<Item> pull(Player p, List<Integer> slots) {
		List<Item> out = new ArrayList<>();
		for (int i : slots) {
			if (p.main[i] != null) out.add(p.main[i]);
			p.main[i] = null;
		}
		return out;
	}

	private void endTrade(Trade t, String msg) {
		for (Session s : new Session[] { t.a, t.b }) {
			if (s == null) continue;
			Player p = player(s);
			if (p.trade != t) continue;
			p.trade = null;
			message(s, "trade", msg);
			if (p.open.remove("trade")) close(s, "trade");
		}
	}

	private void guildRequest(Session s, Player p, String command, Map<String, String> d) {
		if (command.equals("change")) {
			if ("members".equals(d.get("selectTable"))) send(s, "guild", first(s, p, "guild"));
		} else if (command.equals("remove")) {
			int id = number(d, "member");
			p.guild.removeIf(m -> m.id == id);
			send(s, "guild", first(s, p, "guild"));
		}
	}

	// ---- market

	private void market(Session s, Player p, String command, Map<String, String> d) {
		String code = "market";
		switch (command) {
		case "change": {
			String table = d.getOrDefault("selectTable", "");
			List<MarketOffersData> list = new ArrayList<>();
			for (MarketOffersData o : offers) {
				if (table.equals("myoffers") && o.uuid.equals(s.character) && o.amount > o.negotiated) list.add(o);
				if (table.equals("collect") && o.uuid.equals(s.character) && o.status.equals("done")) list.add(o);
			}
			if (!table.equals("market")) send(s, code, map("offer", json.toJson(list.toArray(new MarketOffersData[0]))));
			return;
		}
		case "list":
			sendMarketList(s, p, d.getOrDefault("id", ""));
			return;
		case "sell":
		case "buy": {
			MarketOffersData o = offer(number(d, "id"));
			int qtde = number(d, "qtde");
			String msg;
			if (o == null || o.amount - o.negotiated <= 0) {
				msg = "This offer is gone.";
			} else if (o.uuid.equals(s.character)) {
				msg = "This is your own offer.";
			} else if (qtde <= 0 || qtde > o.amount - o.negotiated) {
				msg = "Choose a count between 1 and " + (o.amount - o.negotiated) + ".";
			} else if (o.sale == 0) {
				// A sell offer: the player buys.
				if (p.gold < o.price * qtde) {
					msg = "You do not have enough gold.";
				} else {
					p.gold -= o.price * qtde;
					o.negotiated += qtde;
					give(p, item(o.itemtype, qtde));
					msg = "You bought " + qtde + " " + o.itemtype.replace('_', ' ') + ".";
				}
			} else {
				// A buy offer: the player sells.
				if (!take(p, o.itemtype, qtde)) {
					msg = "You do not have that many.";
				} else {
					p.gold += o.price * qtde;
					o.negotiated += qtde;
					msg = "You sold " + qtde + " " + o.itemtype.replace('_', ' ') + ".";
				}
			}
			if (o != null) sendMarketList(s, p, o.itemtype);
			message(s, code, msg);
			return;
		}
		case "create": {
			String id = d.getOrDefault("id", "");
			int qtde = number(d, "qtde"), sale = number(d, "sale"), price = number(d, "price");
			String msg;
			if (qtde <= 0 || price <= 0) {
				msg = "Choose a count and a price of at least one.";
			} else if (sale == 0 && !take(p, id, qtde)) {
				msg = "You do not have that many.";
			} else if (sale == 1 && p.gold < price * qtde) {
				msg = "You do not have enough gold.";
			} else {
				if (sale == 1) p.gold -= price * qtde;
				offers.add(offer(id, qtde, price, sale, s.character));
				msg = "Your offer is posted.";
			}
			sendMarketList(s, p, id);
			message(s, code, msg);
			return;
		}
		case "cancel": {
			MarketOffersData o = offer(number(d, "id"));
			if (o != null && o.uuid.equals(s.character)) {
				int left = o.amount - o.negotiated;
				if (o.sale == 0) give(p, item(o.itemtype, left));
				else p.gold += o.price * left;
				o.amount = o.negotiated;
				o.status = o.negotiated > 0 ? "done" : "cancelled";
				message(s, code, "Your offer is cancelled.");
			}
			market(s, p, "change", map("selectTable", "myoffers"));
			return;
		}
		case "execute": {
			MarketOffersData o = offer(number(d, "id"));
			if (o != null && o.uuid.equals(s.character) && o.status.equals("done")) {
				if (o.sale == 0) p.gold += o.price * o.negotiated;
				else give(p, item(o.itemtype, o.negotiated));
				o.status = "collected";
				message(s, code, "Collected.");
			}
			market(s, p, "change", map("selectTable", "collect"));
			return;
		}
		}
	}

	private MarketOffersData offer(int id) {
		for (MarketOffersData o : offers) {
			if (o.id == id) return o;
		}
		return null;
	}

	private void sendMarketList(Session s, Player p, String itemId) {
		List<MarketOffersData> list = new ArrayList<>();
		for (MarketOffersData o : offers) {
			if (o.itemtype.equals(itemId) && o.amount > o.negotiated && o.status.equals("open")) list.add(o);
		}
		send(s, "market", map("balance", "" + p.gold, "balanceItem", "" + have(p, itemId), "offer",
				json.toJson(list.toArray(new MarketOffersData[0]))));
	}

	// ---- store (Helmo Coins)

	static final String[][] STORE_OUTFITS = { { "wizard", "Wizard", "300" }, { "archer", "Archer", "200" } };
	static final String[][] STORE_MOUNTS = { { "bear", "Bear", "250" }, { "panther", "Panther", "400" } };
	static final String[][] STORE_OTHERS = { { "scroll_buff_exp", "XP scroll", "50" }, { "scroll_temple", "Temple scroll", "20" } };

	private HashMap<String, String> store(Session s, Player p, String table) {
		HashMap<String, String> m = map("balance", "" + character(s).coins, "boost", "30");
		if (table.equals("mounts")) {
			StoreCatalog.MountEntry[] list = new StoreCatalog.MountEntry[STORE_MOUNTS.length];
			for (int i = 0; i < list.length; i++) {
				list[i] = new StoreCatalog.MountEntry();
				list[i].id = STORE_MOUNTS[i][0];
				list[i].name = STORE_MOUNTS[i][1];
				list[i].price = Integer.parseInt(STORE_MOUNTS[i][2]);
				list[i].have = p.mounts.contains(list[i].id);
			}
			m.put("mount", json.toJson(list));
		} else if (table.equals("others")) {
			StoreCatalog.OtherEntry[] list = new StoreCatalog.OtherEntry[STORE_OTHERS.length];
			for (int i = 0; i < list.length; i++) {
				list[i] = new StoreCatalog.OtherEntry();
				list[i].id = STORE_OTHERS[i][0];
				list[i].name = STORE_OTHERS[i][1];
				list[i].price = Integer.parseInt(STORE_OTHERS[i][2]);
			}
			m.put("other", json.toJson(list));
		} else {
			StoreCatalog.OutfitEntry[] list = new StoreCatalog.OutfitEntry[STORE_OUTFITS.length];
			for (int i = 0; i < list.length; i++) {
				list[i] = new StoreCatalog.OutfitEntry();
				list[i].id = STORE_OUTFITS[i][0];
				list[i].name = STORE_OUTFITS[i][1];
				list[i].price = Integer.parseInt(STORE_OUTFITS[i][2]);
				list[i].have = p.outfits.contains(list[i].id);
			}
			m.put("outfit", json.toJson(list));
		}
		return m;
	}

	private void storeRequest(Session s, Player p, String command, Map<String, String> d) {
		if (command.equals("change")) {
			p.storeTable = d.getOrDefault("selectTable", "outfits");
			send(s, "store", store(s, p, p.storeTable));
			return;
		}
		String msg;
		if (command.equals("boost")) {
			if (character(s).coins < 30) {
				msg = "notEnoughHc";
			} else {
				character(s).coins -= 30;
				p.xpBoost += 3600;
				msg = "storeBought";
			}
		} else if (command.equals("buy")) {
			String id = d.getOrDefault("slot", "");
			String[] entry = null;
			String table = null;
			for (String[][] list : new String[][][] { STORE_OUTFITS, STORE_MOUNTS, STORE_OTHERS }) {
				for (String[] e : list) {
					if (e[0].equals(id)) {
						entry = e;
						table = list == STORE_OUTFITS ? "outfits" : list == STORE_MOUNTS ? "mounts" : "others";
					}
				}
			}
			if (entry == null) return;
			int price = Integer.parseInt(entry[2]);
			if (table.equals("outfits") && p.outfits.contains(id) || table.equals("mounts") && p.mounts.contains(id)) {
				msg = "alreadyHave";
			} else if (character(s).coins < price) {
				msg = "notEnoughHc";
			} else {
				character(s).coins -= price;
				if (table.equals("outfits")) p.outfits.add(id);
				else if (table.equals("mounts")) p.mounts.add(id);
				else give(p, item(id, 1));
				msg = "storeBought";
			}
			p.storeTable = table;
		} else {
			return;
		}
		send(s, "store", store(s, p, p.storeTable));
		message(s, "store", msg);
	}

	// ---- forge

	private HashMap<String, String> forge(Player p, String stats) {
		List<TradeEntry> list = new ArrayList<>();
		for (int i = 0; i < p.main.length; i++) {
			Item it = p.main[i];
			if (it != null && equipType(it.id) >= 0 && it.tier < 10) {
				TradeEntry e = new TradeEntry();
				e.id = "" + i;
				e.item = it;
				e.cost = 500 * (it.tier + 1);
				list.add(e);
			}
		}
		return map("itensFusion", json.toJson(list.toArray(new TradeEntry[0])), "gold", "" + p.gold, "dust", "" + p.dust,
				"fusionStats", stats);
	}

	/** slotSelected is the index of the entry in the window's list (itensFusion), whose id is the main inventory slot. */
	private void fusion(Session s, Player p, Map<String, String> d) {
		TradeEntry[] entries = json.fromJson(TradeEntry[].class, forge(p, "0").get("itensFusion"));
		int entry = number(d, "slotSelected");
		Item it = entry >= 0 && entry < entries.length ? p.main[Integer.parseInt(entries[entry].id)] : null;
		if (it == null) {
			message(s, "forge", "Select an item to fuse.");
			return;
		}
		int cost = 500 * (it.tier + 1);
		if (p.gold < cost || p.dust < 100) {
			message(s, "forge", "You need " + cost + " gold and 100 dust.");
			return;
		}
		p.gold -= cost;
		p.dust -= 100;
		it.tier++;
		send(s, "forge", forge(p, "2"));
	}

	// ---- blessings, spells, charm runes, scroll runes, addons

	static final String[] BLESSES = { "protectDeath", "protectFire", "protectPhysical" };

	private HashMap<String, String> blesses(Player p) {
		ShopEntry[] list = new ShopEntry[BLESSES.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = new ShopEntry();
			list[i].id = i + 1;
			list[i].cost = 1000 * (i + 1);
			list[i].have = p.blesses.contains(i + 1);
			list[i].desc = BLESSES[i];
		}
		return map("blesses", json.toJson(list));
	}

	private void buyBless(Session s, Player p, Map<String, String> d) {
		int id = number(d, "id");
		if (id < 1 || id > BLESSES.length) return;
		String msg;
		if (p.blesses.contains(id)) {
			msg = "alreadyHave";
		} else if (p.gold < 1000 * id) {
			msg = "notEnoughGold";
		} else {
			p.gold -= 1000 * id;
			p.blesses.add(id);
			msg = "blessBought";
		}
		send(s, "blessShop", blesses(p));
		message(s, "blessShop", msg);
	}

	private HashMap<String, String> spellShop(Player p) {
		StoreEntry[] list = new StoreEntry[SPELLS.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = new StoreEntry();
			list[i].id = SPELLS[i];
			list[i].price = 600 * (i + 1);
			list[i].have = p.spells.contains(SPELLS[i]);
		}
		return map("spell", json.toJson(list));
	}

	private void buySpell(Session s, Player p, Map<String, String> d) {
		String id = d.getOrDefault("id", "");
		int i = Arrays.asList(SPELLS).indexOf(id);
		if (i < 0) return;
		String msg;
		if (p.spells.contains(id)) {
			msg = "alreadyHave";
		} else if (p.gold < 600 * (i + 1)) {
			msg = "notEnoughGold";
		} else {
			p.gold -= 600 * (i + 1);
			p.spells.add(id);
			msg = "spellLearned";
		}
		send(s, "spellShop", spellShop(p));
		message(s, "spellShop", msg);
	}

	private HashMap<String, String> charmShop(Player p) {
		ShopItem[] list = new ShopItem[RUNES.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = new ShopItem();
			list[i].id = RUNES[i];
			list[i].cost = 100 * (i + 1);
			list[i].have = p.charms.contains(RUNES[i]);
			list[i].description = "";
		}
		return map("balance", "" + p.charm, "runes", json.toJson(list));
	}

	private void buyCharm(Session s, Player p, Map<String, String> d) {
		String id = d.getOrDefault("id", "");
		int i = Arrays.asList(RUNES).indexOf(id);
		if (i < 0) return;
		String msg;
		if (p.charms.contains(id)) {
			msg = "alreadyHave";
		} else if (p.charm < 100 * (i + 1)) {
			msg = "notEnoughCharm";
		} else {
			p.charm -= 100 * (i + 1);
			p.charms.add(id);
			msg = "charmBought";
		}
		send(s, "runesShop", charmShop(p));
		message(s, "runesShop", msg);
	}

	private HashMap<String, String> runeSelection(Player p) {
		List<LabelEntry> list = new ArrayList<>();
		for (String r : p.charms) {
			LabelEntry e = new LabelEntry();
			e.id = r;
			e.m = p.runeMob.getOrDefault(r, "");
			e.g = 500;
			list.add(e);
		}
		return map("runes", json.toJson(list.toArray(new LabelEntry[0])), "mob", p.bestiaryMob);
	}

	private void bindRune(Session s, Player p, String command, Map<String, String> d) {
		String id = d.getOrDefault("id", "");
		String mob = d.getOrDefault("mob", "");
		String msg;
		if (!p.charms.contains(id)) return;
		if (command.equals("select")) {
			if (mob.isEmpty()) {
				msg = "Choose a creature in the bestiary first.";
			} else if (p.gold < 500) {
				msg = "notEnoughGold";
			} else {
				p.gold -= 500;
				p.runeMob.put(id, mob);
				msg = "runeBound";
			}
		} else if (command.equals("remove")) {
			p.runeMob.remove(id);
			msg = "runeRemoved";
		} else {
			return;
		}
		send(s, "bestiarySelectRune", runeSelection(p));
		message(s, "bestiarySelectRune", msg);
	}

	/** The bestiary record of a creature: kills and what they reveal. */
	private BestiaryEntry bestiary(Player p, String mob) {
		BestiaryEntry t = new BestiaryEntry();
		t.id = mob == null ? "" : mob;
		t.q = t.id.isEmpty() ? 0 : 10 * (t.id.length() % 7 + 1);
		t.req = 10;
		t.req2 = 40;
		t.req3 = 60;
		t.drop = new Drop[] { drop("dragon_scale", 800), drop("small_health_potion", 12000), drop("ruby_ring", 300) };
		t.element = new NamedValue[] { value("fire", 10), value("ice", -5) };
		t.immunitie = new NamedValue[0];
		for (Map.Entry<String, String> e : p.runeMob.entrySet()) {
			if (e.getValue().equals(t.id)) t.rune = e.getKey();
		}
		if (t.rune.isEmpty() && !p.charms.isEmpty()) t.rune = p.charms.iterator().next();
		return t;
	}

	private static Drop drop(String item, int chance) {
		Drop d = new Drop();
		d.item = item;
		d.chance = chance;
		return d;
	}

	private static NamedValue value(String name, int v) {
		NamedValue n = new NamedValue();
		n.name = name;
		n.value = v;
		return n;
	}

	private void scrollRune(Session s, Player p, Map<String, String> d) {
		String id = d.getOrDefault("id", "");
		if (!Arrays.asList(SCROLL_RUNES).contains(id)) return;
		if (!take(p, "scroll_of_runes", 1)) {
			message(s, "scrollRunes", "You need a scroll of runes.");
			return;
		}
		give(p, item(id, 10));
		message(s, "scrollRunes", "You created 10 " + id.replace('_', ' ') + "s.");
	}

	private HashMap<String, String> addonShop(Player p) {
		AddonRecord[] list = new AddonRecord[2];
		for (int i = 0; i < list.length; i++) {
			list[i] = new AddonRecord();
			list[i].id = OUTFITS[i];
			list[i].name = OUTFITS[i].substring(0, 1).toUpperCase() + OUTFITS[i].substring(1) + " addon";
			list[i].have = p.addons.contains(OUTFITS[i]);
			list[i].require = "1000 gold";
		}
		return map("addons", json.toJson(list));
	}

	private void buyAddon(Session s, Player p, Map<String, String> d) {
		String id = d.getOrDefault("id", "");
		String msg;
		if (!Arrays.asList(OUTFITS).contains(id)) return;
		if (p.addons.contains(id)) {
			msg = "alreadyHave";
		} else if (p.gold < 1000) {
			msg = "notEnoughGold";
		} else {
			p.gold -= 1000;
			p.addons.add(id);
			msg = "addonBought";
		}
		send(s, "addonShop", addonShop(p));
		message(s, "addonShop", msg);
	}

	// ---- travel

	private HashMap<String, String> travel() {
		TravelDestination[] list = new TravelDestination[TRAVEL.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = new TravelDestination();
			list[i].id = TRAVEL[i][0];
			list[i].name = TRAVEL[i][1];
			list[i].price = Integer.parseInt(TRAVEL[i][2]);
		}
		return map("travel", json.toJson(list));
	}

	private void travel(Session s, Player p, Map<String, String> d) {
		String id = d.getOrDefault("slot", "");
		for (String[] t : TRAVEL) {
			if (t[0].equals(id)) {
				int price = Integer.parseInt(t[2]);
				if (p.gold < price) {
					message(s, "travel", "notEnoughGold");
					return;
				}
				p.gold -= price;
				p.travelled = id;
				s.server().area(WorldArea.class).teleport(s, Integer.parseInt(t[3]), Integer.parseInt(t[4]));
				message(s, "travel", "travelDone");
				return;
			}
		}
	}

	// ---- missions

	private HashMap<String, String> missions(Session s, Player p) {
		List<Achievement> list = new ArrayList<>();
		for (Achievement a : p.missions.values()) {
			int progress = a.progress;
			if (a.id == 1 && progress >= 0 && progress < 9999) progress = Math.min(have(p, "dragon_scale"), a.count);
			list.add(mission(a.id, a.name, a.description, progress, a.count));
		}
		return map("achievement", json.toJson(list.toArray(new Achievement[0])));
	}

	private void missionRequest(Session s, Player p, String command, Map<String, String> d) {
		Achievement a = p.missions.get(number(d, "id"));
		if (a == null) return;
		String msg;
		if (command.equals("start") && a.progress == -1) {
			a.progress = 0;
			msg = "missionStarted";
		} else if (command.equals("cancel") && a.progress >= 0 && a.progress < 9999) {
			a.progress = -1;
			msg = "missionCancelled";
		} else if (command.equals("deliver") && a.progress >= 0 && a.progress < 9999) {
			if (a.id == 1 && take(p, "dragon_scale", a.count)) {
				a.progress = 9999;
				p.gold += 1000;
				msg = "missionDelivered";
			} else {
				msg = "missionNotDone";
			}
		} else {
			return;
		}
		send(s, "missions", missions(s, p));
		message(s, "missions", msg);
	}

	// ---- sending

	/** Sends the window (created by the client when new, updated when open). */
	private void send(Session s, String code, HashMap<String, String> data) {
		ServerResponse r = new ServerResponse();
		r.id = PREFIX + code;
		r.type = code;
		r.data = data;
		WindowPacket w = new WindowPacket();
		w.data = r;
		s.send(w);
	}

	/** A message shown by the window (its setMsg). */
	private void message(Session s, String code, String msg) {
		reply(s, PREFIX + code, msg);
	}

	private void reply(Session s, String windowId, String msg) {
		s.send(new ServerRequest(windowId, "msg", map("msg", msg)));
	}

	private void close(Session s, String code) {
		s.send(new ServerRequest(PREFIX + code, "close", new HashMap<>()));
	}

	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> m = new HashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Tells the world of a change of the player's look. */
	private void world(Session s, String key, String value) {
		WorldArea world = s.server().area(WorldArea.class);
		if (world != null) world.updatePlayer(s, key, value);
	}
}
