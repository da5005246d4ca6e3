package maven;

import java.io.IOException;

/**
 * Thrown when a map folder has invalid entries.
 */
public class InvalidMapFolderException extends IOException
{
	/**
	 * Fixed serial id keeps serialized forms compatible across builds.
	 */
	private static final long serialVersionUID = 5041635259786840187L;

	/**
	 * Default message used when no specific cause is given.
	 */
	public InvalidMapFolderException () {super("The map folder has invalid entries.");}

	public InvalidMapFolderException (String message) {super(message);}
}
