package unnamed;

/**
 * A per-screen component of the session graph, handed out by AppComponentImpl
 * .screenComponentFactory(). No screen in the tree injects through it.
 */
public interface ScreenComponent extends AppComponentType {

    /** Marker type for the factory the session component hands out. */
    interface Factory {}
}
