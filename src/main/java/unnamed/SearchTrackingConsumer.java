/*
 * Logs a search analytics event for a captured search term each time a filter result arrives. It
 * collects the country names from the CountryItem entries in the result. It then sends the term,
 * the source "Hub" and, for small result sets, those names to the view model's tracker as a SEARCH
 * event.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class SearchTrackingConsumer implements Consumer {
    public final ConversationListViewModel presenter;
    public final String searchTerm;

    public SearchTrackingConsumer(ConversationListViewModel countryListPresenter, String str) {
        this.presenter = countryListPresenter;
        this.searchTerm = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ConversationListViewModel conversationListViewModel = this.presenter;
        String str = this.searchTerm;
        ConversationListViewModel.FilterResult filterResult = (ConversationListViewModel.FilterResult) obj;
        Objects.requireNonNull(conversationListViewModel);
        // An event is logged only for a non-empty term once the search is done. Empty terms and
        // unfinished results send nothing.
        if (!TextUtils.isEmpty(str) && filterResult.done) {
            // The names of the countries among the results.
            List<String> items = new ArrayList<>();
            // A null items list counts as no matches and gives an empty country list.
            if (filterResult.items != null) {
                for (BaseFlexibleItem item : filterResult.items) {
                    // Items of any other type, and country items whose country is null, are
                    // skipped.
                    if (item instanceof CountryItem && ((CountryItem) item).country != null) {
                        items.add(((CountryItem) item).country.name);
                    }
                }
            }
            HashMap pairsToMap =
                    ChannelHandler.pairsToMap(
                            "Search Term", str, "Searched From", "Hub");
            // Country names are attached only when there are fewer than six. For example, three
            // matches give "A,B,C", and zero matches give an empty string. Six or more matches
            // leave the property out.
            if (((ArrayList) items).size() < 6) {
                pairsToMap.put("Countries Returned", TextUtils.join(",", items));
            }
            conversationListViewModel.tracker.logEventWithProperties(
                    "Search", pairsToMap, Tracker.TrackingType.SEARCH);
        }
    }
}
