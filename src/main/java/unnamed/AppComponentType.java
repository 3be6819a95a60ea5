package unnamed;

/**
 * Common type of the per-screen components (CallComponent, HomeComponent, ChatShareComponent, ...)
 * that a screen builds from the application graph and keeps for its own injection.
 */
public interface AppComponentType {
}
