/*
 * Static helpers shared across the game: one Json and one Random instance, linear interpolation,
 * an approximate square root, text labels for class and promotion codes, time and number
 * formatting, string case and underscore conversion, a fixed colour palette and a SHA-256 based
 * hash. Every member is static, so the Json and Random objects are shared by all callers.
 */
package com.lantalio.helmo.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class StaticTools {
	
	private static final Json json = new Json();
	
	private static final Random random = new Random();
	
/**
 * Palette of 35 colours indexed 0 to 34 and read through getColor; adding or reordering entries
 * changes which colour an existing id maps to.
 */
public static final Color[] COLORS = new Color[]{ 
		Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY, Color.BLACK,	         
		Color.BLUE, Color.NAVY, Color.ROYAL, Color.SLATE, Color.SKY, Color.CYAN, Color.TEAL, Color.GREEN, Color.CHARTREUSE,
		Color.LIME, Color.FOREST, Color.OLIVE, Color.YELLOW, Color.GOLD, Color.GOLDENROD, 
		Color.ORANGE, Color.BROWN, Color.TAN, Color.FIREBRICK, Color.RED, Color.SCARLET, 
		Color.CORAL, Color.SALMON, Color.PINK, Color.MAGENTA, Color.PURPLE, Color.VIOLET, Color.MAROON,	
		new Color(0.627f, 0.412f, 0.071f, 1f), new Color(0.843f,0.824f,0.275f,1f)};
	
	public static Json getJson() {
		return json;
	}

	public static Random getRandom() {
		return random;
	}
	
	/**
	 * Inverse of singleDimensionLerp: start 10, end 20, value 15 gives 0.5; start equal to end
	 * divides by zero and yields infinity or NaN.
	 */
	public static float singleDimentionLerpFraction(double start, double end, double value) {
		return (float) ((value - start) / (end - start));
	}
	
	public static float singleDimensionLerp(double start, double end, double fraction) {
		return (float) (start + (end - start) * fraction);
	}

	/**
	 * Steps upward by 0.1 and returns the last step whose square does not exceed number, so 10
	 * gives about 3.1; when number/2 is 1 or less the loop never runs and 0 is returned.
	 */
	public static float imperfectSqrt(int number) {
		float last = 1f;
		for (float i = 1; i < number/2f; i+=0.1f) {
			if (i*i > number) return last;
			last = i;
		}
		return 0;
	}
	
	// eu sei mô feio esse ngc das string no parametro waea

	public static String vocationToStr(String classe) {
		String vocacao = "";
		// Any code other than "0", "1" or "2" falls to Sorcerer; a null code throws from the
		// String switch.
		switch (classe) {
			case "0":
				vocacao = "Warrior";
				break;
			case "1":
				vocacao = "Archer";
				break;
			case "2":
				vocacao = "Healer";
				break;
			default:
				vocacao = "Sorcerer";
				break;
		}
        return vocacao;
	}

	public static String promoToStr(String promo, String classe) {
		String vocacao="";
		// Class "0" always gets an empty title whatever the promotion; other classes map promo "0"
		// to "2" to a title and anything else to Master.
		switch (promo) {
			case "0":
				if (classe.equals("0"))
					vocacao = "";
				else vocacao = "Elite";
				break;
			case "1":
				if (classe.equals("0"))
					vocacao= "";
				else vocacao = "Royal";
				break;
			case "2":
				if (classe.equals("0")) vocacao="";
				else vocacao = "Elder";
				break;
			default:
				if (classe.equals("0")) vocacao="";
				else vocacao = "Master";
				break;
		}
        return vocacao;
	}

    public static String secondsToHMS(int secondsp) {

		String cool = "";
	    int hours, minutes, seconds;

        // 3725 seconds gives hours 1, minutes 2, seconds 5, printed as "1h02"; more than 10 hours
        // prints only hours, and under an hour the same rule applies to minutes and seconds.
        hours = secondsp / 60/ 60;

		minutes = secondsp / 60 % 60;
		seconds = secondsp % 60;
		if (hours > 0) {
			if (hours > 10)
			cool = String.format("%02dh",hours);
			else 
				cool = String.format("%01dh%02d",hours, minutes);

        } else if (minutes > 0)
        {
			if (minutes > 10)
				cool = String.format("%02dm",minutes);
			else 
			cool = String.format("%01dm%02d", minutes, seconds);
		} else {
			cool = String.format("%02ds",seconds);
		
				
		}
	    return cool;
	}
	/**
	 * Converts time (in milliseconds) to string based on format: HH:mm:ss
	 *
	 * @param millis time in milliseconds
	 * @return HH:mm:ss based on milliseconds.
	 */
	public static String millisToHMS(long millis) {
		if (millis < 0) return null;
		String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
		// Subtracts each whole unit before taking the next, so 3,725,000 ms becomes "01:02:05";
		// negative input returns null earlier.
		long hours, minutes, seconds;
		String str = "";
		hours = TimeUnit.MILLISECONDS.toHours(millis);
		millis -= TimeUnit.HOURS.toMillis(hours);
		minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
		millis -= TimeUnit.MINUTES.toMillis(minutes);
		seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
		str = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		return str;
	}
	
	
	public static String splitToUnderLine(String palavra){

		palavra = palavra.trim().toLowerCase();
	    String nomepadronizado = "";
	    // Consecutive spaces leave empty parts, so "big  fox" becomes "big__fox".
	    String[] parts = palavra.split(" ");
		
	    for (int x = 0; x < parts.length; x++){
			if (parts.length > (x+1))
				nomepadronizado += parts[x].trim().substring(0)+"_";
			else
				nomepadronizado += parts[x].trim();
		}
		nomepadronizado = nomepadronizado.trim();

		return nomepadronizado;
	}
	
	public static String UpperCaseWords(String palavra, String delimitador){

		palavra = palavra.trim().toLowerCase();
	    String nomepadronizado = "";
	    // The delimiter is a regular expression; parts longer than one character are capitalised
	    // and followed by a space, single characters are appended uppercased with no space.
	    String[] parts = palavra.split(delimitador);
		
	    for (int x = 0; x < parts.length; x++){
	        if (parts[x].length() > 1)
	            nomepadronizado += parts[x].substring(0, 1).toUpperCase() + parts[x].substring(1) + " ";
	        else
	            nomepadronizado += parts[x].toUpperCase();
	    }
	    nomepadronizado = nomepadronizado.trim();

	    return nomepadronizado;
	}
	
	public static Color getColor(int id){
		// Out-of-range ids get a fresh opaque white Color rather than a shared palette entry.
		if (id >= 0 && id < COLORS.length) return COLORS[id];
		else return new Color(1,1,1,1);
	}

	public static String formatFloat(double valor) {

		// No fraction digits, so 1234567.6 rounds to "1,234,568", using the default locale's
		// grouping symbol.
		String pattern = "#,###,###,###,###";
		DecimalFormat decimalFormat =  new DecimalFormat(pattern);
		return decimalFormat.format(valor);
	}

		public static String gerarHash(String senha) {
		try {
		  MessageDigest md = MessageDigest.getInstance("SHA-256");
		  // Password bytes use the platform default charset, and the digest is turned back into a
		  // String before Base64 encoding, so the result depends on that charset.
		  byte messageDigest[] = md.digest(senha.getBytes());
		  return Base64Coder.encodeString(new String(messageDigest));
		} catch (NoSuchAlgorithmException e) {
		  e.printStackTrace();
		  return null;
		}
	}
}
