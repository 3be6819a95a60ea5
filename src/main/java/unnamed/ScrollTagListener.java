/*
 * Tags a RecyclerView with USER_SCROLLS while the user drags it and resets the tag to an empty
 * string when scrolling goes idle. A settling fling leaves the tag unchanged.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollTagListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.setTag("USER_SCROLLS");
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.setTag("");
        }

        super.onScrollStateChanged(recyclerView, newState);
    }
}
