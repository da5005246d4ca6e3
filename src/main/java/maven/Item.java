/*
 * Holds one item instance and turns its ItemType id into the type, its icons and a tooltip text.
 * Every lookup goes through getType. When the id names no type, the icon methods fall back to the
 * invalid icon and getInfo returns a localized error line. getInfo builds its text one line at a
 * time from the type's stats plus this item's own tier and durability, and it skips stats that are
 * zero or at their neutral value.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

/**
 * An item instance as the server sends it: the ColoredItem data (ItemType id, tint, durability,
 * style, stack size, price) plus its forge tier.
 */
public class Item extends ColoredItem {

	/** White, so an item the server sends without a colour is drawn untinted. */
	public static final int DEFAULT_COLOR = 0xFFFFFFFF;

	/**
	 * Forge tier of this instance rather than of its type; 0 keeps the tier line out of getInfo.
	 */
	public int tier = 0;

	public Item() {
		this.color = DEFAULT_COLOR;
	}

	public Item(ItemType type) {
		// Only the id comes from the type. Durability, style, quantity and price keep their
		// defaults, and color keeps the white that this() set.
		this();
		this.id = type.id;
	}

	/**
	 * Copies the six ColoredItem fields and tier. Color is copied here instead of taking the
	 * default, so this() is not called.
	 */
	public Item(Item other) {
		this.id = other.id;
		this.color = other.color;
		this.durability = other.durability;
		this.style = other.style;
		this.quantity = other.quantity;
		this.price = other.price;
		this.tier = other.tier;
	}

	/** The item's type, or null when the id names no ItemType. */
	public ItemType getType() {
		return ItemType.getItemTypeByItem(this);
	}

	/** A fresh Color each call, so callers may change its alpha. */
	public Color getColor() {
		return new Color(color);
	}

	public TextureRegion getIconFrame(float time) {
		ItemType type = getType();
		// An id with no type still gets an icon, so a slot holding an unknown id has something to
		// draw.
		if (type == null) return ItemType.getInvalidIcon();
		return type.getIconFrame(time);
	}

	public TextureRegion getIcon() {
		ItemType type = getType();
		if (type == null) return ItemType.getInvalidIcon();
		// The still icon depends on this item's style, while getIconFrame picks its frame by time
		// alone.
		return type.getIcon(style);
	}

	public Texture getTierIcon() {
		return ItemType.getTierIcon(tier);
	}

	/** The item's stats, one per line; only the nonzero ones are listed. */
	public String getInfo() {
		ItemType itemType = getType();
		if (itemType == null) return LM.ui("invalidItemType");
		String information = itemType.getDisplayName();
		// For consumables the damage line becomes "amount" with the minimum, or minimum / maximum
		// when maxDamage is set. For example, min 5 and max 8 give "amount: 5 / 8". Bows and
		// crossbows always get the element label with the minimum, even when they are consumable.
		if (itemType.minDamage > 0) {
			String damage = LM.ui(itemType.elementDamage) + ": " + itemType.minDamage;
			if (itemType.consumable) {
				damage = LM.ui("amount") + ": " + itemType.minDamage;
				if (itemType.maxDamage > 0)
					damage = LM.ui("amount") + ": " + itemType.minDamage + " / " + itemType.maxDamage;
			}
			if (itemType.weaponType.equals("bow") || itemType.weaponType.equals("cross")) {
				damage = LM.ui(itemType.elementDamage) + ": " + itemType.minDamage;
			}
			information += "\n" + damage;
		}
		// This line shows maxDamage under the extra element's label.
		if (itemType.extraElementDamage != null)
			information += "\n" + LM.ui(itemType.extraElementDamage) + ": " + itemType.maxDamage;

		if (itemType.defense > 0) information += "\n" + LM.ui("defense") + ": " + itemType.defense;
		if (itemType.bonusDefense > 0) information += "\n" + LM.ui("bDefense") + ": +" + itemType.bonusDefense;
		if (itemType.bonusMelee > 0) information += "\n" + LM.ui("bMelee") + ": +" + itemType.bonusMelee;
		if (itemType.bonusDistance > 0) information += "\n" + LM.ui("bDistance") + ": +" + itemType.bonusDistance;
		if (itemType.bonusMagic > 0) information += "\n" + LM.ui("bMagic") + ": +" + itemType.bonusMagic;
		if (itemType.bonusSpeed > 0) information += "\n" + LM.ui("bSpeed") + ": +" + itemType.bonusSpeed;
		// A multiplier of 1 changes nothing, so only values above 1 are listed.
		if (itemType.critMultiplier > 1)
			information += "\n" + LM.ui("critMultiplier") + ": " + itemType.critMultiplier;
		if (itemType.critChance > 0) information += "\n" + LM.ui("critChance") + ": " + itemType.critChance;
		if (itemType.classification > 0) information += "\n" + LM.ui("classification") + ": " + itemType.classification;
		if (tier > 0) information += "\n" + LM.ui("tier") + ": " + tier;
		if (itemType.hitRange > 1) information += "\n" + LM.ui("hitRange") + ": " + itemType.hitRange;
		if (itemType.capacity > 0) information += "\n" + LM.ui("capacity") + ": " + itemType.capacity;
		if (itemType.twoHand) information += "\nTwo hand";

		// Protections are listed whenever they are nonzero, so negative values show as well.
		if (itemType.protectIce != 0) information += "\n" + LM.ui("protectIce") + ": " + itemType.protectIce;
		if (itemType.protectFire != 0) information += "\n" + LM.ui("protectFire") + ": " + itemType.protectFire;
		if (itemType.protectDeath != 0) information += "\n" + LM.ui("protectDeath") + ": " + itemType.protectDeath;
		if (itemType.protectEarth != 0) information += "\n" + LM.ui("protectEarth") + ": " + itemType.protectEarth;
		if (itemType.protectEnergy != 0) information += "\n" + LM.ui("protectEnergy") + ": " + itemType.protectEnergy;
		if (itemType.protectHoly != 0) information += "\n" + LM.ui("protectHoly") + ": " + itemType.protectHoly;
		if (itemType.protectPhysical != 0) information += "\n" + LM.ui("protectPhysical") + ": " + itemType.protectPhysical;
		if (itemType.protectMana != 0) information += "\n" + LM.ui("protectMana") + ": " + itemType.protectMana;
		if (itemType.protectLife != 0) information += "\n" + LM.ui("protectLife") + ": " + itemType.protectLife;

		if (itemType.level > 0) information += "\n" + LM.ui("level") + ": " + itemType.level;
		if (itemType.magic > 0) information += "\n" + LM.ui("magic") + ": " + itemType.magic;
		if (!itemType.getConcatVocations().equals(""))
			information += "\n" + LM.ui("vocation") + ": " + itemType.getConcatVocations();

		// The type's durability only decides whether the line appears. The value shown is this
		// item's own durability: as charges when durabilityType is 0, and otherwise as a time
		// formatted by StaticTools.secondsToHMS.
		if (itemType.durability > 1) {
			if (itemType.durabilityType == 0) information += "\n" + LM.ui("charges") + ": " + durability;
			else information += "\n" + LM.ui("duration") + ": " + StaticTools.secondsToHMS(durability);
		}
		// The description is added only for types with a negative equipType and a non-empty
		// description.
		if (itemType.equipType < 0 && !itemType.description.equals("")) {
			information += "\n" + itemType.description;
		}
		return information;
	}
}
