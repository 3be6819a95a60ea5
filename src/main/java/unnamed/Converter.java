package unnamed;

/**
 * A test step plus a conversion of the same input.
 */
public interface Converter<T, V> {

    boolean test(T t);

    /**
     * Gets a result.
     *
     * @return a result
     */
    V convert(T t);
}
