/*
 * Keeps the local player's latest health, mana, experience and setting flags, filled in as packets
 * arrive. The constructor registers it with the game's data manager. handlePacket copies type 21
 * stats into fields, and type 25 settings into flags and the stats map. setName re-registers it
 * and empties the map, and dispose unregisters it.
 */
package com.lantalio.helmo.tools;

import java.util.HashMap;

import maven.MainGame;
import maven.Packet;
import maven.PacketHandler;
import maven.PlayerStatsPacket;
import maven.SettingPacket;

public class PlayerInformationManager implements PacketHandler {
    private String name;
    private float health;
    private float maxHealth;
    private float mana;
    private float maxMana;
    private long experience;
    private long maxExperience;
    private long minExperience;
    private boolean battle, safe, fed;
    /**
     * Each setting name seen in a type 25 packet, mapped to its last value, including names other
     * than the three flags; getStats hands out this same map.
     */
    HashMap<String,Boolean> stats;

    public PlayerInformationManager() {
        stats = new HashMap<>();
        MainGame.getInstance().getDataManager().addPacketHandler(this);
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Re-registers with the data manager, then clears only the settings map; health, mana,
        // experience and the flags keep their old values until the next packets.
        MainGame.getInstance().getDataManager().removePacketHandler(this);
        MainGame.getInstance().getDataManager().addPacketHandler(this);
        this.name = name;
        this.stats.clear();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }

    public float getMaxMana() {
        return maxMana;
    }

    public void setMaxMana(float maxMana) {
        this.maxMana = maxMana;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public long getMaxExperience() {
        return maxExperience;
    }

    public void setMaxExperience(long maxExperience) {
        this.maxExperience = maxExperience;
    }

    public long getMinExperience() {
        return minExperience;
    }

    public void setMinExperience(long minExperience) {
        this.minExperience = minExperience;
    }

    public boolean getBattle() {
        return battle;
    }

    public void setBattle(boolean battle) {
        this.battle = battle;
    }

    public boolean getFed() {
        return fed;
    }

    public void setFed(boolean fed) {
        this.fed = fed;
    }

    public boolean getSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    public HashMap<String, Boolean> getStats() {
        return stats;
    }

    @Override
    public boolean handlePacket(Packet packet) {
        // 21: player stats packet
        if(packet.packetType == 21) {
            // The cast assumes every type 21 packet is a PlayerStatsPacket; any other class would
            // throw ClassCastException.
            PlayerStatsPacket playerStatsPacket = (PlayerStatsPacket) packet;
            this.health = playerStatsPacket.health;
            this.maxHealth = playerStatsPacket.maxHealth;
            this.mana = playerStatsPacket.mana;
            this.maxMana = playerStatsPacket.maxMana;
            this.experience = playerStatsPacket.experience;
            this.maxExperience = playerStatsPacket.maxExperience;
            this.minExperience = playerStatsPacket.minExperience;
            return true;
        }

        // 25: setting packet
        if(packet.packetType == 25) {
            SettingPacket settingPacket = (SettingPacket) packet;
            // Only battle, safe and fed set a field; any other name matches no case but is still
            // stored in the map below.
            switch (settingPacket.type) {
                case "battle":
                    battle = settingPacket.value;
                    break;
                case "safe":
                    safe = settingPacket.value;
                    break;
                case "fed":
                    fed = settingPacket.value;
                    break;
            }
            stats.put(settingPacket.type,settingPacket.value);
            return true;
        }

        // Any other packet type changes no state and returns false.
        return false;
    }

    public void dispose()
    {
        // Once removed, the instance stops receiving packets, and its fields keep their last
        // values.
        MainGame.getInstance().getDataManager().removePacketHandler(this);
    }
}
