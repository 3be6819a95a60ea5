package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared result of one search (ChatSearchMapper): built for the query, then filled by the
 * combiners of its sources (ListCombiner, ZipListsFunction) and read by the mappers that turn it
 * into list items (SearchResultMapper, CountrySearchMapper, CallingPlanSectionsMapper, ...). Every
 * list starts empty, so a section whose source is switched off reads as empty.
 *
 * <p>The files name the same parts differently (e.g. ListCombiner writes rejectedRates where
 * CountrySearchMapper reads suggestedCountries); the readers read the written fields.
 */
public final class ChatItemsHolder {

    /** The search text the holder was built for. */
    public final String query;

    // Written by ListCombiner from the contacts, archive, recent and remote sources. conversations
    // holds the chats source (type 3) and history the groups source (type 0), which the searches
    // show as chats and groups (SearchResultMapper); drafts the recent source (type 1), the
    // contacts, which the invite search (OrderedFunction, ContactItemMapper) and the conversation
    // search's people read; settings the typed number's rate matches (type 8, Entry items), which
    // the top-up list and the conversation search's new-user suggestions (SearchResultMapper) read.
    public List conversations = new ArrayList<>();
    public List history = new ArrayList<>();
    public List drafts = new ArrayList<>();
    public List settings = new ArrayList<>();
    /**
     * Rates split by ListCombiner: rejectedRates are the countries called before or holding
     * address-book numbers (other than the device's region), which the searches show as suggested
     * countries; matchingRates the others.
     */
    public List<CallingRateInfo> matchingRates = new ArrayList<>();
    public List<CallingRateInfo> rejectedRates = new ArrayList<>();
    /** Contacts with numbers under a rate's name, keyed by that name (shown under the country). */
    public Map<String, List<DisplayDetails>> contactsByName = new HashMap<>();

    // Written by ZipListsFunction from the location search and the calling-plan search (type 7,
    // the plans matching the query), which CallingPlanSectionsMapper reads.
    public List messages = new ArrayList<>();

    // Read by the result mappers.
    public List<String> magicWords = new ArrayList<>();
    public List<CallingPlan> activePlans = new ArrayList<>();
    public List<CallingPlan> callingPlans = new ArrayList<>();
    /** The contact picker's rows (MappingFunction). */
    public List<ContactSectionItem> items = new ArrayList<>();

    public ChatItemsHolder(String query) {
        this.query = query;
    }

    /**
     * A dialled number ("+" and the digits typed) and the country whose rate it falls under, as the
     * dialpad's country search offers it (DialpadCountrySearch.selectContact); the conversation
     * search shows it as a NumberMatchItem.
     */
    public static class Match extends Selection implements NumberMatches.NumberMatch {
        public final String number;
        public final CallingRateInfo country;

        public Match(String number, CallingRateInfo country) {
            super(recipient(number, country));
            this.number = number;
            this.country = country;
        }

        @Override
        public String getMatch() {
            return number;
        }

        /**
         * The number as a recipient with no contact; its country code is the region of the rate's
         * calling code (type), e.g. 44 gives "GB", and stays null without a rate.
         */
        static ErrorMessageHolder recipient(String number, CallingRateInfo country) {
            ErrorMessageHolder holder = new ErrorMessageHolder(new DisplayDetails(), number);
            if (country != null) {
                holder.countryCode = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
                        .getRegionCodeForCountryCode(country.type);
            }
            return holder;
        }
    }

    /** A Match as the rate search builds it (ReactiveMapper); rateInfo is its country. */
    public static final class Entry extends Match {
        public final CallingRateInfo rateInfo;

        public Entry(String number, CallingRateInfo rateInfo) {
            super(number, rateInfo);
            this.rateInfo = rateInfo;
        }
    }

    /** The recipient picked in the top-up contact list; countryInfo holds the country chosen for its number. */
    public static class Selection {
        public final ErrorMessageHolder countryInfo;

        public Selection(ErrorMessageHolder countryInfo) {
            this.countryInfo = countryInfo;
        }
    }
}
