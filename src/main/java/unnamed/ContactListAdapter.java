package unnamed;

import androidx.annotation.Nullable;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The FlexibleAdapter behind the app's lists (contacts, conversations, search, invite, top-up
 * recipients). It starts empty; the screens and binding adapters fill it with updateDataSet.
 */
public class ContactListAdapter extends FlexibleAdapter {

    /** Told the position of a row whose swipe menu's remove option was clicked. */
    public interface RemoveListener {
        void onRemove(int position);
    }

    @Nullable
    public RemoveListener removeListener;

    /** Whether swiping rows open is locked; bound rows follow each change. */
    public final BehaviorSubject<Boolean> lockDragObservable = BehaviorSubject.createDefault(false);
    /** Whether the list's toolbar shows its divider: true while a search query is entered. */
    public final BehaviorSubject<Boolean> toolbarDividerRelay = BehaviorSubject.createDefault(false);
    /** Open/closed state of the swipeable rows (HubSwipeViewHolder), by row key. */
    public final RevealSwipeLayout.SwipeState swipeState = new RevealSwipeLayout.SwipeState();

    public ContactListAdapter() {
        this(null);
    }

    public ContactListAdapter(@Nullable List items) {
        super(items == null ? new ArrayList() : items);
    }
}
