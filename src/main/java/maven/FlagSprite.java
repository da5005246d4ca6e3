/*
 * A render behavior that draws a named sprite over its owner while the player's flag state matches
 * the expected value.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class FlagSprite extends ObjectBehavior
{
    private String flagName;
    private String spriteName;
    private boolean expectedFlag;

    public FlagSprite(GameObject object, String flag, String sprite, boolean flagState)
    {
        super(object);
        this.flagName = flag;
        this.spriteName = sprite;
        this.expectedFlag = flagState;
    }

    /**
     * This shorter form draws the sprite while the flag is set.
     */
    public FlagSprite(GameObject object, String flag, String sprite)
    {
        this(object, flag, sprite, true);
    }

    @Override
    public final boolean preRender(SpriteBatch batch, boolean flipX)
    {
        // Mirrored passes draw nothing and report false.
        if (flipX)
        {
            return false;
        }

        boolean flagMatches = MainGame.getInstance().getPlayerState().getFlags().hasFlag(flagName) == expectedFlag;

        if (flagMatches)
        {
            this.drawAnimation(batch, spriteName, MainGame.getElapsedTime());
        }

        // The return value reports whether the sprite was drawn.
        return flagMatches;
    }
}
