package unnamed;

/**
 * Session-level module of the magic-words bindings. It keeps no state.
 */
public final class MagicWordsModule {
}
