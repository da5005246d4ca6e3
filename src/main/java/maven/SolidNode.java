/*
 * Entity that overrides isMoving to always report false.
 */
package maven;

public final class SolidNode extends StatefulObject {
    @Override
    public final boolean isMoving() { return false; }
}
