package unnamed;

/**
 * Session-level module of the calling bindings. It keeps no state.
 */
public final class CallingModule {
}
