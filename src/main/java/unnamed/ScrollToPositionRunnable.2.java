package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads the layout manager when run, not when constructed.
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    public ScrollToPositionRunnable(RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.position = i;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        int position = this.position;
        // Any exception is swallowed, so a failed scroll leaves the list where it was.
        try {
            RecyclerView.SmoothScroller smoothScroller = new ListSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Without a layout manager nothing scrolls and no error is raised.
            if (layoutManager != null) {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        } catch (Exception e) {
            // No action taken on exception
        }
    }
}
