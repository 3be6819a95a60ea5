package unnamed;

/** Where a registered listener of ContactEventRegistry is called. */
public enum DispatchMode {
    /** On the thread that published the change. */
    POSTING,
    /** On the main thread. */
    MAIN_THREAD
}
