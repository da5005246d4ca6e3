package maven;

/**
 * A door whose "open" property switches it to the open animation.
 */
public class Door extends StatefulObject
{
    private boolean open;

    public Door()
    {
        open = false;
    }

    @Override
    public final void applyProperties(EntityData properties)
    {
        open = properties.getBoolean("open", open);

        // Nothing here switches the animation back when the door closes.
        if (open)
        {
            animator.setAnimation("open");
        }

        super.applyProperties(properties);
    }
}
