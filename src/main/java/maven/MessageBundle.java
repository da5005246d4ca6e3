/*
 * Wraps a string-to-string messages map that stays null until it is assigned.
 */
package maven;

import java.util.HashMap;

public class MessageBundle {
	public HashMap<String, String> messages;
}
