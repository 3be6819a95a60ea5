package unnamed;

/**
 * Session-level module of AppComponentImpl (the logged-in graph): the authenticated HTTP clients, the push registration API and the APIs built on them. It keeps no state.
 */
public final class AdModule {
}
