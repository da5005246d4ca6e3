/*
 * Fills one static map, at class load, from each packet type id to the class the codec decodes it
 * into. getPacketClasses hands out that same map rather than a copy, so a change made through it
 * is seen by every caller.
 */
package maven;

import java.util.HashMap;

/** Maps each packet type id to the class the codec decodes it into. **/
public final class PacketRegistry {
	
	private static final HashMap<Integer, Class<? extends Packet>> packetClasses = new HashMap<Integer, Class<? extends Packet>>();
	
	static {
		// Each key must match the id that the class passes to Packet's constructor, as
		// KickPacket's 2 and MapSnapshot's 11 do. Ids 1, 18, 23 and 28 have no entry, so looking
		// them up gets null.
		packetClasses.put(2, KickPacket.class);
		packetClasses.put(3, ScreenEvent.class);
		packetClasses.put(4, EntityJoinPacket.class);
		packetClasses.put(5, EntityRemovePacket.class);
		packetClasses.put(6, ActionRequest.class);
		packetClasses.put(7, MoveCommand.class);
		packetClasses.put(8, TextEffectPacket.class);
		packetClasses.put(9, ChatMessage.class);
		packetClasses.put(10, MapChangePacket.class);
		packetClasses.put(11, MapSnapshot.class);
		packetClasses.put(12, CharacterListPacket.class);
		packetClasses.put(13, EnterWorldPacket.class);
		packetClasses.put(14, DialogPacket.class);
		packetClasses.put(15, MessageIdPacket.class);
		packetClasses.put(16, FlagsPacket.class);
		packetClasses.put(17, ServerRequest.class);
		packetClasses.put(19, WindowPacket.class);
		packetClasses.put(20, EntityPositionPacket.class);
		packetClasses.put(21, PlayerStatsPacket.class);
		packetClasses.put(22, PlayerMovePacket.class);
		packetClasses.put(24, ItemModPacket.class);
		packetClasses.put(25, SettingPacket.class);
		packetClasses.put(26, WorldDataPacket.class);
		packetClasses.put(27, EntityUpdatePacket.class);
		packetClasses.put(29, ParticleListPacket.class);
		packetClasses.put(30, SimplePacket.class);
		packetClasses.put(31, MoveTargetPacket.class);
		packetClasses.put(32, AmbientLightPacket.class);
		packetClasses.put(33, RenameCharacterPacket.class);
		packetClasses.put(34, ModifierPacket.class);
		packetClasses.put(35, CharacterCreatePacket.class);
		packetClasses.put(36, MapSoundPacket.class);
	}
	
	private PacketRegistry(){
	}
	
	public static HashMap<Integer, Class<? extends Packet>> getPacketClasses(){
		return packetClasses;
	}
}
