package com.lantalio.helmo.tools;

/**
 * Timer object a creature holds; nothing reads it yet.
 */
public class NewTimer {

	/**
	 * No state and no behaviour; creating one has no effect.
	 */
	public NewTimer() {
	}
}
