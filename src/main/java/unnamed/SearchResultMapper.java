/*
 * One RxJava Function whose work is picked by kind, each kind paired at construction with its own
 * source type. Kind 0 turns a ChatItemsHolder into share rows for a search filter view model. Kind
 * 1 builds the sectioned search results list of a conversation list view model. Kind 2 maps a
 * purchase error Throwable to an error Single, and any other kind maps a string to a Single that
 * emits it once contacts load. source and the input are cast inside each branch, so a kind paired
 * with the wrong types fails with ClassCastException when apply runs.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.obnezo.app.payment.common.response.GenericStatus;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.User;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class SearchResultMapper implements Function {
    public final int kind;
    public final Object source;

    public SearchResultMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) throws IOException {
        switch (this.kind) {
            case 0:
                SearchFilterViewModel searchFilterViewModel = (SearchFilterViewModel) this.source;
                ChatItemsHolder chatItemsHolder = (ChatItemsHolder) object;
                Objects.requireNonNull(searchFilterViewModel);
                ArrayList arrayList = new ArrayList();
                // Conversations and history are merged and sorted before filtering, so the share
                // rows follow the comparator's order.
                arrayList.addAll(chatItemsHolder.conversations);
                arrayList.addAll(chatItemsHolder.history);
                Collections.sort(arrayList, new ConversationDateComparator(null));
                ArrayList shareItems = new ArrayList();
                // The phrase pattern is built from the view model's query and passed to each row.
                Pattern pattern = SearchPatterns.buildPhrasePattern(searchFilterViewModel.query);
                Iterator<DisplayDetails> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    DisplayDetails candidate = iterator.next();
                    // Only groups and confirmed contacts become rows; an unconfirmed one-to-one
                    // contact, for example, is skipped.
                    if (!candidate.isGroup() && !candidate.isConfirmedContact()) {
                        continue;
                    }
                    ChatShareItem chatShareItem = new ChatShareItem(candidate, searchFilterViewModel.context, searchFilterViewModel, pattern);
                    shareItems.add(chatShareItem);
                }
                return shareItems;
            case 1:
                ConversationListViewModel conversationListViewModel = (ConversationListViewModel) this.source;
                ChatItemsHolder chatItemsHolder3 = (ChatItemsHolder) object;
                // Collaborators are read from the view model once and shared by every row built
                // below.
                ConversationController conversationController = conversationListViewModel.conversationRepository;
                MimeTypeChecker mimeTypeChecker = conversationListViewModel.mimeTypeChecker;
                AttachmentCache attachmentCache = conversationListViewModel.attachmentCache;
                CallButtonViewModel callButtonViewModel = conversationListViewModel.callButtonViewModel;
                CallViewModel2 callViewModel2 = conversationListViewModel.callViewModel;
                BaseActivity baseActivity = conversationListViewModel.activity;
                PermissionRequester permissionRequester = conversationListViewModel.permissionRequester;
                JsonAdapter<CallEvent> jsonAdapter = conversationListViewModel.callEventAdapter;
                JsonAdapter<MobileTopUpResponse> jsonAdapter2 = conversationListViewModel.mobileTopUpAdapter;
                User user = conversationListViewModel.currentUser;
                CallingPlanPresenter callingPlanViewModel = conversationListViewModel.callingPlanViewModel;
                MessagePlaceholderHandler messagePlaceholderHandler = conversationListViewModel.messagePlaceholderHandler;
                MobileTopUpViewModel mobileTopUpViewModel2 = conversationListViewModel.mobileTopUpViewModel;
                ArrayList arrayList2 = new ArrayList();
                // One section header per result group, each with its own title and position, all
                // taking the same isRafFeatureEnabled value.
                ChatCardContext flexibleItem = new ChatCardContext(baseActivity.getString(R.string.search_chats_header), 0, 3L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem2 = new ChatCardContext(baseActivity.getString(R.string.search_people_header), 1, 2L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem3 = new ChatCardContext(baseActivity.getString(R.string.search_groups_header), 2, 1L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem4 = new ChatCardContext(baseActivity.getString(R.string.search_suggested_countries_header), 3, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem5 = new ChatCardContext(baseActivity.getString(R.string.search_other_countries_header), 4, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem6 = new ChatCardContext(baseActivity.getString(R.string.search_countries_header), 5, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem7 = new ChatCardContext(baseActivity.getString(R.string.search_magic_words_header), 6, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem8 = new ChatCardContext(baseActivity.getString(R.string.calling_plans_list_active_plans_section_header), 7, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem9 = new ChatCardContext(baseActivity.getString(R.string.calling_plans_list_suggested_plans_section_header), 8, 0L, baseActivity.isRafFeatureEnabled());
                ChatCardContext flexibleItem10 = new ChatCardContext(baseActivity.getString(R.string.calling_plans_list_all_plans_section_header), 9, 0L, baseActivity.isRafFeatureEnabled());
                // Conversation and history rows match with the word pattern, while every other
                // section uses the phrase pattern built below.
                Pattern pattern2 = SearchPatterns.buildWordPattern(chatItemsHolder3.query);
                List<DisplayDetails> list = chatItemsHolder3.conversations;
                Pattern pattern3 = pattern2;
                for (DisplayDetails contactInfo : list) {
                    // Each conversation becomes a row under the chats header.
                    BaseFlexibleItem conversationListItem = ConversationItemFactory.create(contactInfo, pattern3, mimeTypeChecker, flexibleItem, attachmentCache, baseActivity, permissionRequester, user, messagePlaceholderHandler, conversationController, callButtonViewModel, callViewModel2, jsonAdapter, jsonAdapter2, mobileTopUpViewModel2, null);
                    arrayList2.add(conversationListItem);
                }
                Pattern pattern4 = SearchPatterns.buildPhrasePattern(chatItemsHolder3.query);
                // Drafts go under the people header.
                List<BaseFlexibleItem> list2 = SearchResultsBuilder.buildSectionedItems(chatItemsHolder3.drafts, baseActivity, callButtonViewModel, callViewModel2, user, flexibleItem2, pattern4, true, null);
                arrayList2.addAll(list2);
                for ( DisplayDetails contactInfo2 : (List<DisplayDetails>) chatItemsHolder3.history) {
                    // History entries go under the groups header, each with a freshly built word
                    // pattern.
                    BaseFlexibleItem conversationListItem2 = ConversationItemFactory.create(contactInfo2, SearchPatterns.buildWordPattern(chatItemsHolder3.query), mimeTypeChecker, flexibleItem3, attachmentCache, baseActivity, permissionRequester, user, messagePlaceholderHandler, conversationController, callButtonViewModel, callViewModel2, jsonAdapter, jsonAdapter2, mobileTopUpViewModel2, null);
                    arrayList2.add(conversationListItem2);
                }
                // With rejected rates, those are listed under the suggested countries header and
                // matching rates under other countries. With none, matching rates go under the
                // plain countries header, so one matching rate gives a single countries section
                // with one row.
                if (!chatItemsHolder3.rejectedRates.isEmpty() || !chatItemsHolder3.matchingRates.isEmpty()) {
                    if (!chatItemsHolder3.rejectedRates.isEmpty()) {
                        for ( CallingRateInfo callingRateInfo : chatItemsHolder3.rejectedRates) {
                            // Each rate row is followed by the contacts stored under the rate's
                            // name in contactsByName, if there are any.
                            CountryItem flexibleItem11 = SearchResultsBuilder.createSearchItem(callingRateInfo, flexibleItem4, baseActivity, pattern4, null, false);
                            arrayList2.add(flexibleItem11);
                            String str = callingRateInfo.name;
                            List<DisplayDetails> list3 = chatItemsHolder3.contactsByName.get(str);
                            // When no contacts exist for that name, only the rate row is added.
                            if (list3 == null || list3.isEmpty()) continue;
                            List<BaseFlexibleItem> list4 = SearchResultsBuilder.buildSearchResults(str, list3, baseActivity, callButtonViewModel, callViewModel2, user, flexibleItem4, pattern4, null);
                            arrayList2.addAll(list4);
                        }
                        for ( CallingRateInfo callingRateInfo : chatItemsHolder3.matchingRates) {
                            CountryItem flexibleItem12 = SearchResultsBuilder.createSearchItem(callingRateInfo, flexibleItem5, baseActivity, pattern4, null, false);
                            arrayList2.add(flexibleItem12);
                            String str = callingRateInfo.name;
                            List<DisplayDetails> list5 = chatItemsHolder3.contactsByName.get(str);
                            if (list5 == null || list5.isEmpty()) continue;
                            List<BaseFlexibleItem> list6 = SearchResultsBuilder.buildSearchResults(str, list5, baseActivity, callButtonViewModel, callViewModel2, user, flexibleItem5, pattern4, null);
                            arrayList2.addAll(list6);
                        }
                    } else {
                        for ( CallingRateInfo callingRateInfo : chatItemsHolder3.matchingRates) {
                            CountryItem flexibleItem13 = SearchResultsBuilder.createSearchItem(callingRateInfo, flexibleItem6, baseActivity, pattern4, null, false);
                            arrayList2.add(flexibleItem13);
                            String str = callingRateInfo.name;
                            List<DisplayDetails> list7 = chatItemsHolder3.contactsByName.get(str);
                            if (list7 == null || list7.isEmpty()) continue;
                            List<BaseFlexibleItem> list8 = SearchResultsBuilder.buildSearchResults(str, list7, baseActivity, callButtonViewModel, callViewModel2, user, flexibleItem6, pattern4, null);
                            arrayList2.addAll(list8);
                        }
                    }
                }
                // Each magic word payload becomes one card under the magic words header, in list
                // order.
                for ( String str : chatItemsHolder3.magicWords) {
                    // drop the numeric "ca" field from the magic word payload
                    str = str.replaceAll("(\"ca\":)(\\d+)(,)", "");
                    // For example, {"id":"a","ca":42,"n":1} becomes {"id":"a","n":1}. A "ca" entry
                    // with no comma after it, as the last field, is left in place.
                    YelpCardItem yelpCardItem = new YelpCardItem(flexibleItem7, user, baseActivity, permissionRequester, str, messagePlaceholderHandler);
                    arrayList2.add(yelpCardItem);
                }
                // Calling plan sections are added only when the view model has a calling plan
                // presenter. They take the active plans, the rejected rates and three plan
                // headers.
                if (callingPlanViewModel != null) {
                    List<CallingPlanItemModel> list9 = SearchResultsBuilder.buildCallingPlanItems(chatItemsHolder3.activePlans, callingPlanViewModel, chatItemsHolder3.rejectedRates, baseActivity, flexibleItem8, flexibleItem9, flexibleItem10);
                    arrayList2.addAll(list9);
                }
                // New-user suggestions (the typed number's rate matches, type 8, which ListCombiner
                // writes to settings) are shown only when every other section came out empty.
                if (arrayList2.isEmpty()) {
                    // When settings is also empty, nothing is added and an empty list is returned.
                    if (!chatItemsHolder3.settings.isEmpty()) {
                        List<BaseFlexibleItem> list10 = SearchResultsBuilder.buildNewUserHeader(baseActivity, chatItemsHolder3, null, baseActivity.isRafFeatureEnabled());
                        arrayList2.addAll(list10);
                    }
                }
                return arrayList2;
            case 2:
                PurchaseErrorMapper purchaseErrorMapper = (PurchaseErrorMapper) this.source;
                // HTTP errors whose body parses to a status become a CallingPlanPurchaseException
                // carrying that status.
                Throwable error = (Throwable) object;
                Objects.requireNonNull(purchaseErrorMapper);
                if (error instanceof HttpException) {
                    ResponseBody errorBody = ((HttpException) error).response().errorBody();
                    if (errorBody != null) {
                        // A body that is not valid JSON makes fromJson throw IOException, which
                        // apply passes on instead of returning an error Single.
                        GenericStatus status = purchaseErrorMapper.statusAdapter.fromJson(errorBody.source());
                        if (status != null) {
                            CallingPlanPurchaseResponse.CallingPlanPurchaseException exception = new CallingPlanPurchaseResponse.CallingPlanPurchaseException(status.getStatus());
                            RxFunctions.ErrorHolder errorHolder = new RxFunctions.ErrorHolder(exception);
                            return new ErrorSingle(errorHolder);
                        }
                    }
                }
                // Non-HTTP errors, HTTP errors without a body and bodies that parse to null are
                // passed on unchanged.
                Objects.requireNonNull(error, "exception is null");
                RxFunctions.ErrorHolder errorHolder2 = new RxFunctions.ErrorHolder(error);
                return new ErrorSingle(errorHolder2);
            default:
                ConversationController conversationController2 = (ConversationController) this.source;
                String str = (String) object;
                // The contacts themselves are discarded and the first emission is replaced by the
                // string, so the Single waits for contacts to load.
                Maybe maybe = conversationController2.loadContacts().map(Functions.justFunction(str)).firstElement();
                Objects.requireNonNull(maybe);
                // With a null default, an empty Maybe, from loadContacts completing without
                // emitting, makes the Single fail with NoSuchElementException.
                return new MaybeToSingle(maybe, null);
        }
    }
}
