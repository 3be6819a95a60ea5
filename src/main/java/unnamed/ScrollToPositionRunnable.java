package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollToPositionRunnable implements Runnable {

	public final RecyclerView recyclerView;
	public final int position;

	public ScrollToPositionRunnable(RecyclerView recyclerView, int position) {
		this.recyclerView = recyclerView;
		this.position = position;
	}

	/**
	 * Assumes a LinearLayoutManager; any other manager throws ClassCastException. Offset 0 aligns
	 * the item with the list's start edge.
	 */
	@Override
	public void run() {
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
	}
}
