package unnamed;

/**
 * View state of the hub list: whether the hub screen is in the foreground (cleared when
 * HubFragment pauses).
 */
public class HubViewState {
    public boolean foreground;
}
