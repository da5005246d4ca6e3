/*
 * Stand-in for the game's server (not the game's server): a plain websocket server for trying the client on
 * this machine. Path /001 answers the login API ("<id>/<op>;<args>" → "<id>/<status>;<fields>"), path /data
 * carries the game packets ("<type>;<json>", maven.JsonPacketCodec), which go to the areas in order.
 * Accounts, characters and the world live in memory only.
 * Start: StandInServer [host] (default: system property helmo.host, else 127.0.0.1), port 22123.
 * Lines on stdin while it runs: "kick <character> <reason text>", "stop".
 */
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import maven.JsonPacketCodec;
import maven.KickPacket;
import maven.Packet;

public final class StandInServer {
	final JsonPacketCodec codec = new JsonPacketCodec();
	private final List<Area> areas = new ArrayList<>();
	private final List<Session> sessions = new ArrayList<>();
	private final CountDownLatch started = new CountDownLatch(1);
	private final WebSocketServer socketServer;
	private volatile Exception failure;

	private StandInServer(String host, int port) {
		// the order packets are offered in
		areas.add(new AccountArea());
		areas.add(new WorldArea());
		areas.add(new HudArea());
		areas.add(new WindowsArea());
		socketServer = new WebSocketServer(new InetSocketAddress(host, port)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				if (handshake.getResourceDescriptor().startsWith("/data")) {
					synchronized (StandInServer.this) {
						Session s = new Session(StandInServer.this, conn);
						conn.setAttachment(s);
						sessions.add(s);
					}
				}
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				synchronized (StandInServer.this) {
					sessions.remove(conn.<Session>getAttachment());
				}
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				synchronized (StandInServer.this) {
					Session s = conn.getAttachment();
					if (s == null) {
						// the login API
						conn.send(area(AccountArea.class).api(StandInServer.this, message));
					} else {
						Packet p = codec.decode(message.getBytes(StandardCharsets.UTF_8));
						for (Area a : areas) {
							if (a.handle(s, p)) {
								break;
							}
						}
					}
				}
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				ex.printStackTrace();
				if (conn == null) {
					// the server itself failed, e.g. the address is taken
					failure = ex;
					started.countDown();
				}
			}

			@Override
			public void onStart() {
				started.countDown();
			}
		};
		socketServer.setReuseAddr(true);
	}

	/** Binds and returns once listening (tests). */
	public static StandInServer start(String host, int port) {
		StandInServer server = new StandInServer(host, port);
		server.socketServer.start();
		try {
			server.started.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (server.failure != null) {
			throw new IllegalStateException("stand-in server on " + host + ":" + port, server.failure);
		}
		return server;
	}

	/** Closes the open connections and the port, and ends the world's ticking. */
	public void stop() {
		area(WorldArea.class).stopTicking();
		try {
			socketServer.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized List<Session> sessions() {
		return new ArrayList<>(sessions);
	}

	/** The areas in the order packets are offered to them. */
	public List<Area> areas() {
		return areas;
	}

	public <T extends Area> T area(Class<T> type) {
		for (Area a : areas) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}

	/** The session whose character is in the world under that name, or null. */
	public synchronized Session session(String character) {
		for (Session s : sessions) {
			if (character.equals(s.character)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Sends KickPacket; the character leaves the world. The client shows reason 1 with alt, 3 as "player deleted",
	 * any other as the plain login screen.
	 */
	public void kick(Session s, int reason, String alt) {
		KickPacket kick = new KickPacket();
		kick.reason = reason;
		kick.alt = alt;
		s.send(kick);
		s.character = null;
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : System.getProperty("helmo.host", "127.0.0.1");
		StandInServer server = start(host, 22123);
		System.out.println("Stand-in server on ws://" + host + ":22123 (not the game's server)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] parts = line.trim().split(" ", 3);
			if (parts[0].equals("kick") && parts.length >= 2) {
				Session s = server.session(parts[1]);
				if (s == null) {
					System.out.println("no character " + parts[1] + " in the world");
				} else {
					server.kick(s, 1, parts.length > 2 ? parts[2] : "");
				}
			} else if (parts[0].equals("stop")) {
				break;
			}
		}
		if (line != null) {
			server.stop();
		}
	}
}
