package unnamed;

/**
 * Keeps one row's swipe state in the list's SwipeState under the row's key; a row that starts to
 * open closes the other open rows when only one may be open.
 */
public final class DragStateListener implements RevealSwipeLayout.DragStateChangeListener {
    public final RevealSwipeLayout.SwipeState swipeState;
    public final String id;
    public final RevealSwipeLayout layout;

    public DragStateListener(RevealSwipeLayout.SwipeState swipeState, String id, RevealSwipeLayout layout) {
        this.swipeState = swipeState;
        this.id = id;
        this.layout = layout;
    }

    @Override
    public void onDragStateChanged(int state) {
        swipeState.states.put(id, state);
        if (swipeState.openOnlyOne && (state == RevealSwipeLayout.STATE_OPENING || state == RevealSwipeLayout.STATE_DRAGGING)) {
            synchronized (swipeState.layouts) {
                for (java.util.Map.Entry<String, RevealSwipeLayout> entry : swipeState.layouts.entrySet()) {
                    if (!entry.getKey().equals(id) && entry.getValue() != layout) {
                        entry.getValue().close(true);
                        swipeState.states.put(entry.getKey(), RevealSwipeLayout.STATE_CLOSE);
                    }
                }
            }
        }
    }
}
