package maven;

/**
 * Adds nothing to MovingCreature.
 */
public final class PlainMarker extends MovingCreature {
}
