/*
 * Keeps client settings in one libGDX Preferences store, with getters returning a fixed default
 * while a key is unset. Each setter writes through and flushes at once, so a crash right after a
 * change loses nothing. Hotkey and slot-key strings are stored under keys that end in the
 * character name. Their getters read only a cached copy, so loadHotkeyByCharacter must run for a
 * character before getHotkey or getSlotkeys return that character's saved values.
 */
package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Persistent client settings kept in a libGDX Preferences file; every setter flushes at once.
 * Hotkeys and slot keys are stored per character and read through a cache that
 * loadHotkeyByCharacter fills.
 */
public class Prefs {

	private final Preferences prefs;

	/**
	 * Cached strings for the character last loaded or saved; "[]" until then.
	 */
	private String hotkey = "[]";
	private String slotkeys = "[]";

	public Prefs() {
		prefs = Gdx.app.getPreferences("helmo-settings");
	}

	/**
	 * Flushing on every put persists the change immediately; each setter call therefore costs a
	 * write.
	 */
	private void putFloat(String key, float value) {
		prefs.putFloat(key, value);
		prefs.flush();
	}

	private void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public float getZoomUi() {
		return prefs.getFloat("zoomUi", 1f);
	}

	public void setZoomUi(float zoomUi) {
		putFloat("zoomUi", zoomUi);
	}

	public float getZoomJoy() {
		return prefs.getFloat("zoomJoy", 1f);
	}

	public void setZoomJoy(float zoomJoy) {
		putFloat("zoomJoy", zoomJoy);
	}

	public float getZoom() {
		// Default 0 means no extra zoom: GameCamera subtracts this value from its base zoom.
		return prefs.getFloat("zoom", 0f);
	}

	public void setZoom(float zoom) {
		putFloat("zoom", zoom);
	}

	public float getFontGame() {
		return prefs.getFloat("fontGame", 1f);
	}

	public void setFontGame(float fontGame) {
		putFloat("fontGame", fontGame);
	}

	public float getSfxVolume() {
		return prefs.getFloat("sfxVolume", 100f);
	}

	public void setSfxVolume(float sfxVolume) {
		putFloat("sfxVolume", sfxVolume);
	}

	public float getMasterVolume() {
		return prefs.getFloat("masterVolume", 1f);
	}

	public float getAlphaAnimation() {
		return prefs.getFloat("alphaAnimation", 1f);
	}

	public void setAlphaAnimation(float alphaAnimation) {
		putFloat("alphaAnimation", alphaAnimation);
	}

	/** 0 English, 1 Portuguese (the order of SettingsWindow's language list). */
	public int getChosenLanguageRaw() {
		// LanguageSpecificMessageManager uses only values from 1 up to its language count, and
		// only when that language has a ui.json; any other value loads English.
		return prefs.getInteger("language", 0);
	}

	public void setChosenLanguage(int language) {
		prefs.putInteger("language", language);
		prefs.flush();
	}

	/** 0 AWSD, 1 Arrows, 2 Numpad. */
	public int getMovKey() {
		// ControlsManager binds 1 and 2 explicitly; every other stored value falls back to AWSD.
		return prefs.getInteger("movKey", 0);
	}

	public void setMovKey(int movKey) {
		prefs.putInteger("movKey", movKey);
		prefs.flush();
	}

	public boolean getMiniMap() {
		return prefs.getBoolean("miniMap", true);
	}

	public void setMiniMap(boolean miniMap) {
		putBoolean("miniMap", miniMap);
	}

	public boolean getShowChat() {
		return prefs.getBoolean("showChat", true);
	}

	public void setShowChat(boolean showChat) {
		putBoolean("showChat", showChat);
	}

	public boolean getJoystick() {
		return prefs.getBoolean("joystick", true);
	}

	public void setJoystick(boolean joystick) {
		putBoolean("joystick", joystick);
	}

	public boolean getTouchpad() {
		return prefs.getBoolean("touchpad", false);
	}

	public void setTouchpad(boolean touchpad) {
		putBoolean("touchpad", touchpad);
	}

	public boolean getClickMapMov() {
		return prefs.getBoolean("clickMapMov", true);
	}

	public void setClickMapMov(boolean clickMapMov) {
		putBoolean("clickMapMov", clickMapMov);
	}

	public boolean getAmbientLights() {
		return prefs.getBoolean("ambientLights", true);
	}

	public void setAmbientLights(boolean ambientLights) {
		putBoolean("ambientLights", ambientLights);
	}

	public boolean getRingBars() {
		return prefs.getBoolean("ringBars", false);
	}

	public void setRingBars(boolean ringBars) {
		putBoolean("ringBars", ringBars);
	}

	public boolean getShowSkill() {
		return prefs.getBoolean("showSkill", true);
	}

	public void setShowSkill(boolean showSkill) {
		putBoolean("showSkill", showSkill);
	}

	public boolean getShowHit() {
		return prefs.getBoolean("showHit", true);
	}

	public void setShowHit(boolean showHit) {
		putBoolean("showHit", showHit);
	}

	public boolean getHighLightTarget() {
		return prefs.getBoolean("highLightTarget", true);
	}

	public void setHighLightTarget(boolean highLightTarget) {
		putBoolean("highLightTarget", highLightTarget);
	}

	public boolean getShowExpHour() {
		return prefs.getBoolean("showExpHour", false);
	}

	public void setShowExpHour(boolean showExpHour) {
		putBoolean("showExpHour", showExpHour);
	}

	public String getEmail() {
		return prefs.getString("email", "");
	}

	public void setEmail(String email) {
		prefs.putString("email", email);
		prefs.flush();
	}

	/** Reads the hotkeys and slot keys saved for this character into the cache ("[]" when none). */
	public void loadHotkeyByCharacter(String name) {
		// A character with nothing saved gets "[]", which also replaces the previous character's
		// cached values.
		hotkey = prefs.getString("hotkey_" + name, "[]");
		slotkeys = prefs.getString("slotkeys_" + name, "[]");
	}

	public String getHotkey() {
		return hotkey;
	}

	public void setHotkey(String name, String json) {
		prefs.putString("hotkey_" + name, json);
		prefs.flush();
		// The cache is updated along with the store, so getHotkey returns the new value without
		// another load.
		hotkey = json;
	}

	public String getSlotkeys() {
		return slotkeys;
	}

	public void setSlotkeys(String name, String json) {
		prefs.putString("slotkeys_" + name, json);
		prefs.flush();
		slotkeys = json;
	}
}
