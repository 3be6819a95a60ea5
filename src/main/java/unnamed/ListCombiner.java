/*
 * Combines five list results (conversations, history, drafts, calling rates and settings) into one
 * shared ChatItemsHolder as a Function5. Each include flag decides which lists are written into
 * the holder. With filterByTag set, the rates are split into matching and rejected lists.
 * Optionally, contacts with numbers under a rate's name are also moved out of the repository's
 * shared contact list into a map keyed by that name. The same holder instance is mutated and
 * returned on every call.
 */
package unnamed;

import io.reactivex.functions.Function5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListCombiner implements Function5 {
    public final ContactRepository state;
    public final boolean includeConversations;
    public final ChatItemsHolder resultHolder;
    public final boolean includeHistory;
    public final boolean includeDrafts;
    public final boolean includeSettings;
    public final boolean filterByTag;
    public final String searchTerm;
    public final boolean removeDuplicates;
    public ListCombiner(ContactRepository state,
                        boolean includeConversations,
                        ChatItemsHolder resultHolder,
                        boolean includeHistory,
                        boolean includeDrafts,
                        boolean includeSettings,
                        boolean filterByTag,
                        String searchTerm,
                        boolean removeDuplicates,
                        long conversationCount) {
        this.state = state;
        this.includeConversations = includeConversations;
        this.resultHolder = resultHolder;
        this.includeHistory = includeHistory;
        this.includeDrafts = includeDrafts;
        this.includeSettings = includeSettings;
        this.filterByTag = filterByTag;
        this.searchTerm = searchTerm;
        this.removeDuplicates = removeDuplicates;
    }

    @Override
    public final Object apply(Object first,
                          Object second,
                          Object third,
                          Object fourth,
                          Object fifth) {
        List conversations = (List) first;
        List history = (List) second;
        List drafts = (List) third;
        List rates = (List) fourth;
        List settings = (List) fifth;
        // Incremented once per call, before any flag is checked.
        state.changeCount++;
        if (includeConversations) {
            resultHolder.conversations = conversations;
        }
        if (includeHistory) {
            resultHolder.history = history;
        }
        // An ArrayList copy of drafts is stored in the holder and also used as the exclusion set
        // for the contact move below.
        final List localDrafts = new ArrayList<>(drafts);
        if (includeDrafts) {
            resultHolder.drafts = localDrafts;
        }
        if (includeSettings) {
            resultHolder.settings = settings;
        }
        if (filterByTag) {
            final List<CallingRateInfo> nonMatches = new ArrayList<>(10);
            final List<CallingRateInfo> matches = new ArrayList<>(250);
            Map<String, List<DisplayDetails>> byTag = new HashMap<>();
            // rates must hold only CallingRateInfo elements, or the loop throws
            // ClassCastException.
            for (CallingRateInfo zone: (List<CallingRateInfo>) rates) {
                // A zone is rejected when minDuration > 0, or when maxDuration > 0 and its name
                // differs from searchTerm ignoring case. Example: min 0, max 5, name "Mobile",
                // searchTerm "mobile" matches, while searchTerm "Fixed" rejects it. searchTerm
                // must be non-null once such a zone is reached.
                if (zone.minDuration > 0 || (zone.maxDuration > 0 && !searchTerm.equalsIgnoreCase(zone.name))) {
                    nonMatches.add(zone);
                } else {
                    matches.add(zone);
                }
                if (removeDuplicates) {
                    final String prefix = zone.name;
                    List<DisplayDetails> working = new ArrayList<>();
                    // Moves contacts that have numbers under this name out of the shared list
                    synchronized (state.contactList) {
                        final Iterator<DisplayDetails> it = state.contactList.iterator();
                        while (it.hasNext()) {
                            final DisplayDetails details = it.next();
                            final Set<String> set = details.normalizedNumbers.get(prefix);
                            // A contact matches only when it has a non-empty number set under this
                            // zone's name. Contacts already in the drafts copy are left in place.
                            final boolean matchesTag = set != null && !set.isEmpty();
                            if (matchesTag && !localDrafts.contains(details)) {
                                working.add(details);
                                it.remove();
                            }
                        }
                    }
                    // Names with no moved contacts get no entry. A repeated name therefore never
                    // replaces an earlier entry with an empty list.
                    if (!working.isEmpty()) {
                        byTag.put(prefix, working);
                    }
                }
            }
            // These three fields are written only when filterByTag is set. Otherwise they keep the
            // values from earlier calls on the same holder.
            resultHolder.rejectedRates = nonMatches;
            resultHolder.matchingRates = matches;
            resultHolder.contactsByName = byTag;
        }
        System.currentTimeMillis();
        return resultHolder;
    }
}
