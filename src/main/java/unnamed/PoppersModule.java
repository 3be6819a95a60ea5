package unnamed;

/**
 * Session-level module of the poppers bindings. It keeps no state.
 */
public final class PoppersModule {
}
