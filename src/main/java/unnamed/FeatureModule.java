package unnamed;

/**
 * Application-level module of the feature bindings. It keeps no state.
 */
public final class FeatureModule {
}
