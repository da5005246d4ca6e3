package com.lantalio.helmo.tools;

import java.util.ArrayList;

import maven.MainGame;
import maven.MapSnapshot;
import maven.Packet;
import maven.PacketHandler;
import maven.World;

/**
 * Takes the map snapshots the server sends and feeds them to the world once per frame: a full
 * reload (and every snapshot before the first fade ends) loads the map, later ones merge their
 * chunks and update known entities. Between the last two snapshots the world is interpolated.
 */
public final class WorldSnapshotManager implements PacketHandler {
	private World world;
	private ArrayList<MapSnapshot> incoming;
	private MapSnapshot from;
	private MapSnapshot to;
	private float sinceLast;

	public WorldSnapshotManager(World world) {
		this.world = world;
		this.incoming = new ArrayList<MapSnapshot>();
		MainGame.getInstance().getDataManager().addPacketHandler(this);
	}

	@Override
	public boolean handlePacket(Packet packet) {
		// Map snapshots are type 11; returning true claims the packet.
		if (packet.packetType == 11) {
			incoming.add((MapSnapshot) packet);
			return true;
		}
		return false;
	}

	public void update(float delta) {
		for (MapSnapshot snapshot : incoming) {
			// While a map change is pending only the snapshot of the new map is taken.
			if (!world.isReady() && !snapshot.fullReload) {
				continue;
			}
			// A fast fade or a full reload skips merging; every snapshot still goes through
			// loadMap.
			boolean reload = world.fastFade || snapshot.fullReload;
			world.loadMap(snapshot);
			if (!reload) {
				world.applySnapshot(snapshot);
			}
			// The previous target becomes the interpolation start, and the frame clock restarts.
			from = to;
			to = snapshot;
			sinceLast = 0f;
		}
		incoming.clear();

		// Entities the server removed leave before the frame's update.
		world.flushRemovals();

		sinceLast += delta;
		if (from != null && to != null && world.getPlayer() != null) {
			float span = (to.time - from.time) / 1000f;
			// For example, snapshots at 1000 and 1100 ms give a 0.1 s span; 0.05 s later alpha is
			// 0.5. A span of zero or less jumps straight to alpha 1.
			float alpha = span <= 0f ? 1f : Math.min(sinceLast / span, 1f);
			world.interpolate(to.time + (long) (sinceLast * 1000f), from, to, alpha);
		}
	}

	public void dispose() {
		MainGame.getInstance().getDataManager().removePacketHandler(this);
		incoming.clear();
		from = null;
		to = null;
	}
}
