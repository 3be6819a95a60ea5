/*
 * Creates an AwaitableJob whose initial locked flag is forced to false whenever bit 0 of flags is
 * set.
 */
package unnamed;

public final class LockFactory
{
    public static final CancelledMarker NO_OWNER = new CancelledMarker("NO_OWNER");

    public static CoroutineJob create(boolean locked, int flags) {
        if ((flags & 1) != 0) {
            locked = false;
        }
        return new AwaitableJob(locked);
    }
}
