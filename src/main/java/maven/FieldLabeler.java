package maven;

import java.lang.reflect.Field;

/**
 * Supplies a name for a reflected field.
 */
public interface FieldLabeler {
	/**
	 * Returns the name used for the given field.
	 */
	String labelFor(Field field);
}
