/*
 * Stand-in for the game's server (not the game's server): the world. It owns the map "meadow" (the same
 * chunk file the client reads), the snapshot a client gets on entering, the player's moves (confirmed or
 * corrected with EntityPositionPacket 20), one NPC who talks (DialogPacket 14 / MessageIdPacket 15) and one
 * creature that walks (22), updates (27), is fought (projectiles 26, damage numbers 29, a sound 36), dies
 * (5) and comes back (4). Targeting (24) of an entity another area owns goes to that area's interact().
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.utils.Json;

import maven.AmbientLightPacket;
import maven.Chunk;
import maven.DialogPacket;
import maven.EntityData;
import maven.EntityJoinPacket;
import maven.EntityList;
import maven.EntityPositionPacket;
import maven.EntityRemovePacket;
import maven.EntityUpdatePacket;
import maven.FlagsPacket;
import maven.ItemModPacket;
import maven.MapChangePacket;
import maven.MapInfo;
import maven.MapLine;
import maven.MapObjectData;
import maven.MapSnapshot;
import maven.MessageIdPacket;
import maven.ModifierPacket;
import maven.MoveCommand;
import maven.MapSound;
import maven.MapSoundPacket;
import maven.Packet;
import maven.ParticleListPacket;
import maven.PlayerMovePacket;
import maven.PlayerStatsPacket;
import maven.Position;
import maven.ServerResponse;
import maven.SettingPacket;
import maven.TextEffectPacket;
import maven.TileLayer;
import maven.WindowPacket;
import maven.WorldDataPacket;

public final class WorldArea implements Area {
	static final String MAP = "meadow";
	static final int START_X = 20, START_Y = 16;
	/** The NPC: entity id, type and tile. */
	static final String NPC = "harald";
	static final int NPC_X = 16, NPC_Y = 18;
	/** A stone on the stand-in's map that the client's map lacks: a step onto it is put back. */
	static final int STONE_X = 25, STONE_Y = 20;
	/** A chest (a door's kind) east of the wall: a click opens it, the next one closes it. */
	static final String CHEST = "chest";
	static final int CHEST_X = 30, CHEST_Y = 12;
	/** The creature walks along this row between these tiles. */
	static final int CREATURE_Y = 21, CREATURE_MIN_X = 21, CREATURE_MAX_X = 25;
	static final int CREATURE_HEALTH = 30, CREATURE_EXPERIENCE = 5;
	/** Tiles within which the player can talk to the NPC or hit the creature. */
	static final int TALK_RANGE = 3, ATTACK_RANGE = 7;
	static final float CREATURE_SPEED = 32f, PLAYER_SPEED = 64f;
	/** Seconds between the creature's steps, the player's blows, and from death to the next creature. */
	static final long TICK_MS = 1000, RESPAWN_TICKS = 8;
	/** Wire indexes of the client's ParticleType / ProjectileType constants (HEALTH, DEATH, EXPERIENCE; BASIC_ARROW). */
	static final int PARTICLE_DAMAGE = 0, PARTICLE_DEATH = 16, PARTICLE_EXPERIENCE = 20, PROJECTILE_ARROW = 7;

	private final boolean[][] collision;
	private StandInServer server;
	private ScheduledExecutorService ticker;
	private final HashMap<String, HashMap<String, String>> changedProperties = new HashMap<>();
	private boolean chestOpen;

	/** The creature: id (a new one after each death), tile, health; null id while dead. */
	private String creature;
	private int creatureCount;
	private int cx, cy, chealth, step = 1, deadTicks;

	public WorldArea() {
		String data;
		try (InputStream in = WorldArea.class.getResourceAsStream("/maps/" + MAP + "/chunks/0/0/data.json")) {
			data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		collision = new Chunk(data, null).getCollision();
		spawnCreature();
	}

	/**
	 * The map snapshot with the player, the NPC, the creature and the other areas' entities, then the start packets.
	 * MapChangePacket 10, which frees the player's movement, follows once the client has made its player (see target).
	 */
	public void sendWorld(Session s) {
		synchronized (s.server()) {
			startTicking(s.server());
			s.state.put("world.x", START_X);
			s.state.put("world.y", START_Y);
			s.state.put("world.mode", 0);
			s.state.put("world.stance", 0);
			s.state.remove("world.target");
			s.state.remove("world.placed");

			MapSnapshot snapshot = new MapSnapshot();
			snapshot.time = System.currentTimeMillis();
			snapshot.fullReload = true;
			snapshot.ambientLight = 0;
			snapshot.info = new MapInfo();
			snapshot.info.name = MAP;
			snapshot.info.properties.put("display-name", "Meadow");
			snapshot.layers = new TileLayer[] { new TileLayer() };
			EntityList chunk = new EntityList();
			chunk.entities.add(player(s));
			chunk.entities.add(npc());
			chunk.entities.add(chest());
			if (creature != null) {
				chunk.entities.add(creatureData());
			}
			for (Area a : s.server().areas()) {
				if (a != this) {
					chunk.entities.addAll(a.entities());
				}
			}
			snapshot.chunks = new EntityList[] { chunk };
			s.send(snapshot);

			PlayerStatsPacket stats = new PlayerStatsPacket();
			stats.health = stats.maxHealth = 100;
			stats.mana = stats.maxMana = 50;
			stats.maxExperience = 100;
			s.send(stats);
			SettingPacket setting = new SettingPacket();
			setting.type = "battle";
			setting.value = false;
			s.send(setting);
			FlagsPacket flags = new FlagsPacket();
			flags.flags = new ArrayList<>();
			s.send(flags);
			AmbientLightPacket light = new AmbientLightPacket();
			light.ambientLight = 0;
			light.areaLight = 0;
			s.send(light);
			WindowPacket hotkeys = new WindowPacket();
			hotkeys.data = new ServerResponse();
			hotkeys.data.id = "H";
			hotkeys.data.type = "H";
			hotkeys.data.data = new HashMap<>();
			hotkeys.data.data.put("0", "[]");
			s.send(hotkeys);
		}
	}

	/**
	 * Sets a property of the session's own player ("outfit", "mount", "colors" ...), kept for its later snapshots,
	 * and tells every client in the world (EntityUpdatePacket 27).
	 */
	public void updatePlayer(Session s, String key, String value) {
		synchronized (s.server()) {
			playerProperties(s).put(key, value);
			EntityUpdatePacket update = new EntityUpdatePacket();
			update.snapshot = entity(s.character, s.character, "player", "\"" + key + "\":" + new Json().toJson(value));
			for (Session o : s.server().sessions()) {
				if (o.character != null && o.state.containsKey("world.x")) {
					o.send(update);
				}
			}
		}
	}

	/** Puts the session's player on tile x, y of the map (MapChangePacket 10 on the same map). */
	public void teleport(Session s, int x, int y) {
		synchronized (s.server()) {
			s.state.put("world.x", x);
			s.state.put("world.y", y);
			MapChangePacket mapChange = new MapChangePacket();
			mapChange.mapname = MAP;
			mapChange.x = x;
			mapChange.y = y;
			mapChange.direction = 2;
			mapChange.username = s.character;
			mapChange.ambientLight = -1;
			s.send(mapChange);
		}
	}

	@Override
	public boolean handle(Session session, Packet packet) {
		if (session.character == null || !session.state.containsKey("world.x")) {
			return false;
		}
		switch (packet.packetType) {
		case 7:
			move(session, (MoveCommand) packet);
			return true;
		case 24:
			target(session, (ItemModPacket) packet);
			return true;
		case 34:
			session.state.put("world.stance", ((ModifierPacket) packet).mod);
			return true;
		case 15:
			return choice(session, ((MessageIdPacket) packet).messageId);
		default:
			return false;
		}
	}

	@Override
	public boolean interact(Session session, String entityId) {
		if (NPC.equals(entityId)) {
			if (distance(session, NPC_X, NPC_Y) > TALK_RANGE) {
				notice(session, "You are too far away.");
			} else {
				session.state.put("world.talking", true);
				dialog(session, "greet", NPC + ".work");
			}
			return true;
		}
		if (CHEST.equals(entityId)) {
			chestOpen = !chestOpen;
			EntityUpdatePacket update = new EntityUpdatePacket();
			update.snapshot = chest();
			session.send(update);
			return true;
		}
		return false;
	}

	/** A step is taken when it goes to a free neighbouring tile; otherwise the player stays where the server has it. */
	private void move(Session s, MoveCommand m) {
		if (m.tx < 0 || m.ty < 0) {
			// the keys' state, no step: no answer, since the step the client sends next carries the same id
			return;
		}
		EntityPositionPacket reply = new EntityPositionPacket();
		reply.id = m.id;
		int x = (Integer) s.state.get("world.x");
		int y = (Integer) s.state.get("world.y");
		if (Math.abs(m.tx - x) <= 1 && Math.abs(m.ty - y) <= 1 && !blocked(m.tx, m.ty)) {
			x = m.tx;
			y = m.ty;
			s.state.put("world.x", x);
			s.state.put("world.y", y);
		}
		reply.x = x;
		reply.y = y;
		s.send(reply);
	}

	/** Walls and water, the stone, the NPC, the creature and the other areas' entities block a tile. */
	boolean blocked(int x, int y) {
		if (x < 0 || y < 0 || y >= collision.length || x >= collision[y].length || collision[y][x]
				|| (x == STONE_X && y == STONE_Y)) {
			return true;
		}
		if ((x == NPC_X && y == NPC_Y) || (creature != null && x == cx && y == cy)) {
			return true;
		}
		for (Area a : server.areas()) {
			for (EntityData e : a.entities()) {
				Position pos = e.getObject("pos", null, Position.class);
				if (pos != null && (int) pos.x == x && (int) pos.y == y) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A tap (tag true) targets the creature, or untargets it when it already is the target, talks to the NPC, or
	 * goes to the area that owns the entity. A mode change (tag false) keeps the target.
	 */
	private void target(Session s, ItemModPacket p) {
		if (!s.state.containsKey("world.placed")) {
			// the client reports its modes once its player exists: the server places it (MapChangePacket 10
			// frees the client's movement)
			s.state.put("world.placed", true);
			teleport(s, (Integer) s.state.get("world.x"), (Integer) s.state.get("world.y"));
		}
		s.state.put("world.mode", p.mod);
		String current = (String) s.state.get("world.target");
		if (!p.tag) {
			s.send(new ItemModPacket(current == null ? "" : current, current != null, p.mod));
			return;
		}
		if (p.id != null && p.id.equals(creature)) {
			if (p.id.equals(current)) {
				s.state.remove("world.target");
				s.send(new ItemModPacket(p.id, false, p.mod));
			} else {
				s.state.put("world.target", p.id);
				s.send(new ItemModPacket(p.id, true, p.mod));
			}
			return;
		}
		if (interact(s, p.id)) {
			return;
		}
		for (Area a : s.server().areas()) {
			if (a != this && a.interact(s, p.id)) {
				return;
			}
		}
		s.send(new ItemModPacket(current == null ? "" : current, current != null, p.mod));
	}

	/** The NPC's answers: each choice the client sends back leads to the next page of the talk. */
	private boolean choice(Session s, String id) {
		if (id == null || !id.startsWith(NPC + ".")) {
			return false;
		}
		s.state.put("world.choice", id);
		if (id.equals(NPC + ".work")) {
			dialog(s, "work", NPC + ".accept");
		} else if (id.equals(NPC + ".accept")) {
			dialog(s, "accept", null);
		}
		return true;
	}

	/** An id-based dialog of lang/<lang>/npcdialogs/harald.json: its choices go with these messages, the last ("") closes it. */
	private void dialog(Session s, String name, String firstMessage) {
		DialogPacket d = new DialogPacket();
		d.prefix = NPC;
		d.name = name;
		d.usesId = true;
		d.interruptable = true;
		d.messages = new ArrayList<>();
		if (firstMessage != null) {
			d.messages.add(firstMessage);
		}
		d.messages.add("");
		s.send(d);
	}

	private void notice(Session s, String text) {
		TextEffectPacket t = new TextEffectPacket();
		t.type = 0;
		t.text = text;
		s.send(t);
	}

	private void startTicking(StandInServer server) {
		if (ticker == null) {
			this.server = server;
			ticker = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "stand-in world");
				t.setDaemon(true);
				return t;
			});
			ticker.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
		}
	}

	/** Ends the ticking with the server: a waiting thread would keep `exec:java` from returning after "stop". */
	void stopTicking() {
		if (ticker != null) {
			ticker.shutdownNow();
		}
	}

	/** Once a second: a talk ends for a player who walked away from the NPC, the players hit their target, the creature walks when nobody fights it, a dead one comes back. */
	private void tick() {
		synchronized (server) {
			List<Session> inWorld = new ArrayList<>();
			for (Session s : server.sessions()) {
				if (s.character != null && s.state.containsKey("world.x")) {
					inWorld.add(s);
					if (s.state.containsKey("world.talking") && distance(s, NPC_X, NPC_Y) > TALK_RANGE) {
						// walked away from the NPC: a dialog without messages ends the talk
						s.state.remove("world.talking");
						DialogPacket d = new DialogPacket();
						d.name = "Harald";
						d.messages = new ArrayList<>();
						s.send(d);
					}
				}
			}
			if (creature == null) {
				if (++deadTicks >= RESPAWN_TICKS) {
					spawnCreature();
					EntityJoinPacket join = new EntityJoinPacket();
					join.username = creature;
					join.snapshot = creatureData();
					for (Session s : inWorld) {
						s.send(join);
					}
				}
				return;
			}
			boolean fought = false;
			for (Session s : inWorld) {
				if (creature != null && creature.equals(s.state.get("world.target")) && distance(s, cx, cy) <= ATTACK_RANGE) {
					fought = true;
					hit(s, inWorld);
				}
			}
			if (!fought && creature != null) {
				walk(inWorld);
			}
		}
	}

	/** The player shoots an arrow; the damage (4, 6 or 8 by stance: defence, balanced, full attack) rises over the creature. */
	private void hit(Session s, List<Session> inWorld) {
		int stance = (Integer) s.state.get("world.stance");
		int damage = 4 + 2 * Math.max(0, Math.min(2, stance));
		chealth = Math.max(0, chealth - damage);

		WorldDataPacket arrow = new WorldDataPacket();
		arrow.data = new MapLine();
		arrow.data.type = PROJECTILE_ARROW;
		arrow.data.sx = (Integer) s.state.get("world.x");
		arrow.data.sy = (Integer) s.state.get("world.y");
		arrow.data.ex = cx;
		arrow.data.ey = cy;
		ParticleListPacket numbers = new ParticleListPacket();
		numbers.particles.add(particle(PARTICLE_DAMAGE, cx, cy, String.valueOf(-damage)));
		MapSoundPacket sound = new MapSoundPacket();
		sound.data = new MapSound();
		sound.data.path = "hit";
		sound.data.x = cx;
		sound.data.y = cy;
		EntityUpdatePacket update = new EntityUpdatePacket();
		update.snapshot = entity(creature, "Slime", "slime", "\"health\":" + chealth + ",\"maxHealth\":" + CREATURE_HEALTH);
		for (Session o : inWorld) {
			o.send(arrow);
			o.send(numbers);
			o.send(sound);
			o.send(update);
		}
		if (chealth == 0) {
			die(s, inWorld);
		}
	}

	/** The creature leaves the map; its killer gets the experience (HudArea keeps the player's stats) and sees it rise. */
	private void die(Session killer, List<Session> inWorld) {
		ParticleListPacket death = new ParticleListPacket();
		death.particles.add(particle(PARTICLE_DEATH, cx, cy, ""));
		EntityRemovePacket remove = new EntityRemovePacket();
		remove.id = creature;
		for (Session o : inWorld) {
			o.send(death);
			o.send(remove);
			if (creature.equals(o.state.get("world.target"))) {
				o.state.remove("world.target");
			}
		}
		ParticleListPacket experience = new ParticleListPacket();
		experience.particles.add(particle(PARTICLE_EXPERIENCE, cx, cy + 1, String.valueOf(CREATURE_EXPERIENCE)));
		killer.send(experience);
		killer.server().area(HudArea.class).gainExperience(killer, CREATURE_EXPERIENCE);
		creature = null;
		deadTicks = 0;
	}

	/** One step along its row, turning at either end; a tile taken by a player is waited out. */
	private void walk(List<Session> inWorld) {
		int nx = cx + step;
		if (nx < CREATURE_MIN_X || nx > CREATURE_MAX_X) {
			step = -step;
			nx = cx + step;
		}
		for (Session s : inWorld) {
			if (nx == (Integer) s.state.get("world.x") && cy == (Integer) s.state.get("world.y")) {
				return;
			}
		}
		PlayerMovePacket move = new PlayerMovePacket();
		move.username = creature;
		move.ox = cx;
		move.oy = cy;
		move.x = nx;
		move.y = cy;
		move.direction = step > 0 ? 3 : 1;
		move.speed = CREATURE_SPEED;
		move.timeCreatedMillis = System.currentTimeMillis();
		cx = nx;
		for (Session s : inWorld) {
			s.send(move);
		}
	}

	private void spawnCreature() {
		creature = "slime-" + (++creatureCount);
		cx = CREATURE_MIN_X;
		cy = CREATURE_Y;
		step = 1;
		chealth = CREATURE_HEALTH;
	}

	/** Particle positions are world pixels: the middle of the tile, a little above its foot. */
	private static MapObjectData particle(int type, int x, int y, String meta) {
		MapObjectData d = new MapObjectData();
		d.type = type;
		d.x = new int[] { x * 16 + 8 };
		d.y = new int[] { y * 16 + 16 };
		d.w = new int[] { 0 };
		d.meta = meta;
		return d;
	}

	private static int distance(Session s, int x, int y) {
		return Math.max(Math.abs((Integer) s.state.get("world.x") - x), Math.abs((Integer) s.state.get("world.y") - y));
	}

	private EntityData player(Session s) {
		AccountArea.Character c = s.server().area(AccountArea.class).find(s.character);
		HashMap<String, String> changed = playerProperties(s);
		// the entity's "out" is "outfit|hidden|frozen"
		String outfit = changed.getOrDefault("outfit", c == null ? "citizen" : c.outfit).split("\\|")[0] + "|false|false";
		String colors = changed.getOrDefault("colors", c == null ? "[-1,-1,-1,-1,-1]" : new Json().toJson(c.colors));
		String level = c == null ? "1" : String.valueOf(c.level);
		return entity(s.character, s.character, "player", "\"pos\":{\"x\":" + START_X + ",\"y\":" + START_Y + "},\"dir\":2,\"voc\":\"0\",\"out\":\""
				+ outfit + "\",\"colors\":" + colors + ",\"lv\":\"" + level + "\",\"pSpeed\":" + PLAYER_SPEED
				+ (changed.containsKey("mount") ? ",\"mou\":" + new Json().toJson(changed.get("mount")) : ""));
	}

	/** The player properties other areas changed, by character (they outlive a session). */
	private HashMap<String, String> playerProperties(Session s) {
		return changedProperties.computeIfAbsent(s.character, k -> new HashMap<>());
	}

	private static EntityData npc() {
		return entity(NPC, "Harald", NPC, "\"pos\":{\"x\":" + NPC_X + ",\"y\":" + NPC_Y + "},\"dir\":2");
	}

	private EntityData chest() {
		return entity(CHEST, "Chest", "chest-item", "\"pos\":{\"x\":" + CHEST_X + ",\"y\":" + CHEST_Y + "},\"dir\":2,\"open\":" + chestOpen);
	}

	private EntityData creatureData() {
		return entity(creature, "Slime", "slime", "\"pos\":{\"x\":" + cx + ",\"y\":" + cy + "},\"dir\":2,\"speed\":" + CREATURE_SPEED
				+ ",\"health\":" + chealth + ",\"maxHealth\":" + CREATURE_HEALTH);
	}

	private static EntityData entity(String id, String name, String type, String properties) {
		return new Json().fromJson(EntityData.class,
				"{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"properties\":{" + properties + "}}");
	}
}
