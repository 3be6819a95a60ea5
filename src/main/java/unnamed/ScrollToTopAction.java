/*
 * RxJava Action that smoothly scrolls its RecyclerView to position 0 each time it runs. The view
 * is fixed at construction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Action;

public final class ScrollToTopAction implements Action {

    public final RecyclerView recyclerView;

    @Override
    public final void run() {
        recyclerView.smoothScrollToPosition(0);
    }

    public ScrollToTopAction(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
