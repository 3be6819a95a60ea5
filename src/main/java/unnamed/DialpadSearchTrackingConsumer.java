/*
 * Rx consumer that logs a Search analytics event for a dialpad country search. On each emission it
 * filters the view model's countries, records the search term and the "Dialpad" source, adds the
 * joined results only for small result sets, and logs through the view model's tracker.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DialpadSearchTrackingConsumer implements Consumer {
    public final DialpadCountrySearch viewModel;
    public final String searchTerm;

    public DialpadSearchTrackingConsumer(DialpadCountrySearch ref, String string) {
        this.viewModel = ref;
        this.searchTerm = string;
    }

    @Override
    public final void accept(Object object) {
        DialpadCountrySearch dialpadCountrySearch = this.viewModel;
        String string = this.searchTerm;
        object = (List)object;
        List<BaseFlexibleItem> countries = SearchResultsBuilder.filterItemsOfType11(dialpadCountrySearch.countries);
        HashMap hashMap = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("Search Term", string), new kotlin.Pair<>("Searched From", "Dialpad"));
        // filterItemsOfType11 must return an ArrayList, or this cast throws ClassCastException.
        ArrayList<BaseFlexibleItem> results = (ArrayList) countries;
        // Five countries are joined with commas using each item's toString; six or more leave the
        // property out.
        if (results.size() < 6) {
            hashMap.put("Countries Returned", TextUtils.join(",", results.toArray()));
        }
        dialpadCountrySearch.tracker.logEventWithProperties("Search", hashMap, Tracker.TrackingType.SEARCH);
    }
}
