package unnamed;

/**
 * Posted on the default EventBus when an editor tool panel's action runs.
 */
public class BuilderConfig {
}
