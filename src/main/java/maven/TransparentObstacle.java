/*
 * A stateful object that answers true when asked whether it is moving.
 */
package maven;

public final class TransparentObstacle extends StatefulObject
{
    @Override
    public final boolean isMoving()
    {
        return true;
    }
}
