/*
 * Entity that overrides isMoving to always report true.
 */
package maven;

public final class NonBlockingNode extends StatefulObject {
    @Override
    public final boolean isMoving() { return true; }
}
