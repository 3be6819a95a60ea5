package unnamed;

/**
 * Application-level module of the service bindings (auth session manager, service status API). It keeps no state: its factories build each value from the graph's other bindings.
 */
public final class ServiceModule {
}
