package unnamed;

/**
 * Adds no members; only names ReactiveSource for one type.
 */
public interface TypedCallback<T> extends ReactiveSource<T> {}
