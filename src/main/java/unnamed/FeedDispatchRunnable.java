package unnamed;

import android.widget.ListView;

import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.braze.events.FeedUpdatedEvent;
import com.braze.ui.BrazeFeedFragment;

/**
 * Runs one of two deferred calls chosen by type. Any type other than 0 takes the Braze feed
 * branch, and target, arg1 and arg2 must match that branch's casts.
 */
public final class FeedDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public FeedDispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                QueryInterceptorDatabase.j((QueryInterceptorDatabase) this.target, (SupportSQLiteQuery) this.arg1, (QueryInterceptorProgram) this.arg2);
                return;
            default:
                BrazeFeedFragment.F((BrazeFeedFragment) this.target, (FeedUpdatedEvent) this.arg1, (ListView) this.arg2);
                return;
        }
    }
}
