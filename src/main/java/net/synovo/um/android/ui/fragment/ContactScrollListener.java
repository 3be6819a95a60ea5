/*
 * On every scroll, checks whether the rates list has reached its last item. It reports the outcome
 * to the fragment through setAppbarState(true) or setAppbarState(false).
 */
package net.synovo.um.android.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class ContactScrollListener extends RecyclerView.OnScrollListener {

    private ContactActivityFragment fragment;

    ContactScrollListener(ContactActivityFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView == null) return;

        if ((fragment.ratesAdapter != null) && (fragment.layoutManager != null)) {

            // The last child of the RecyclerView is the lowest laid-out item. With no children it
            // is null and bottom stays -1.
            View lastVisibleItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

            int bottom = -1;
            if (lastVisibleItem != null) {
                bottom = lastVisibleItem.getBottom();
            }

            // Reaching the end needs two things: the last visible position must be the adapter's
            // last position, and that item's bottom must fit within the RecyclerView height. For
            // example, with 20 items and last visible position 19, a bottom of 980 and a height of
            // 1000 give true, while a bottom of 1010 gives false. A bottom of -1 always passes the
            // height test.
            boolean reached = (((fragment.layoutManager.findLastVisibleItemPosition() == (fragment.ratesAdapter.getItemCount() - 1)) && (bottom <= recyclerView
                    .getHeight())));

            if (reached) {
                fragment.setAppbarState(true);

            } else {
                fragment.setAppbarState(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

}
