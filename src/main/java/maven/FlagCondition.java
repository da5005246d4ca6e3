/*
 * Answers a message check by comparing whether the player has a named flag with the expected flag
 * value.
 */
package maven;

public final class FlagCondition extends ObjectBehavior
{
    private String flagName;
    private String requiredState;
    private boolean expectedFlag;

    public FlagCondition(GameObject object, String flag, String state, boolean flagState)
    {
        super(object);
        this.flagName = flag;
        this.requiredState = state;
        this.expectedFlag = true;
    }

    @Override
    public final boolean handleMessage(String input)
    {
        boolean success = MainGame.getInstance().getPlayerState().getFlags().hasFlag(flagName) == expectedFlag;

        // An empty input tests only the flag; any other input must also equal requiredState, so
        // "x" fails when requiredState is "y".
        if (!input.equals(""))
        {
            success = MainGame.getInstance().getPlayerState().getFlags().hasFlag(flagName) == expectedFlag && input.equals(requiredState);
        }

        return success;
    }
}
