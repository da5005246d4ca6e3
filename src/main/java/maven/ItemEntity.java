/*
 * Item entity that reads tier, quantity and duration from short property keys and builds a
 * colored, comma-separated description from the ItemType whose id equals the entity's name. Each
 * stat is appended only when it passes its own threshold, and labels go through LM.ui for
 * translation. Tier and duration come from this instance rather than from the type.
 */
package maven;

import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

public final class ItemEntity extends StatefulObject {

    /**
     * Per-instance charge count or time in seconds, shown according to the type's durabilityType;
     * defaults to 1.
     */
    private int duration = 1;
    private int quantity = 1;
    /**
     * Returned by getLevel and listed as tier in the description only when above 0.
     */
    private int tier = 0;

    @Override
    public final void initialize(EntityData properties, GameMap map, EntityType type) {
        super.initialize(properties, map, type);
        this.tier = properties.getInt("t", 0);
        this.quantity = properties.getInt("q", 1);
        this.duration = properties.getInt("d", 1);
    }

    @Override
    public final boolean isMoving() { return true; }

    @Override
    public final int getLevel() {
        return this.tier;
    }

    @Override
    public final String getDescription() {
        // An unknown id leaves the description as the empty string.
        ItemType itemType = ItemType.getItemTypeById(getName());
        String information = "";
        if (itemType != null) {
            // The bracketed hex values are color markup placed before the label and the display
            // name.
            information = "[#00FF00] Information: [#00FFFF]";
            information += itemType.getDisplayName();
            if (itemType.minDamage > 0) {
                String damage = LM.ui(itemType.elementDamage) + ": " + itemType.minDamage;
                // For consumables the label becomes "amount", and a positive maxDamage adds a
                // range: minDamage 5 with maxDamage 10 gives "amount: 5 / 10".
                if (itemType.consumable) {
                    damage = LM.ui("amount") + ": " + itemType.minDamage;
                    if (itemType.maxDamage > 0)
                        damage = LM.ui("amount") + ": " + itemType.minDamage + " / " + itemType.maxDamage;
                }
                // Bow and cross weapons revert to the element-damage form even when consumable,
                // because this check runs last.
                if (itemType.weaponType.equals("bow") || itemType.weaponType.equals("cross")) {
                    damage = LM.ui(itemType.elementDamage) + ": " + itemType.minDamage;
                }
                information += ", " + damage;
            }
            // The extra element line takes maxDamage as its value.
            if (itemType.extraElementDamage != null)
                information += ", " + LM.ui(itemType.extraElementDamage) + ": " + itemType.maxDamage;

            if (itemType.defense > 0) information += ", " + LM.ui("defense") + ": " + itemType.defense;
            if (itemType.bonusDefense > 0) information += ", " + LM.ui("bDefense") + ": +" + itemType.bonusDefense;

            if (itemType.bonusMelee > 0) information += ", " + LM.ui("bMelee") + ": +" + itemType.bonusMelee;
            if (itemType.bonusDistance > 0) information += ", " + LM.ui("bDistance") + ": +" + itemType.bonusDistance;
            if (itemType.bonusMagic > 0) information += ", " + LM.ui("bMagic") + ": +" + itemType.bonusMagic;
            if (itemType.bonusSpeed > 0) information += ", " + LM.ui("bSpeed") + ": +" + itemType.bonusSpeed;
            // Thresholds differ by stat: critMultiplier and hitRange must exceed 1, while the
            // protect values print whenever they are non-zero, including negatives.
            if (itemType.critMultiplier > 1)
                information += ", " + LM.ui("critMultiplier") + ": " + itemType.critMultiplier;
            if (itemType.critChance > 0) information += ", " + LM.ui("critChance") + ": " + itemType.critChance;

            if (itemType.classification > 0) information += ", " + LM.ui("classification") + ": " + itemType.classification;
            if (tier > 0) information += ", " + LM.ui("tier") + ": " + tier;

            if (itemType.hitRange > 1) information += ", " + LM.ui("hitRange") + ": " + itemType.hitRange;
            if (itemType.capacity > 0) information += ", " + LM.ui("capacity") + ": " + itemType.capacity;

            if (itemType.twoHand) information += ", Two hand";

            if (itemType.protectIce != 0) information += ", " + LM.ui("protectIce") + ": " + itemType.protectIce;
            if (itemType.protectFire != 0) information += ", " + LM.ui("protectFire") + ": " + itemType.protectFire;
            if (itemType.protectDeath != 0) information += ", " + LM.ui("protectDeath") + ": " + itemType.protectDeath;
            if (itemType.protectEarth != 0) information += ", " + LM.ui("protectEarth") + ": " + itemType.protectEarth;
            if (itemType.protectEnergy != 0) information += ", " + LM.ui("protectEnergy") + ": " + itemType.protectEnergy;
            if (itemType.protectHoly != 0) information += ", " + LM.ui("protectHoly") + ": " + itemType.protectHoly;
            if (itemType.protectPhysical != 0)
                information += ", " + LM.ui("protectPhysical") + ": " + itemType.protectPhysical;

            if (itemType.protectMana != 0) information += ", " + LM.ui("protectMana") + ": " + itemType.protectMana;
            if (itemType.protectLife != 0) information += ", " + LM.ui("protectLife") + ": " + itemType.protectLife;

            if (itemType.level > 0) information += ", " + LM.ui("level") + ": " + itemType.level;
            if (itemType.magic > 0) information += ", " + LM.ui("Magic") + ": " + itemType.magic;
            if (!itemType.getConcatVocations().equals(""))
                information += ", " + LM.ui("vocation") + ": " + itemType.getConcatVocations();

            // Durability is shown only when the type's durability exceeds 1; durabilityType 0
            // prints this.duration as a count, and any other value formats it as time through
            // StaticTools.secondsToHMS.
            if (itemType.durability > 1) {
                if (itemType.durabilityType == 0) information += ", " + LM.ui("charges") + ": " + this.duration;
                else information += ", " + LM.ui("duration") + ": " + StaticTools.secondsToHMS(this.duration);
            }

            // Only items with a negative equipType and a non-empty description get that text,
            // appended after a dash rather than a comma.
            if (itemType.equipType < 0 && !itemType.description.equals("")) {
                information += " - " + itemType.description;
            }
        }
        return information;
    }
}
