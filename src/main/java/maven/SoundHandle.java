/*
 * Tracks one looping instance of a named sound from SoundBank and keeps the instance id that pan,
 * pitch and stop need. The id starts at -1 and changeSound sets it back to -1, so calls made
 * before play pass -1 to SoundBank.
 */
package maven;

public final class SoundHandle {
	private String soundName;
	private long instanceId;

	public SoundHandle(String theSoundname) {
		soundName=theSoundname;
		instanceId=-1;
	}

	public final void play(float volume,float pitch,float pan) {
		// Each call starts a new loop and overwrites the id, so the earlier loop is stopped first.
		MainGame.getInstance().getSoundBank().stopSound(soundName, instanceId);
		instanceId= MainGame.getInstance().getSoundBank().loopSound(soundName, volume, pitch, pan);
	}

	public final void setPan(float pan,float volume) {
			MainGame.getInstance().getSoundBank().setSoundPan(soundName, instanceId, pan, volume);
	}
	public final void setPitch(float pitch) {
			MainGame.getInstance().getSoundBank().setSoundPitch(soundName, instanceId, pitch);
	}
	public final void stop() {
			MainGame.getInstance().getSoundBank().stopSound(soundName, instanceId);
	}

	/**
	 * The current loop is stopped while its id still belongs to the old name, since after the
	 * switch that id is no longer kept.
	 */
	public final void changeSound(String newSound) {
		MainGame.getInstance().getSoundBank().stopSound(soundName, instanceId);
		soundName=newSound;
		instanceId=-1;
	}
}
