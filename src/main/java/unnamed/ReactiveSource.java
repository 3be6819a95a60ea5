package unnamed;

/**
 * The emitter a generator receives: a type that names what it emits. Its implementations carry
 * their own emit and dispose members.
 */
public interface ReactiveSource<T> {
}
