/*
 * Keeps an open flag that selects the "open" or "default" animation each time properties are
 * applied.
 */
package maven;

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
        // A missing "open" key keeps the current state.
        open = properties.getBoolean("open", open);

        // A closed door goes back to the default animation.
        if (open)
        {
            animator.setAnimation("open");
        }
        else
        {
            animator.setAnimation("default");
        }

        super.applyProperties(properties);
    }
}
