/*
 * A stateful object that reports itself as both sleeping and movable.
 */
package maven;

public final class BankerNpc extends StatefulObject
{
    @Override
    public final boolean isSleeping()
    {
        return true;
    }

    @Override
    public final boolean isMovable()
    {
        return true;
    }
}
