/*
 * Answers a message check from an openable object's opened state, optionally also matching the
 * input against a required state string.
 */
package maven;

public final class OpenCondition extends ObjectBehavior
{
    private Openable openable = null;
    private String requiredState;

    public OpenCondition(Openable object, String state)
    {
        super(object);
        this.requiredState = state;
        openable = object;
    }

    @Override
    public final boolean handleMessage(String input)
    {
        boolean success = openable.isOpened();

        // Empty input tests only the opened state.
        if (!input.equals(""))
        {
            success = openable.isOpened() && input.equals(requiredState);
        }

        return success;
    }
}
