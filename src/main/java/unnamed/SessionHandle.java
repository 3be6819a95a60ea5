package unnamed;

/**
 * The component a screen builds its own component from: the application graph as the screens see
 * it. Screens cast it to the graph interface whose builder they need (AppComponent,
 * LoginFlowProvider, SessionComponent).
 */
public interface SessionHandle {
}
