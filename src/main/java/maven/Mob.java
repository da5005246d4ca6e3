/*
 * Moving creature that is always attackable and always movable.
 */
package maven;

public final class Mob extends MovingCreature {
    @Override
    public final boolean isAttackable() {
        return true;
    }

    @Override
    public final boolean isMovable() { return true; }
}
