package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the list to a position: at once (the two-argument constructor) or smoothly. The smooth
 * form reads the layout manager when run, not when constructed.
 */
public class ScrollToPositionRunnable implements Runnable {

	public final RecyclerView recyclerView;
	public final int position;
	public final boolean smooth;

	public ScrollToPositionRunnable(RecyclerView recyclerView, int position) {
		this.recyclerView = recyclerView;
		this.position = position;
		this.smooth = false;
	}

	public ScrollToPositionRunnable(RecyclerView recyclerView, int i, boolean smooth) {
		this.recyclerView = recyclerView;
		this.position = i;
		this.smooth = smooth;
	}

	/**
	 * Assumes a LinearLayoutManager; any other manager throws ClassCastException. Offset 0 aligns
	 * the item with the list's start edge.
	 */
	@Override
	public void run() {
		if (smooth) {
			runSmooth();
			return;
		}
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
	}

	public final void runSmooth() {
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
