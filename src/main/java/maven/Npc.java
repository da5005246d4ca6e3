/*
 * Entity whose isSleeping and isMovable both always return true.
 */
package maven;

public final class Npc extends StatefulObject {
    @Override
    public final boolean isSleeping() {
        return true;
    }

    @Override
    public final boolean isMovable() {
        return true;
    }
}
