package unnamed;

/**
 * Posted on the default EventBus when an editor tool panel is to be closed; payload is what the
 * panel hands back (null when nothing).
 */
public class DismissEvent {
    public final Object payload;

    public DismissEvent(Object payload) {
        this.payload = payload;
    }
}
