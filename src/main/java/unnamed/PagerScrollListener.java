/*
 * Keeps a dot indicator in step with a RecyclerView pager: each scroll delta calls
 * pagerHelper.d(), and when scrolling settles the indicator is resized and moved from
 * pagerHelper's values.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

public class PagerScrollListener extends RecyclerView.OnScrollListener {
    
    public final com.zoho.commons.a pagerHelper;
    public final PagerScrollingIndicator indicator;
    
    public PagerScrollListener(com.zoho.commons.a pagerHelper, PagerScrollingIndicator indicator) {
        super();
        this.pagerHelper = pagerHelper;
        this.indicator = indicator;
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only on SCROLL_STATE_IDLE, so drag and settling states leave the indicator alone.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && pagerHelper.a() != RecyclerView.NO_POSITION) {
            int currentVisiblePosition = pagerHelper.a();
            if (currentVisiblePosition != RecyclerView.NO_POSITION) {
                indicator.setDotCount(pagerHelper.d.getItemCount());
                // The dot count is refreshed first; the position is applied only when below that
                // item count, e.g. value 5 with 5 items leaves the current dot unchanged.
                if (currentVisiblePosition < pagerHelper.d.getItemCount()) {
                    indicator.setCurrentPosition(currentVisiblePosition);
                }
            }
        }
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        pagerHelper.d();
    }
}
