package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.EnumMap;
import java.util.HashMap;

import com.lantalio.helmo.tools.npcdialogs.NpcDialog;

import maven.MainGame;
import maven.MessageBundle;

/**
 * Texts of the chosen language. Each category is one file lang/<language>/<category>.json holding a
 * MessageBundle; NPC dialogs are in lang/<language>/npcdialogs/<prefix>.json, a map from dialog id
 * to NpcDialog. A text the chosen language lacks is taken from English. An unknown key gives NOT_FOUND.
 */
public class LanguageSpecificMessageManager {

	public enum Cat {
		UI("ui"), CHAT("chat"), ERROR("error"), ITEM_NAMES("item_names"), ITEM_DESCS("item_descs");

		private final String file;

		Cat(String file) {
			this.file = file;
		}
	}

	/** Returned for a key the language files lack. */
	public static final String NOT_FOUND = "KEY NOT FOUND!";

	/** Folder names of the languages, in the order of Prefs.getChosenLanguageRaw(). */
	private static final String[] LANGUAGES = { "en", "pt" };

	private final Json json = new Json();
	private final EnumMap<Cat, HashMap<String, String>> messages = new EnumMap<Cat, HashMap<String, String>>(Cat.class);
	private final HashMap<String, HashMap<String, NpcDialog>> npcDialogs = new HashMap<String, HashMap<String, NpcDialog>>();
	/**
	 * English until reloadWithNewLanguage runs; getMessage needs that call first, since messages
	 * starts with no categories.
	 */
	private String language = LANGUAGES[0];

	public LanguageSpecificMessageManager() {
		// With unknown fields not ignored, a misspelt field in a language file throws instead of
		// being skipped.
		json.setIgnoreUnknownFields(false);
	}

	/** Loads every category again in the language chosen in Prefs. */
	public void reloadWithNewLanguage() {
		int chosen = MainGame.getInstance().getPrefs().getChosenLanguageRaw();
		language = LANGUAGES[0];
		// An index out of range, or a language with no ui.json, falls back to English; 0 is
		// English already.
		if (chosen > 0 && chosen < LANGUAGES.length && Gdx.files.internal("lang/" + LANGUAGES[chosen] + "/ui.json").exists()) {
			language = LANGUAGES[chosen];
		}
		messages.clear();
		// Dialogs cached in the old language are dropped and loaded again on next use.
		npcDialogs.clear();
		for (Cat cat : Cat.values()) {
			// English first, then the chosen language over it: a text it lacks stays English.
			HashMap<String, String> map = new HashMap<String, String>();
			for (String lang : new String[] { LANGUAGES[0], language }) {
				FileHandle file = Gdx.files.internal("lang/" + lang + "/" + cat.file + ".json");
				if (file.exists()) {
					MessageBundle bundle = json.fromJson(MessageBundle.class, file);
					if (bundle.messages != null) {
						map.putAll(bundle.messages);
					}
				}
			}
			messages.put(cat, map);
		}
	}

	public String getMessage(Cat category, String key) {
		String message = messages.get(category).get(key);
		return message == null ? NOT_FOUND : message;
	}

	/**
	 * The dialog with this id in the prefix's file; an unknown one has the id as its name and
	 * NOT_FOUND as its message.
	 */
	@SuppressWarnings("unchecked")
	public NpcDialog getNpcDialogById(String prefix, String id) {
		HashMap<String, NpcDialog> dialogs = npcDialogs.get(prefix);
		if (dialogs == null) {
			dialogs = new HashMap<String, NpcDialog>();
			// English first, then the chosen language's dialogs over it.
			for (String lang : new String[] { LANGUAGES[0], language }) {
				FileHandle file = Gdx.files.internal("lang/" + lang + "/npcdialogs/" + prefix + ".json");
				if (file.exists()) {
					// The second class gives the value type, so each entry is read as an
					// NpcDialog.
					dialogs.putAll(json.fromJson(HashMap.class, NpcDialog.class, file));
				}
			}
			npcDialogs.put(prefix, dialogs);
		}
		NpcDialog dialog = dialogs.get(id);
		if (dialog == null) {
			// Built anew on each miss and never cached, so a caller may change it freely.
			dialog = new NpcDialog();
			dialog.name = id;
			dialog.message = NOT_FOUND;
		}
		return dialog;
	}
}
