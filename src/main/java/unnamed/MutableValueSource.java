package unnamed;

/**
 * A source of values that can be read and set.
 *
 * @param <T> Any value type.
 */
public interface MutableValueSource<T> extends SyncedMessageFlow<T>, MutableValueStream<T> {

	/**
	 * @return The current value.
	 */
	@Override
	T getValue();

	/**
	 * Sets a new value.
	 *
	 * @param value
	 * 		The new value.
	 */
	void setValue(T value);

	/**
	 * @return True if the two values are considered equivalent.
	 */
	boolean areEquivalent(T newValue, T oldValue);

}
