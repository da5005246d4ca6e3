/*
 * Final ring variant that adds nothing to ActivatableRing's activation handling.
 */
package maven;

public final class ActivatableCircle extends ActivatableRing {
}
