/*
 * Loads each track named in shared/music.json as libGDX Music keyed by its name; if a name appears
 * twice, the earlier instance is disposed and the later one is kept.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class MusicBank {
	private HashMap<String, Music> musicByName;
	
	public MusicBank() {
		musicByName=new HashMap<String, Music>();
		
		String[] allMusic=StaticTools.getJson().fromJson(String[].class, Gdx.files.internal("shared/music.json"));
		for (String currentMusic : allMusic) {
			Music replaced = musicByName.put(currentMusic, Gdx.audio.newMusic(Gdx.files.internal("music/" + currentMusic + ".ogg")));
			if (replaced != null) replaced.dispose();
		}
	}
}
