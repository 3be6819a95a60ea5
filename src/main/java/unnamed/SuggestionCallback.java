package unnamed;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

import java.util.List;

/**
 * Picks the country for a typed number that matches no contact: entries are the numbers the rate
 * search offered (one per country whose calling code the number starts with), and choosing one
 * continues the top-up with that number and country.
 */
public final class SuggestionCallback {
    public final ImtuFragment fragment;
    public final List<ChatItemsHolder.Entry> entries;

    public SuggestionCallback(ImtuFragment fragment, List<ChatItemsHolder.Entry> entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    public void onSelect(int position) {
        fragment.onContactSelected(entries.get(position).countryInfo);
    }
}
