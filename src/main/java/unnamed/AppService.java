package unnamed;

/**
 * The type of ServiceLocator.instance: a built service graph (AuthComponent is the one the
 * program builds). Callers cast it to the graph they need.
 */
public interface AppService {
}
