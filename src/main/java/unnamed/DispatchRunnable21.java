/*
 * Defers one of two static callbacks into a Runnable: action id 0 passes the target to
 * QueryInterceptorDatabase.c, and every other id passes it to BrazeFeedFragment.D.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

import com.braze.ui.BrazeFeedFragment;

public final class DispatchRunnable21 implements Runnable {

    public final int actionId;
    public final Object target;

    public DispatchRunnable21(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        Object obj = this.target;
        // The action id selects which target callback runs.
        switch (i) {
            case 0:
                QueryInterceptorDatabase.c((QueryInterceptorDatabase) obj);
                return;
            // For any id other than 0 the target must be a BrazeFeedFragment, or the cast throws
            // ClassCastException.
            default:
                BrazeFeedFragment.D((BrazeFeedFragment) obj);
                return;
        }
    }
}
