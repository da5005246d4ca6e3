package maven;

/** Receives decoded packets; returning true consumes the packet. **/
public interface PacketHandler {
	/**
	 * Returning false leaves the packet unconsumed.
	 */
	public abstract boolean handlePacket(Packet packet);
}
