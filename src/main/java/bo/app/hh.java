package bo.app;

/**
 * A list adapter of the older screens that BaseActivity keeps by name (cachedAdapters) to look at
 * when the network changes; the screens add no members to it.
 */
public interface hh {
}
