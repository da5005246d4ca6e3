/*
 * Adds no members to MovingCreature and cannot be subclassed.
 */
package maven;

public final class Wizard extends MovingCreature {
}
