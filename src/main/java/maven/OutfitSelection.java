/*
 * Holds an outfit choice parsed from "id|hidden|frozen" text and resolves it to an Outfit
 * constant; serialize writes the same form back.
 */
package maven;

public final class OutfitSelection {
    private String outfitId;
    public Outfit outfit;
    public boolean hidden = false;
    public boolean frozen = false;

    public OutfitSelection(String serializedString) {
        load(serializedString);
    }

    public final void load(String serializedString) {
        if (!serializedString.equals("")) {
            String[] info = serializedString.split("\\|");
            outfitId = info[0];
            // parseBoolean treats anything other than "true", ignoring case, as false.
            hidden = Boolean.parseBoolean(info[1]);
            frozen = Boolean.parseBoolean(info[2]);
        }
        else {
            // Empty input falls back to the citizen outfit, visible and unfrozen.
            outfitId = "citizen";
            hidden = false;
            frozen = false;
        }
        // An unknown id leaves outfit null.
        outfit = Outfit.getById(outfitId);
    }

    /**
     * The three-field form load reads.
     */
    public final String serialize() {
        return outfitId + "|" + hidden + "|" + frozen;
    }
}
