/*
 * Combines a contacts holder and a mobile top-up config into one ImtuState for the top-up screen.
 * Contacts are sorted by name and matched to the numbers of recent top-ups and recent calls; those
 * entries become the recent items. Under the fragment's lock, promo rows, history rows and
 * letter-sectioned contact rows are gathered into one sorted list, and promo items are then built
 * from the available promos. The fragment's searchQuery filters unmatched numbers when suggestions
 * are off and builds the highlight pattern.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.home.funds.imtu.ImtuCallbacks;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.ImtuSuggestionItem;
import com.obnezo.app.home.funds.imtu.PromoHeaderItem;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;
import com.obnezo.app.payment.imtu.api.response.IMTURecentCall;
import com.obnezo.app.payment.imtu.api.response.IMTUTransactionHistory;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public final class TopUpListBuilder implements BiFunction {
    public final ImtuFragment fragment;
    public final boolean showSuggestions;

    public TopUpListBuilder(ImtuFragment imtuFragment, boolean showSuggestions) {
        this.fragment = imtuFragment;
        this.showSuggestions = showSuggestions;
    }

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object contactsResult, Object configResult) {
        ChatItemsHolder chatItemsHolder = (ChatItemsHolder) contactsResult;
        MobileTopUpConfig mobileTopUpConfig = (MobileTopUpConfig) configResult;
        ImtuFragment.ImtuState imtuState = this.fragment.new ImtuState();
        // The recent source (type 1) that loadContacts asks for is written to drafts (ListCombiner).
        List<DisplayDetails> contacts = (List<DisplayDetails>) chatItemsHolder.drafts;
        // Sorts the holder's list in place; matching then walks contacts in this order, so a
        // number that fits two contacts goes to the one that sorts first.
        Collections.sort(contacts, new ContactNameComparator());
        ArrayList<ErrorMessageHolder> contactSections = new ArrayList<>();
        ArrayList<TopUpEntry> topUpEntries = new ArrayList<>();
        List<IMTUTransactionHistory> recentTopUps = mobileTopUpConfig.getRecentTopUps();
        List<IMTURecentCall> recentCalls = mobileTopUpConfig.getRecentCalls();
        // Maps each recipient number to the first contact that matches it
        HashMap matchedContacts = new HashMap();
        // Every contact gets a section entry; the nested loops run contacts times (top-ups plus
        // calls) match checks.
        for (DisplayDetails contact : contacts) {
            contactSections.add(new ErrorMessageHolder(contact));
            for (IMTUTransactionHistory history : recentTopUps) {
                if (!matchedContacts.containsKey(history.getRecipientMsisdn()) && contact.hasPhoneNumberMatch(history.getRecipientMsisdn())) {
                    matchedContacts.put(history.getRecipientMsisdn(), contact);
                }
            }
            for (IMTURecentCall call : recentCalls) {
                if (!matchedContacts.containsKey(call.getRecipientMsisdn()) && contact.hasPhoneNumberMatch(call.getRecipientMsisdn())) {
                    matchedContacts.put(call.getRecipientMsisdn(), contact);
                }
            }
        }
        // Matched entries are always kept. An unmatched one gets an empty DisplayDetails and, with
        // suggestions off, is kept only if its number contains searchQuery: query "555" keeps
        // "+15551234" and drops a null number.
        for (IMTUTransactionHistory history : recentTopUps) {
            DisplayDetails matchedContact = (DisplayDetails) matchedContacts.get(history.getRecipientMsisdn());
            boolean include = true;
            if (matchedContact == null) {
                if (!this.showSuggestions && (history.getRecipientMsisdn() == null || !history.getRecipientMsisdn().contains(this.fragment.searchQuery))) {
                    include = false;
                }
                matchedContact = new DisplayDetails();
            }
            if (include) {
                topUpEntries.add(new TopUpEntry(matchedContact, history));
            }
        }
        // Same rules as the top-up loop, but the entry keeps only the call's number; call entries
        // follow all top-up entries.
        for (IMTURecentCall call : recentCalls) {
            DisplayDetails matchedContact = (DisplayDetails) matchedContacts.get(call.getRecipientMsisdn());
            boolean include = true;
            if (matchedContact == null) {
                if (!this.showSuggestions && (call.getRecipientMsisdn() == null || !call.getRecipientMsisdn().contains(this.fragment.searchQuery))) {
                    include = false;
                }
                matchedContact = new DisplayDetails();
            }
            if (include) {
                topUpEntries.add(new TopUpEntry(matchedContact, call.getRecipientMsisdn()));
            }
        }
        final ArrayList<ImtuSuggestionItem> recentItems = new ArrayList<>();
        // One suggestion item per entry, in the same order as topUpEntries.
        Iterator<TopUpEntry> it = topUpEntries.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TopUpEntry next = it.next();
            ImtuSuggestionItem imtuSuggestionItem = new ImtuSuggestionItem(next, this.fragment);
            recentItems.add(imtuSuggestionItem);
        }
        // selectionState holds the contact count.
        imtuState.selectionState = contacts.size();
        // The typed number's rate matches (type 8) are written to settings (ListCombiner).
        final List<ChatItemsHolder.Entry> entries = (List<ChatItemsHolder.Entry>) chatItemsHolder.settings;
        // The first rate match becomes selectedContact; with no matches it keeps its default.
        if (entries.size() > 0) {
            imtuState.selectedContact = entries.get(0);
        }
        final List<IMTUPromo> availablePromos = mobileTopUpConfig.getAvailablePromos();
        final List<IMTUPromo> suggestedPromos = mobileTopUpConfig.getSuggestedPromos();

        ArrayList contactItems;
        // Built while holding the fragment's monitor, so it cannot interleave with other code
        // synchronized on the same fragment.
        synchronized (this.fragment) {
            contactItems = new ArrayList<>();
            HashMap sectionHeaders = new HashMap<String, ContactHeaderItem>();
            // One pattern from searchQuery is shared by every row built below.
            Pattern pattern = SearchPatterns.buildPhrasePattern(this.fragment.searchQuery);
            // Second argument of the headers: -2 here, -1 for history, 0 to 25 for letters, 28 for
            // Other.
            final ContactHeaderItem promoHeader = new ContactHeaderItem("", -2);
            // Header only when suggestions are on and the available list is non-null and
            // non-empty.
            if (this.showSuggestions && availablePromos != null && availablePromos.size() > 0) {
                contactItems.add(new PromoHeaderItem(promoHeader, new ContactsHeaderProvider(this.fragment, 4), pattern));
            }
            if (this.showSuggestions) {
                contactItems.addAll(this.fragment.buildPromoItems(suggestedPromos, 1));
            }
            final String string = this.fragment.activity.getString(R.string.imtu_histories_header);
            final ContactHeaderItem historyHeader = new ContactHeaderItem(string, -1);
            final Iterator<TopUpEntry> iterator = topUpEntries.iterator();

            while (true) {
                final boolean hasNext = iterator.hasNext();
                if (!hasNext) {
                    break;
                }
                final TopUpEntry topUpEntry = iterator.next();
                // Every top-up and call entry is listed under the single history header.
                contactItems.add(new ImtuCallbacks(historyHeader, topUpEntry, this.fragment, pattern, this.fragment.activity));
            }
            for (final ErrorMessageHolder section : contactSections) {
                // First name starting with a letter gives its uppercase initial; only an empty
                // first name lets the family name decide; else "Other". Example: "anna" gives "A",
                // order 0; first name "9x" with family "Zed" gives "Other", order 28, since the
                // family name is not checked.
                String letter = "Other";
                if (!TextUtils.isEmpty(section.displayDetails.getFirstName())) {
                    if (Character.isLetter(section.displayDetails.getFirstName().charAt(0))) {
                        letter = section.displayDetails.getFirstName().substring(0, 1).toUpperCase();
                    }
                } else if (!TextUtils.isEmpty(section.displayDetails.getFamilyName()) && Character.isLetter(section.displayDetails.getFamilyName().charAt(0))) {
                    letter = section.displayDetails.getFamilyName().substring(0, 1).toUpperCase();
                }
                int sectionOrder = letter.equals("Other") ? 28 : (Character.toUpperCase(letter.charAt(0)) - 'A');
                final ContactHeaderItem sectionHeader;
                // Each letter's header is created once and reused, so same-letter rows share one
                // instance.
                if (sectionHeaders.get(letter) != null) {
                    sectionHeader = (ContactHeaderItem) sectionHeaders.get(letter);
                } else {
                    sectionHeader = new ContactHeaderItem(letter, sectionOrder);
                    sectionHeaders.put(letter, sectionHeader);
                }
                contactItems.add(new ImtuCallbacks(sectionHeader, section, this.fragment, pattern, this.fragment.activity));
            }
            // Fallback row only with suggestions off, nothing else listed and at least one rate
            // match; it flags whether that match's country code is in the fragment's list and gets
            // all matches for its callback.
            if (!this.showSuggestions && contactItems.isEmpty() && entries.size() > 0) {
                final ChatItemsHolder.Entry firstEntry = entries.get(0);
                contactItems.add(new NewContactItem(historyHeader, pattern, firstEntry, this.fragment.countryCodes.contains(firstEntry.countryInfo.countryCode), new SuggestionCallback(this.fragment, entries)));
            }
            // ItemSorter sets the final order of all rows.
            Collections.sort(contactItems, ItemSorter.INSTANCE);
        }
        imtuState.contactItems = contactItems;
        List<IMTUPromo> promoList = mobileTopUpConfig.getAvailablePromos();
        // The available promos list is sized without a null check here, so the config must return
        // a list.
        ArrayList<PromoItem> promoItems = new ArrayList<>(promoList.size());
        // Flag read once, default false, and given to every promo's ChatCardContext.
        Boolean rafEnabled = this.fragment.tracker.prefs.getBoolean("raf_feature_enabled", false);
        for (IMTUPromo promo : promoList) {
            promoItems.add(new PromoItem(promo, new ChatCardContext("", 0, 0L, rafEnabled), this.fragment.activity));
        }
        imtuState.suggestionItems = promoItems;
        imtuState.config = mobileTopUpConfig;
        imtuState.recentItems = recentItems;
        // Passes the full count of available promos as the second argument, where the
        // suggested-promo rows above pass 1.
        imtuState.promoItems = this.fragment.buildPromoItems(mobileTopUpConfig.getAvailablePromos(), mobileTopUpConfig.getAvailablePromos().size());
        return imtuState;
    }
}
