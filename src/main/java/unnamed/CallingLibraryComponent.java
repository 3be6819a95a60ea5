package unnamed;

/**
 * The calling library's component as CallSdk hands it out; {@link CallingComponent} is the one
 * implementation, and callers cast to it to reach its providers.
 */
public interface CallingLibraryComponent {
}
