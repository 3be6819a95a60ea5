package unnamed;

/**
 * Common type of the graphs a screen builds its own component from (the session graph
 * AppComponent, LoginFlowProvider): activities receive it in createScreenComponent /
 * injectActivityComponent.
 */
public interface LoginFlowBase {
}
