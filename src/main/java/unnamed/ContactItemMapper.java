package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obnezo.sdk.data.User;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Turns a contact search result into the contact list's rows: the matching contacts (the recent
 * list of the result), sorted and sectioned by their first letter, with the query highlighted.
 */
public final class ContactItemMapper implements Function<ChatItemsHolder, List<BaseFlexibleItem>> {

    public final BaseActivity activity;
    public final CallButtonViewModel callButtonViewModel;
    public final CallViewModel2 callViewModel;
    public final User user;
    public final boolean excludeExistingChats;
    @Nullable
    public final ActivityNavigator itemHelper;

    public ContactItemMapper(BaseActivity activity, CallButtonViewModel callButtonViewModel, CallViewModel2 callViewModel,
            User user, boolean excludeExistingChats, @Nullable ActivityNavigator itemHelper) {
        this.activity = activity;
        this.callButtonViewModel = callButtonViewModel;
        this.callViewModel = callViewModel;
        this.user = user;
        this.excludeExistingChats = excludeExistingChats;
        this.itemHelper = itemHelper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<BaseFlexibleItem> apply(ChatItemsHolder holder) {
        // A copy, because the builder sorts the list it is given.
        List<DisplayDetails> contacts = new ArrayList<>((List<DisplayDetails>) holder.drafts);
        Pattern highlight = TextUtils.isEmpty(holder.query) ? null : SearchPatterns.buildPhrasePattern(holder.query);
        return SearchResultsBuilder.buildSectionedItems(contacts, activity, callButtonViewModel, callViewModel, user,
                null, highlight, excludeExistingChats, itemHelper);
    }
}
