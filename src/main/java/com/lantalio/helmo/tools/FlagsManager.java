/*
 * Keeps the set of flag strings the server sends in packet type 16, for hasFlag lookups; the
 * constructor registers it as a packet handler and dispose removes it.
 */
package com.lantalio.helmo.tools;

import java.util.ArrayList;
import java.util.HashSet;

import maven.FlagsPacket;
import maven.MainGame;
import maven.Packet;
import maven.PacketHandler;

public class FlagsManager implements PacketHandler{
    HashSet<String> flags;

    public FlagsManager() {
        this.flags = new HashSet<>();
        MainGame.getInstance().getDataManager().addPacketHandler(this);
    }

    public boolean hasFlag(String flag) {
        return flags.contains(flag);
    }

    /**
     * Flags only accumulate: duplicates collapse in the set, and nothing here removes one.
     */
    private void addFlags(ArrayList<String> flags) {
        for (String flag : flags) {
            this.flags.add(flag);
        }
    }

    public void dispose() {
        MainGame.getInstance().getDataManager().removePacketHandler(this);
    }

    @Override
    public boolean handlePacket(Packet packet) {
        // paquete de nuevas flags
        if (packet.packetType == 16) {
            FlagsPacket invP = (FlagsPacket) packet;
            addFlags(invP.flags);
            return true;
        }
        return false;
    }
}
