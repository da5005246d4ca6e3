package maven;

/**
 * Provides access to the rolling state of an entity.
 */
public interface Rollable
{
								/**
								 * Returns if this entity is rolling.
								 *
								 * @return Returns {@code true} when the entity is rolling, and {@code false} otherwise.
								 */
	public boolean isRolling ();
}
