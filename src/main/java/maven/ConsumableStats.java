/*
 * Health, mana and spell-heal values, each kept as text and integer.
 */
package maven;

public class ConsumableStats {
    public String health = "";
    public String mana = "";
    public String spellHeal = "";
    public int healthValue = 0;
    public int manaValue = 0;
    public int spellHealValue = 0;
}
