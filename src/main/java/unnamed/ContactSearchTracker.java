package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * Tracker for Search results in the Contacts page
 */
public final class ContactSearchTracker implements Consumer {
    @NonNull public final String searchTerm;
    @NonNull public final ContactsListViewModel owner;
    public final int countryCount;

    public ContactSearchTracker(@NonNull ContactsListViewModel owner, @NonNull String searchTerm, int countryCount) {
        this.owner = owner;
        this.searchTerm = searchTerm;
        this.countryCount = countryCount;
    }

    /**
     * Tracks only when the user typed a search term or a country count above zero is given;
     * otherwise nothing is logged. The result must be a list of BaseFlexibleItem, or
     * the cast throws.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public void accept(@NonNull Object result) {
        //If there were no user-inputted values, the user did not search; no need to track search
        if (!TextUtils.isEmpty(searchTerm) || countryCount > 0) {
            List<BaseFlexibleItem> items = (List<BaseFlexibleItem>) result;
            items = SearchResultsBuilder.filterItemsOfType11(items);

            //build analytics properties map
            HashMap<String, String> metadata = new HashMap<>();
            // The logged term is the searchTerm captured when this tracker was created;
            // null is sent as an empty string.
            metadata.put("Search Term", searchTerm != null ? searchTerm : "");
            metadata.put("Searched From", "Contacts/List");
            //only list the returned countries when there are fewer than 6
            if (items.size() < 6) {
                // Each item's string form is joined with commas; an empty list gives an empty
                // string.
                metadata.put("Countries Returned", TextUtils.join(",", items.toArray()));
            }

            //send off data to tracker
            owner.trackingManager.logEventWithProperties("Search", metadata, Tracker.TrackingType.SEARCH);
        }
    }

}
