package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller ScrollToPositionRunnable starts on a list: a LinearSmoothScroller for the
 * list's context.
 */
public class ListSmoothScroller extends LinearSmoothScroller {

    public ListSmoothScroller(Context context) {
        super(context);
    }
}
