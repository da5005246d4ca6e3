package maven;

/**
 * Text checks for names typed by the player.
 */
public class StringUtils {

	/** True when text is at most maxLength characters long and every character is in allowedChars. */
	public static boolean isStringValid(String text, String allowedChars, int maxLength) {
		// A null text throws here; an empty one passes. The length is counted in UTF-16 chars.
		if (text.length() > maxLength) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (allowedChars.indexOf(text.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
}
