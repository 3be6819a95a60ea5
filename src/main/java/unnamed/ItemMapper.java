/*
 * Turns a response holding two item lists into a flat list of conversation rows. Both lists are
 * merged, sorted with ContactInfoComparator, and each item is paired with a date label built from
 * its modified time before ConversationItemFactory builds its row from the view model's shared
 * dependencies.
 */
package unnamed;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.User;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemMapper implements Function {
	public final ConversationListViewModel viewModel;

	@Override
    public final Object apply(Object requestResponse) {
        // Dependencies are read from the view model on every call, so a row uses whatever the view
        // model holds at mapping time.
        ConversationListViewModel viewModel = this.viewModel;
        TopUpData currentApiConversations = (TopUpData) requestResponse;
        MimeTypeChecker mimeTypeChecker = viewModel.mimeTypeChecker;
        AttachmentCache attachmentCache = viewModel.attachmentCache;
        BaseActivity baseActivity = viewModel.activity;
        PermissionRequester permissionRequester = viewModel.permissionRequester;
        User user = viewModel.currentUser;
        MessagePlaceholderHandler messagePlaceholderHandler = viewModel.messagePlaceholderHandler;
        com.obnezo.sdk.conversations.ConversationController conversationRepository = viewModel.conversationRepository;
        CallButtonViewModel callButtonViewModel = viewModel.callButtonViewModel;
        CallViewModel callViewModel = viewModel.callViewModel;
        JsonAdapter<CallEvent> callEventAdapter = viewModel.callEventAdapter;
        JsonAdapter<MobileTopUpResponse> mobileTopUpAdapter = viewModel.mobileTopUpAdapter;
        MobileTopUpViewModel mobileTopUpViewModel = viewModel.mobileTopUpViewModel;
        FundsTopUpViewModel2 fundsTopUpViewModel = viewModel.fundsTopUpViewModel;
        List<DisplayDetails> topUpItems = new ArrayList<>();
        topUpItems.addAll(currentApiConversations.primaryItems);
        topUpItems.addAll(currentApiConversations.secondaryItems);
        // Sorting the merged copy leaves the response's own lists untouched; an empty response
        // yields an empty result.
        Collections.sort(topUpItems, ContactInfoComparator.INSTANCE);
        ChatCardContext previousLabel = null;
        List<Object> mappedAbstractFlexibleItem = new ArrayList<>();
        for(DisplayDetails item : topUpItems) {
            ChatCardContext newLabel = ChatCardContext.forDate(item.conversation.getModifiedOn(), baseActivity, baseActivity.isRafFeatureEnabled());
            // When a label equals the previous one, the earlier instance is kept, so consecutive
            // rows of the same date share one label object.
            if(previousLabel == null || !previousLabel.equals(newLabel)) {
                previousLabel = newLabel;
            }
            // One row per item in sorted order; the second argument is always passed as null.
            mappedAbstractFlexibleItem.add(ConversationItemFactory.create(item, null, mimeTypeChecker,
                    previousLabel, attachmentCache, baseActivity, permissionRequester, user,
                    messagePlaceholderHandler, conversationRepository, callButtonViewModel,
                    callViewModel, callEventAdapter, mobileTopUpAdapter, mobileTopUpViewModel, fundsTopUpViewModel));
        }
        return mappedAbstractFlexibleItem;
    }

    public ItemMapper(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
