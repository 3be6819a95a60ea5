package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * Helper class for search results
 */
public class SearchResultsBuilder {
	
	/**
	 * Builds the sectioned items and sets the search text on each contact item.
	 */
	public static List<BaseFlexibleItem> buildSearchResults(String search, List<DisplayDetails> list,
			BaseActivity activity, CallButtonViewModel callButtonViewModel, CallViewModel2 callViewModel,
			User localParticipant, @Nullable ChatCardContext parentCardContext, @Nullable Pattern highlightPattern,
			ActivityNavigator navigator) {
		// The contact section items are built with existing chats kept and no item helper. The
		// navigator passed in here is not handed on.
		List<BaseFlexibleItem> retval = buildSectionedItems(list, activity, callButtonViewModel, callViewModel,
				localParticipant, parentCardContext, highlightPattern, false, null);
		for (BaseFlexibleItem item : retval) {
			if (item instanceof ContactItem2) {
				ContactItem2 contact = (ContactItem2) item;
				// Every contact item's displayName is replaced with the search text. Header items
				// and other item types are left unchanged.
				contact.displayName = search;
				contact.notifyPropertyChanged(243);
			}
		}
		return retval;
	}
	
	/**
	 * Sorts the caller's list in place and wraps each entry in a ContactItem2. Each item goes
	 * under one header per distinct separator, shared by all items with that separator.
	 */
	public static List<BaseFlexibleItem> buildSectionedItems(List<DisplayDetails> list, BaseActivity activity,
			CallButtonViewModel callButtonViewModel, CallViewModel2 callViewModel,
			User localParticipant, @Nullable ChatCardContext parentCardContext, @Nullable Pattern highlightPattern,
			boolean excludeExistingChats, ActivityNavigator itemHelper) {
		// sort list by name (the passed list is sorted in place)
		Collections.sort(list, new ContactNameComparator());
		int size = list.size();
		List<ContactItem2> temp = new ArrayList<>(size);
		
		// we'll use this map later to quickly retrieve the section header for a given separator string value
		Map<String, ChatCardContext> separatorItems = new HashMap<>();
		for (int i = 0; i < size; ++i) {
			DisplayDetails details = list.get(i);
			if (excludeExistingChats && details.hasConversationId()) {
				continue; // skip entries that already have a chat
			}
			// A non-empty display name decides the separator even when it starts with a
			// non-letter. For example, "1st" gives "Other" whatever the alias is. The alias is
			// consulted only when the display name is empty.
			final String separator;
			// create map of separators (first the displayName, then just alias would be OK)
			if (!TextUtils.isEmpty(details.getDisplayName())) {
				// use display name
				if (Character.isLetter(details.getDisplayName().charAt(0))) {
					// For example, "bob" gives "B".
					separator = details.getDisplayName().substring(0, 1).toUpperCase();
				} else {
					// not a letter, use the default
					separator = "Other";
				}
			} else {
				if (!TextUtils.isEmpty(details.getTitle()) && Character.isLetter(details.getTitle().charAt(0))) {
					// use alias name
					separator = details.getTitle().substring(0,1).toUpperCase();
				} else {
					separator = "Other";
				}
			}
			// section index: letters map to 0-25, "Other" to 28
			int charIndex = separator.equals("Other") ? 28 : Character.toUpperCase(separator.charAt(0)) - 65;
			
			// retrieve the section header for this item
			ChatCardContext currentSection;
			// The first item with a new separator creates its header. Later items with the same
			// separator reuse that header from the map.
			if (separatorItems.get(separator) != null)
				currentSection = separatorItems.get(separator);
			else {
				// this is the first item we are adding with this separator.
				// We must set it as this item's parent and add it to the map.
				ContactHeaderItem3 headerItem = new ContactHeaderItem3(
						activity.getSectionContext(), separator, charIndex);
				currentSection = headerItem;
				separatorItems.put(separator, headerItem);
			}
			// wrap and add
			ContactItem2 contactItem = new ContactItem2(details,
                    activity, callButtonViewModel, callViewModel, parentCardContext == null ? currentSection : parentCardContext, localParticipant);
			// The item's own itemHelper is kept unless a helper is supplied.
			if (itemHelper != null) {
				contactItem.itemHelper = itemHelper;
			}
			// The pattern and its notification are set only when a highlight pattern is given.
			if (highlightPattern != null) {
				contactItem.pattern = highlightPattern;
				contactItem.notifyPropertyChanged(281);
			}
			temp.add(contactItem);
		}
		// This orders items by their header's sortIndex. Collections.sort is stable, so the name
		// order from the first sort is kept within each section.
		Collections.sort(temp, (Comparator) (item, t1) -> {
            int index1 = ((BaseFlexibleItem) item).getHeaderModel().sortIndex;
            int index2 = ((BaseFlexibleItem) t1).getHeaderModel().sortIndex;
            return (index1 - index2);
        });
		
		// build final list
		List<BaseFlexibleItem> items = new ArrayList<>();
		// An empty input, or one with every entry excluded, yields an empty new list.
		if (temp.size() > 0) {
			items.addAll(temp);
		}
		return items;
	}
	
	/**
	 * Unlike buildSectionedItems, this assigns the pattern even when it is null. A property-change
	 * notification follows each field that is set.
	 */
	public static CountryItem createSearchItem(CallingRateInfo item,
			ChatCardContext parentCardContext, @NonNull BaseActivity activity,
			@Nullable Pattern highlightPattern, ActivityNavigator itemHelper, boolean showNumber) {
		CountryItem retval = new CountryItem(item,
				activity, parentCardContext);
		if (itemHelper != null) {
			retval.itemHelper = itemHelper;
		}
		retval.pattern = highlightPattern;
		retval.notifyPropertyChanged(281);
		retval.notifyPropertyChanged(464);
		retval.showNumber = showNumber;
		retval.notifyPropertyChanged(170);
		return retval;
	}
	
	/**
	 * Each plan goes under exactly one header: active before matching, matching before eligible.
	 * Output order follows the response.
	 */
	public static List<CallingPlanItemModel> buildCallingPlanItems(List<CallingPlan> response, CallingPlanPresenter viewModel,
                                                                   List<CallingRateInfo> prefs, BaseActivity context,
                                                                   ChatCardContext activeHeader, ChatCardContext matchingHeader,
                                                                   ChatCardContext eligibleHeader) {
		List<CallingPlanItemModel> items = new ArrayList<>();
		if (response.isEmpty()) {
			return items;
		}
		List<String> codes = new ArrayList<>();
		// Pref names are compared against the destinations' country codes.
		for (CallingRateInfo pref : prefs) {
			codes.add(pref.name);
		}
		for (CallingPlan plan : response) {
			boolean isActive = plan instanceof CallingPlanActive;
			boolean isMatching = false;
			CallingPlanDestination[] details = plan.getCallingPlanDetail().getDestinations();
			for (CallingPlanDestination detail : details) {
				String code = detail.getCountryCode();
				// Null country codes are skipped. The first match ends the scan for this plan.
				if (code != null && codes.contains(code)) {
					isMatching = true;
					break;
				}
			}
			ChatCardContext cardCtx = isActive ?
					activeHeader :
					isMatching ? matchingHeader : eligibleHeader;
			items.add(new CallingPlanItemModel(plan, cardCtx, viewModel, context));
		}
		return items;
	}
	
	/**
	 * Returns the items of type 11.
	 */
	public static List<BaseFlexibleItem> filterItemsOfType11(List<BaseFlexibleItem> items) {
		// build final list
		List<BaseFlexibleItem> retval = new ArrayList<>();
		// Keeps the input order and returns a new list, leaving the input untouched.
		for (BaseFlexibleItem item : items) {
			if (item.getType() == 11) {
				retval.add(item);
			}
		}
		return retval;
	}
	
	/**
	 * Returns at most one item, built from the first new-user suggestion only. It returns an empty list when
	 * the holder has no suggestions.
	 */
	public static List<BaseFlexibleItem> buildNewUserHeader(BaseActivity context,
                                                            ChatItemsHolder holder,
                                                            @Nullable ActivityNavigator activityNavigator, Boolean showHeaderInAdapter) {
		List<BaseFlexibleItem> items = new ArrayList<>();
		ChatCardContext header = new ChatCardContext(
				context.getString(R.string.search_new_user_header),
				0, 0L, showHeaderInAdapter);
		if (!holder.settings.isEmpty()) {
			NumberMatchItem numberMatchItem = new NumberMatchItem(context, header, (NumberMatches.NumberMatch) holder.settings.get(0));
			if (activityNavigator != null) {
				numberMatchItem.itemHelper = activityNavigator;
			}
			items.add(numberMatchItem);
		}
		return items;
	}
}
