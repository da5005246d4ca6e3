/*
 * An unchecked exception carrying a connection failure message and its cause.
 */
package maven;

public class ConnectionException extends RuntimeException {
	
	public ConnectionException(String message, Throwable cause){
		super(message, cause);
	}
}
