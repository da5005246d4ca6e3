package maven;

/**
 * Source with methods to check its state or return the fetched value.
 * @param <T> the type of the fetched value
 */
public interface Source<T> {
	/** @return true when a value is ready **/
	public boolean isReady();
	/** @return true when the source is closed **/
	public boolean isClosed();
	/** @return the value **/
	public T get();
}
