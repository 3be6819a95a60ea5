/*
 * Runnable that makes one of three static calls, chosen by type, on the target cast to the
 * matching class: 0 for a DashMediaSource, 1 for an applovin e0 task, and any other value for a
 * SearchView.
 */
package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource;

import com.google.android.material.search.SearchView;

public final class DispatchRunnable22 implements Runnable {

    public final int type;
    public final Object target;

    public DispatchRunnable22(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {

        // The target must be of the class its type selects, or the cast throws ClassCastException.
        // The default branch takes every type other than 0 and 1.
        switch (type) {

            case 0: {
                final DashMediaSource source = (DashMediaSource) target;
                DashMediaSource.b(source);
                break;
            }
            case 1: {
                final com.applovin.impl.e0 task = (com.applovin.impl.e0) target;
                com.applovin.impl.e0.m(task);
                break;
            }
            default: {
                final SearchView searchBar = (SearchView) target;
                SearchView.h(searchBar);
            }
        }
    }
}
