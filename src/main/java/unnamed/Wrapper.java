package unnamed;

/**
 * Keeps the host activity passed at construction.
 */
public abstract class Wrapper<T extends HostActivity> {

    public final HostActivity inner;

    public Wrapper(HostActivity inner) {
        this.inner = inner;
    }
}
