package com.lantalio.helmo.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Cooldown overlay actor of a hotkey slot; its size, position and colour are set by the slot.
 */
public class CooldownTimer extends Actor {

	private final boolean clockwise;

	/**
	 * The direction is fixed at construction; there is no setter.
	 */
	public CooldownTimer(boolean clockwise) {
		this.clockwise = clockwise;
	}
}
