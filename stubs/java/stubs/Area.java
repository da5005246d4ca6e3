/*
 * Stand-in for the game's server (not the game's server): one part ("area") of the stand-in's rules.
 * The stand-in offers each decoded client packet to its areas in order: AccountArea, WorldArea, HudArea,
 * WindowsArea. An area has a public no-argument constructor; it reaches the server through Session.server().
 */
package stubs;

public interface Area {
	/** A decoded client packet; true = handled (the server stops offering it to later areas). */
	boolean handle(Session session, maven.Packet packet);

	/** Called once after the client entered the world (after the map snapshot and the start packets). */
	default void enter(Session session) {}

	/** Entities this area places on the stand-in map (NPCs, triggers); WorldArea puts them in snapshots. */
	default java.util.List<maven.EntityData> entities() { return java.util.Collections.emptyList(); }

	/** The player interacts with (targets/talks to/uses) entity `entityId`; true = this area owns it. */
	default boolean interact(Session session, String entityId) { return false; }
}
