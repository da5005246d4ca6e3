package com.lantalio.helmo.tools.mechanic.movement;

/**
 * Movement state of a creature.
 */
public class Movement {
}
