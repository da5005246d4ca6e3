/*
 * Loads each sound named in shared/sounds.json into memory, keyed by its name, and forwards play,
 * loop, pan, pitch and stop calls to the sound with that name. Null, empty or unknown names are
 * ignored, and play and loop return -1 for them. Volumes passed to play, loop and pan are scaled
 * by effectiveVolume.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class SoundBank {
	private HashMap<String, Sound> soundsByName;

	public SoundBank() {
		soundsByName = new HashMap<String, Sound>();
		String[] allSounds=StaticTools.getJson().fromJson(String[].class, Gdx.files.internal("shared/sounds.json"));
		for(String singleSound: allSounds) {			        	
			Sound sound=Gdx.audio.newSound(Gdx.files.internal("sounds/"+singleSound+".ogg"));
			soundsByName.put(singleSound,sound);
		}
      
	}
	/**
	 * Every other method checks this first, so no lookup runs for a name that was not loaded.
	 */
	public final boolean hasSound(String name) {
		if(name==null||name.equals("")) {
			return false;
		} else {
			return soundsByName.containsKey(name);			
		}
		
	}
	public final long playSound(String name, float volume,float pitch
			,float pan) {
		if(hasSound(name)) {
			// Example: a master volume of 0.5 and an SFX volume of 80 give 0.5 * 80 / 100 = 0.4,
			// so a requested volume of 1 plays at 0.4.
			return soundsByName.get(name).play(volume*effectiveVolume(), pitch, pan);
		} else {
			return -1;
		}
	}
	public final long loopSound(String name, float volume,float pitch
			,float pan) {
		if(hasSound(name)) {
			return soundsByName.get(name).loop(volume*effectiveVolume(), pitch, pan);
		} else {
			return -1;
		}
	}
	public final void setSoundPan(String name,long soundId,float pan,float volume) {
		if(hasSound(name))
			soundsByName.get(name).setPan(soundId, pan, volume*effectiveVolume());
		
	}
	public final void setSoundPitch(String name,long soundId,float pitch) {
		if(hasSound(name))
			soundsByName.get(name).setPitch(soundId, pitch);
		
	}
	public final void stopSound(String name,long soundId) {
		if(hasSound(name))
			soundsByName.get(name).stop(soundId);
		
	}

	/**
	 * Master volume multiplied with SFX volume, divided by 100
	 */
	private static float effectiveVolume() {
		return MainGame.getInstance().getPrefs().getMasterVolume() * MainGame.getInstance().getPrefs().getSfxVolume() / 100f;
	}
}
