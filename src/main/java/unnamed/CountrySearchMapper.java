/*
 * Flattens one search-result holder into a list of country result rows, as an untyped RxJava map
 * step. When the holder has rejected rates, they are listed first under one header item (section
 * 0) and the matching rates follow under a second header item (section 1). Otherwise all matching
 * rates go under a single header. Each row is built by SearchResultsBuilder.createSearchItem from
 * the activity and navigator captured at construction, the region flag and the shared pattern.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class CountrySearchMapper implements Function {
    public final BaseActivity context;
    public final Boolean isRegionSearch;
    public final ActivityNavigator flagLoader;

    @Override
    public final Object apply(Object obj) {
        Pattern defaultPattern;
        BaseActivity baseActivity = this.context;
        Boolean isRegionSearch = this.isRegionSearch;
        ActivityNavigator activityNavigator = this.flagLoader;
        ChatItemsHolder receiver = (ChatItemsHolder) obj;
        ArrayList arrayList = new ArrayList();
        // One phrase pattern built from the query is shared by every item (country rows use the phrase pattern).
        defaultPattern = SearchPatterns.buildPhrasePattern(receiver.query);
        // A non-empty rejectedRates list is what selects the two-section layout; rejected rates
        // always come before matching rates in the result.
        if (!receiver.rejectedRates.isEmpty()) {
            // Header items are never added to the list themselves; each row only receives the
            // header it belongs under, so a header with no rows leaves no trace in the output.
            ChatCardContext createHeaderUIItem = new ChatCardContext(baseActivity.getString(net.synovo.um.android.bossrevapp.R.string.search_suggested_countries_header), 0, 0L, isRegionSearch);
            ChatCardContext createHeaderUIItem2 = new ChatCardContext(baseActivity.getString(net.synovo.um.android.bossrevapp.R.string.search_other_countries_header), 1, 0L, isRegionSearch);
            for (CallingRateInfo callingRateInfo : receiver.rejectedRates) {
                arrayList.add(SearchResultsBuilder.createSearchItem(callingRateInfo, createHeaderUIItem, baseActivity, defaultPattern, activityNavigator, false));
            }
            for (CallingRateInfo callingRateInfo2 : receiver.matchingRates) {
                arrayList.add(SearchResultsBuilder.createSearchItem(callingRateInfo2, createHeaderUIItem2, baseActivity, defaultPattern, activityNavigator, false));
            }
        } else {
            // In the single-section layout, an empty matchingRates list makes the method return an
            // empty list.
            ChatCardContext createHeaderUIItem3 = new ChatCardContext(baseActivity.getString(net.synovo.um.android.bossrevapp.R.string.search_countries_header), 0, 0L, isRegionSearch);
            for (CallingRateInfo callingRateInfo3 : receiver.matchingRates) {
                arrayList.add(SearchResultsBuilder.createSearchItem(callingRateInfo3, createHeaderUIItem3, baseActivity, defaultPattern, activityNavigator, false));
            }
        }
        // The list is returned as a plain Object because the Function is raw, so a downstream
        // consumer has to cast it.
        return arrayList;
    }

    public CountrySearchMapper(BaseActivity baseActivity, Boolean isRegionSearch, ActivityNavigator activityNavigator) {
        this.context = baseActivity;
        this.isRegionSearch = isRegionSearch;
        this.flagLoader = activityNavigator;
    }
}
