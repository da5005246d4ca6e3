package maven;

/** Service for encoding and decoding packets. **/
public interface PacketCodec {
	/**
	 * Implementations must make decode(encode(p)) give back an equal packet.
	 */
	public abstract byte[] encode(Packet packet);
	public abstract Packet decode(byte[] data);
}
