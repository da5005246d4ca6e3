package com.lantalio.helmo.tools.npcdialogs;

import java.util.ArrayList;

/**
 * One NPC dialog of a language file: the title, the text, and the answers the player can choose.
 */
public class NpcDialog {
	/**
	 * Fields start empty rather than null.
	 */
	public String name = "";
	public String message = "";
	public ArrayList<String> choices = new ArrayList<String>();

	public NpcDialog() {
	}
}
