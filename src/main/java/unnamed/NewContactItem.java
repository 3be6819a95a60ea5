package unnamed;

import com.obnezo.app.home.funds.imtu.ImtuCallbacks;

import java.util.regex.Pattern;

/**
 * The row offered for a typed number that matches no contact: the number as a recipient in the
 * country the rate search found first. supported tells whether top-ups reach that country
 * (MobileTopUpConfig's country codes); callback picks another of the offered countries. A click
 * goes to the fragment like any contact row.
 */
public final class NewContactItem extends ImtuCallbacks {
    public final ChatItemsHolder.Entry entry;
    public final boolean supported;
    public final SuggestionCallback callback;

    public NewContactItem(ContactHeaderItem header, Pattern pattern, ChatItemsHolder.Entry entry,
                          boolean supported, SuggestionCallback callback) {
        super(header, entry.countryInfo, callback.fragment, pattern, callback.fragment.activity);
        this.entry = entry;
        this.supported = supported;
        this.callback = callback;
    }
}
