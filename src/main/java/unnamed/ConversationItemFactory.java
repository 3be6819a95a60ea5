/*
 * Turns conversation display details into home-list cards. getItemType looks at the active call
 * and the conversation's last message to choose a card type number. create turns that number into
 * a concrete BaseFlexibleItem. makeList flattens a search holder or a plain list and calls create
 * on each usable entry, taking every collaborator from ConversationListViewModel. The two methods
 * share nothing but these numbers, so a number returned by getItemType reaches its card only
 * through a case in create's switch.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.reminder.persistence.Reminder;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;
import com.squareup.moshi.JsonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ConversationItemFactory {

    /**
     * Builds the list item for one conversation from the type number that getItemType picks.
     * Numbers with no case below become ConversationCardItem, so a type added in getItemType needs a
     * matching case here.
     */
    public static BaseFlexibleItem create(
            DisplayDetails details,
            Pattern urlPattern,
            MimeTypeChecker mimeTypeChecker,
            ChatCardContext cardContext,
            AttachmentCache attachmentCache,
            BaseActivity conversationListActivity,
            @NonNull PermissionRequester permissionRequester,
            User mntaUserInfo,
            MessagePlaceholderHandler messagePlaceholderHandler,
            @NonNull ConversationController conversationController,
            @NonNull CallButtonViewModel callButtonViewModel,
            @NonNull CallViewModel2 callViewModel,
            @NonNull JsonAdapter<CallEvent> callEventJsonAdapter,
            @NonNull JsonAdapter<MobileTopUpResponse> mobileTopUpResponseAdapter,
            @NonNull MobileTopUpViewModel mobileTopUpViewModel,
            @Nullable FundsTopUpViewModel2 fundsTopUpViewModel) {
        // The type is computed once. Type 26 first gets a chance at a reminder card here, because
        // the switch below has no case 26.
        final int viewType = getItemType(details, callViewModel, mimeTypeChecker);

        // Call reminder
        if (26 == viewType) {
            // A reminder card needs a conversation, a last message and an attachment from which
            // ReminderIcons can build a Reminder. If any of these is missing, or fromAttachment
            // returns null, type 26 drops into the switch and ends as the default
            // ConversationCardItem.
            final Conversation conversation = details.conversation;
            ReminderCardItem item = null;
            if (conversation != null && conversation.lastMessage != null && conversation.lastMessage.attachment != null) {
                final Reminder reminder = ReminderIcons.fromAttachment(conversation.lastMessage.attachment, conversation.lastMessage.modifiedOn);
                if (reminder != null) {
                    item = new ReminderCardItem(
                            details,
                            reminder,
                            cardContext,
                            attachmentCache,
                            conversationController,
                            callButtonViewModel,
                            mntaUserInfo,
                            conversationListActivity,
                            urlPattern
                    );
                }
            }
            // If item is not null, returning it, otherwise flipping through the rest of the item types
            if (item != null) {
                return item;
            }
        }

        BaseFlexibleItem baseFlexibleItem;
        // Type 0 and every number without a case, including an unbuilt 26, land in default. Type 0
        // covers no last message, a non-attachment message, or an attachment whose type and MIME
        // type match nothing.
        switch (viewType) {
            case 1: // image
                baseFlexibleItem = new ListItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 2: // video
                baseFlexibleItem = new VideoHubItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 3: // sticker
                baseFlexibleItem = new ConversationItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 4: // place
                baseFlexibleItem = new HubPlaceCardItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 5: // popper
                baseFlexibleItem = new PopperCardItem(
                        details,
                        cardContext,
                        attachmentCache,
                        conversationController,
                        callButtonViewModel,
                        mntaUserInfo,
                        conversationListActivity,
                        permissionRequester,
                        urlPattern,
                        messagePlaceholderHandler);
                break;
            case 7: // gif
                baseFlexibleItem = new GifCardItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 8: // audio
                baseFlexibleItem = new AudioCardItem2(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
            case 9: // conversation of the ongoing call
                // Only the ongoing-call card receives callViewModel.
                baseFlexibleItem = new PlaybackListItem(
                        details,
                        cardContext,
                        attachmentCache,
                        conversationController,
                        callButtonViewModel,
                        callViewModel,
                        mntaUserInfo,
                        conversationListActivity,
                        urlPattern
                );
                break;
            case 10: // call event
                // The call-event card also gets the CallEvent JSON adapter.
                baseFlexibleItem = new CallEventCardItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern, callEventJsonAdapter);
                break;
            case 21: // mobile top-up
                // Only this card gets fundsTopUpViewModel, which may be null.
                baseFlexibleItem = new MobileTopUpCard(details,
                        cardContext,
                        attachmentCache,
                        conversationController,
                        callButtonViewModel,
                        mntaUserInfo,
                        conversationListActivity,
                        urlPattern,
                        mobileTopUpResponseAdapter,
                        mobileTopUpViewModel,
                        fundsTopUpViewModel);
                break;
            case 22: // mobile top-up, second version
                baseFlexibleItem = new ImtuV2HubCard(details,
                        cardContext,
                        attachmentCache,
                        conversationController,
                        callButtonViewModel,
                        mntaUserInfo,
                        conversationListActivity,
                        urlPattern,
                        mobileTopUpViewModel);
                break;
            default:
                baseFlexibleItem = new ConversationCardItem(details, cardContext, attachmentCache, conversationController, callButtonViewModel, mntaUserInfo, conversationListActivity, urlPattern);
                break;
        }
        return baseFlexibleItem;
    }

    /**
     * Checks run in order: is this the active call's conversation, is there a last message, what
     * is the attachment type, what is the MIME type. The first match wins, so a call-event message
     * in the conversation of the ongoing call yields 9, not 10.
     */
    public static int getItemType(DisplayDetails item,
                                  @NonNull CallViewModel2 callViewModel,
                                  MimeTypeChecker mimeTypeChecker) {
        // item.conversation and its id are dereferenced without a null check, so callers must pass
        // details that carry a conversation.
        String conversationId = item.conversation.id;
        String activeCallConversationId = null;
        // isCallActive and ongoingCallDetail are read together under the view model's lock, so the
        // id belongs to the call that was just seen as active.
        synchronized (callViewModel.lock) {
            if (callViewModel.isCallActive()) {
                activeCallConversationId = callViewModel.ongoingCallDetail.conversationId;
            }
        }
        // With no active call the id stays null and equals returns false, so this branch cannot
        // match then.
        if (conversationId.equals(activeCallConversationId)) {
            return 9;
        } else if (item.conversation.lastMessage == null) {
            return 0;
        } else if (item.conversation.lastMessage.isAttachmentMessage()) {
            // Named attachment types are tested before the MIME type, so a sticker yields 3
            // whatever MIME type it reports.
            if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) {
                return 10;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT)) {
                return 21;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT_V2)) {
                return 22;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.STICKER)) {
                return 3;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.PLACE)) {
                return 4;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.POPPER)) {
                return 5;
            } else if (item.conversation.lastMessage.attachment.isType(MessageAttachment.AttachmentType.CALL_REMINDER_EVENT)) {
                return 26;
            } else {
                final String mimeType = item.conversation.lastMessage.attachment.getMimeType();
                // GIF is tested only inside the image branch. A MIME type the checker reports as
                // both image and GIF gives 7; any other image gives 1.
                if (mimeTypeChecker.isImage(mimeType)) {
                    if (mimeTypeChecker.isGif(mimeType)) {
                        return 7;
                    } else {
                        return 1;
                    }
                } else if (mimeTypeChecker.isVideo(mimeType)) {
                    return 2;
                } else if (mimeTypeChecker.isAudio(mimeType)) {
                    return 8;
                }
            }
        }
        // Reached by attachment messages whose MIME type is not image, video or audio, and by last
        // messages that are not attachments.
        return 0;
    }

    /**
     * The home list's items for conversations: those of a search result (ChatItemsHolder: its
     * contacts and group chats) or of a list of conversations, built with the list screen's
     * context. Entries without a conversation get no card.
     */
    public static List<BaseFlexibleItem> makeList(Object conversations, @NonNull ConversationListViewModel viewModel) {
        // The holder's conversations are added before its history, so the cards keep that order.
        List<DisplayDetails> details = new ArrayList<>();
        if (conversations instanceof ChatItemsHolder) {
            ChatItemsHolder holder = (ChatItemsHolder) conversations;
            details.addAll(holder.conversations);
            details.addAll(holder.history);
        } else if (conversations instanceof List) {
            // This is an unchecked cast: each element is used as a DisplayDetails. An argument
            // that is neither a holder nor a List yields an empty result.
            details.addAll((List<DisplayDetails>) conversations);
        }
        List<BaseFlexibleItem> items = new ArrayList<>();
        for (DisplayDetails entry : details) {
            // Null entries and entries without a conversation id are skipped, so the result can be
            // shorter than the input.
            if (entry == null || !entry.hasConversationId()) {
                continue;
            }
            // urlPattern and cardContext are passed as null for every card built here; everything
            // else comes from the view model.
            items.add(create(entry, null, viewModel.mimeTypeChecker, null, viewModel.attachmentCache, viewModel.activity,
                    viewModel.permissionRequester, viewModel.currentUser, viewModel.messagePlaceholderHandler,
                    viewModel.conversationRepository, viewModel.callButtonViewModel, viewModel.callViewModel,
                    viewModel.callEventAdapter, viewModel.mobileTopUpAdapter, viewModel.mobileTopUpViewModel,
                    viewModel.fundsTopUpViewModel));
        }
        return items;
    }
}
