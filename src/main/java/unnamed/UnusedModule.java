package unnamed;

/**
 * Session-level module that AppComponentImpl takes and does not read; SessionManager passes null.
 */
public final class UnusedModule {
}
