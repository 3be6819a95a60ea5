/*
 * Drives one chat screen's message list for one conversation at a time. setConversation starts an
 * init task, and when its result arrives the handler fills the adapter, restores the saved scroll
 * position or jumps to the unread banner, and becomes initialized. After that, conversation and
 * contact callbacks from AppManager and scroll events from the ListView feed in new, replaced,
 * deleted or re-stated messages, typing data and read-up-to times. These are merged into the
 * shared chatItems list while date markers and read-up markers are kept in step. Scrolling to the
 * top loads earlier messages, first through the task handler and then from the server in pages,
 * and stop unregisters the callbacks and cancels tasks.
 */
package com.obnezo.app.chat;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactCallbacks;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class ChatConvHandler {
    static final int CACHE_SIZE = 200;
    /**
     * Number of earlier messages asked of the conversation manager per request; an
     * earlier-messages result at least this long means more may exist.
     */
    static final int PAGE_SIZE = 25;

    // offset used to scroll the last row fully into view
    static final int MAX_VERTICAL_SCROLL_OFFSET = -50000;

    // fragment to display into this instance
    private ChatFragment fragment;
    // container list
    private ListView listView;
    // header shown when loading earlier messages
    private View header;
    // info header, contains conversation title and avatar
    private ChatInfoHeader infoHeader;


    // chat items shown in the list
    private List<ChatItem> chatItems;


    // user associated with this conversation
    private User user;
    // conversation associated with this chat
    private Conversation conversation;
    // read ups of the contacts of the conversation, keyed by user id
    private HashMap<String, ReadUpToItem> readUpToTable;

    // unique chat id
    private int chatId;


    // internal state
    private int state;
    /**
     * state moves from IDLE to LOADING in handleStateIdle, from LOADING to INITIALIZED in
     * handleInitTaskResult, and back to IDLE from stop only if initialization had not finished.
     * While LOADING, setConversation has no matching case, so further requests are ignored until
     * the init result arrives.
     */
    private static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_INITIALIZED = 2;

    private static final String TAG = "app_ChatConvHandler";


    /**
     * Set in loadConversation as soon as loading starts, whereas conversation is only assigned
     * when the init result arrives, so the two can differ while another conversation is loading.
     */
    private String conversationId;
    /**
     * Id of the outstanding loadEarlierMessages request, or 0 when none; handleScrolledToTop
     * starts no new load while it is nonzero, and handleOnConversationRequestFinished and stop
     * reset it.
     */
    private int requestId;

    // scroll listener
    private AbsListView.OnScrollListener scrollListener;

    // scrolled flag
    private boolean userScrolled;

    // unread banner flag
    private boolean scrollToUnreadBanner;
    // chat messages types for this chat
    private List<ChatMessage.MessageType> types;
    // time interval after which time is displayed in this chat
    private long showDateAfterTime;
    // offset to display unread banner in viewport
    private float unreadBannerOffset;
    // id of item showing unread banner
    private String unreadBannerId;

    // flag set to true when oldest messages are loaded
    private boolean oldestLoaded;

    // runs the init and load-earlier tasks
    private ChatConvTaskHandler taskHandler;


    /**
     * Orders items for adapter.sort, and is also the ordering that the binary search in
     * validateChatItemDates relies on, so both must use this same instance.
     */
    private Comparator<ChatItem> comparator = new ChatItemComparator();


    private ChatAdapter adapter;


    private ContactCallbacks contactCallbacks;

    private ConversationCallbacks convCallbacks;


    /**
     * Only stores its arguments, builds the callback objects and attaches the scroll listener; the
     * callbacks are registered later in loadConversation. setAdapter must be called before a
     * conversation is loaded or the user scrolls, since the result and scroll handlers use adapter
     * without a null check.
     */
    public ChatConvHandler(ChatFragment fragment, ListView listView, View header, ChatInfoHeader infoHeader, List<ChatItem> chatItems, int chatId,
                    List<ChatMessage.MessageType> types, long showDateAfterTime, boolean scrollToUnreadBanner, float unreadBannerOffset) {
        this.fragment = fragment;

        this.listView = listView;
        this.header = header;
        this.chatItems = chatItems;
        this.infoHeader = infoHeader;

        this.chatId = chatId;

        this.types = types;
        this.showDateAfterTime = showDateAfterTime;
        this.scrollToUnreadBanner = scrollToUnreadBanner;
        this.unreadBannerOffset = unreadBannerOffset;

        // This map instance is kept for the handler's life; init results are copied into it rather
        // than replacing it.
        readUpToTable = new HashMap<String, ReadUpToItem>();
        taskHandler = new ChatConvTaskHandler(this);

        // The callback objects must exist before loadConversation or stop hand them to the
        // managers.
        initCallbacks();
        initScrollListener();
    }

    int getChatId() {
        return chatId;
    }

    public void setAdapter(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public List<ChatItem> getChatItems() {
        return chatItems;
    }

    public boolean isInitialized() {
        return state == STATE_INITIALIZED;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Null until an init result supplies the user.
     */
    public String getUserId() {
        return user != null ? user.id : null;
    }

    public User getUser() {
        return user;
    }

    public String getConversationId() {
        return conversationId;
    }

    List<ChatMessage.MessageType> getMessageTypes() {
        return types;
    }

    private void initScrollListener() {
        scrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                handleScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                handleScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
        // Replaces any scroll listener previously set on the list.
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Saves where the list is scrolled so a later init task for this conversation can restore it:
     * the id of the message at the first visible position, that row's top offset, the item count,
     * the list height and the current unread banner id, keyed by conversationId. Does nothing
     * before initialization or with an empty adapter, leaving any earlier entry in the map.
     */
    public void storeChatListState(HashMap<String, ChatListState> map) {
        if (state == STATE_INITIALIZED) {
            int count = adapter.getCount();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int height = listView.getHeight();

            if (count != 0) {
                String id = null;
                int top = 0;
                ChatItem item;
                // The anchor is taken only while lastVisiblePosition is below count; otherwise id
                // stays null and top 0, so the restore has no message to anchor on.
                if (lastVisiblePosition < count && (item = adapter.getItem(firstVisiblePosition)) != null) {
                    id = item.message.id;
                    View view = listView.getChildAt(0);
                    // Child 0 is the first visible row, so its top is the partial scroll offset,
                    // zero or negative.
                    top = view != null ? view.getTop() : 0;
                }
                ChatListState chatListState = new ChatListState(conversationId, id, top, count, height, unreadBannerId);
                map.put(conversationId, chatListState);
            }
        }
    }

    /**
     * Entry point for showing a conversation. From IDLE it starts loading; once INITIALIZED it
     * reloads the same id or switches to a new one; while LOADING only the header is hidden. force
     * is handed to the init task unchanged.
     */
    public void setConversation(String conversationId, boolean force) {
        showHeader(false);
        switch (state) {
            case STATE_IDLE:
                handleStateIdle(conversationId, force);
                break;
            case STATE_INITIALIZED:
                handleStateInitialized(conversationId, force);
                break;
        }
    }

    /**
     * Keeps INITIALIZED so a later setConversation for the same id goes through
     * handleStateInitialized; an unfinished load drops to IDLE, which makes handleInitTaskResult
     * discard a late result. Clearing requestId forgets any outstanding earlier-messages request.
     */
    public void stop() {
        if (state != STATE_INITIALIZED) {
            state = STATE_IDLE;
        }
        AppManager.getConversationManager().removeListener(convCallbacks);
        AppManager.getContactManager().removeListener(contactCallbacks);

        taskHandler.cancelTasks();
        requestId = 0;
    }


    public void onMessageResend(ChatMessage message) {
        AppManager.getConversationManager().resendMessage(message.id);
    }

    public long getLastMessageCreatedOn() {
        // -1 marks an empty list; otherwise the creation time of the last item in chatItems.
        int size = chatItems.size();
        if (size == 0) {
            return -1;
        } else {
            return chatItems.get(size - 1).getCreatedOn();
        }
    }

    public String getConversationTitle() {
        // Before initialization conversation may be null or still belong to the previous chat, so
        // an empty title is returned.
        if (!isInitialized()) {
            return "";
        }

        String title = conversation.getTitle();
        // An empty title falls back to a localized placeholder chosen by whether the conversation
        // is a group.
        if (TextUtils.isEmpty(title)) {
            title = fragment.getResources().getString(conversation.isGroup ? R.string.app_conversations_topic_empty : R.string.app_conversations_title_empty);
        }
        return title;
    }


    public void clearUnreadBanner() {
        // Clears the banner flag on every item and redraws all rows; unreadBannerId is left as is
        // and is still saved by storeChatListState.
        for (ChatItem item : chatItems) {
            item.showBanner = false;
        }
        adapter.notifyDataSetChanged();
    }

    public ChatItem getChatItem(String messageId) {
        // Linear scan from the end of chatItems that returns the last item with this id, or null.
        // Every item's message.id must be non-null.
        for (int i = chatItems.size(); i > 0; ) {
            ChatItem chatItem = chatItems.get(--i);
            if (chatItem.message.id.equals(messageId)) {
                return chatItem;
            }
        }
        return null;
    }

    // Figures out which message to display read-ups under.
    // Iterates backwards through the list of chat items.
    ChatItem findReadUpToChatItem(List<ChatItem> chatItems, long readUpTo, String contactUserId) {
        // A readUpTo of 0 or less means nothing is known to be read, so no item is chosen.
        if (readUpTo > 0) {
            ChatItem chatItem = null;
            for (int i = chatItems.size(); i > 0; ) {
                chatItem = chatItems.get(--i); // take message
                ChatMessage message = chatItem.message;
                // Only SENT or RECEIVED messages can carry read-up markers; messages in any other
                // status are skipped.
                if (message.status != ChatMessage.ChatMessageStatus.SENT && message.status != ChatMessage.ChatMessageStatus.RECEIVED) {
                    continue;
                }
                // if contact sent the message, the read ups are displayed beneath the message it sent
                if (readUpTo >= message.createdOn || contactUserId.equals(message.senderId)) {
                    // Example: with readUpTo 100 and items from other senders created at 90, 110
                    // and 120, the scan rejects 120 and 110 and returns the item at 90; a newer
                    // message sent by the contact itself would be returned first. contactUserId
                    // must be non-null.
                    return chatItem;
                }
                chatItem = null;
            }
            return null;
        }
        return null;
    }

    // Sets dates for messages.
    // startIndex and endIndex specifies the range in which the messages are initialized.
    void initDates(List<ChatItem> chatItems, int startIndex, int endIndex) {
        int size = chatItems.size();
        // endIndex is exclusive and may equal size; an empty list or an inverted or out-of-range
        // span leaves every dateState untouched.
        if (size == 0 || startIndex < 0 || startIndex > endIndex || endIndex > size) {
            return;
        }
        // The start item is only a reference point: its own dateState is never changed, and
        // createdOn starts as its time.
        ChatItem messageItem = chatItems.get(startIndex);
        long createdOn = messageItem.message.createdOn;
        for (int i = startIndex + 1; i < endIndex; i++) {
            ChatItem chatItem = chatItems.get(i);
            // Day changes are checked against the item just before, while the time gap below is
            // measured from the last item that got a marker, or the start item. Example: with
            // showDateAfterTime 600000 and items at 0, 300000 and 700000 on one day, only the
            // third gets DATE_TIME_OFFSET.
            if (!SdkUtils.isSameDay(messageItem.message.createdOn, chatItem.message.createdOn)) {
                chatItem.dateState = ChatItem.DATE_NEW_DAY;
                createdOn = chatItem.message.createdOn;
            } else if (showDateAfterTime > 0) {
                if (chatItem.message.createdOn - createdOn > showDateAfterTime) {
                    chatItem.dateState = ChatItem.DATE_TIME_OFFSET;
                    createdOn = chatItem.message.createdOn;
                }
            }
            // Items that meet neither test keep whatever dateState they already had.
            messageItem = chatItem; // set current message to "old" message
        }
    }

    /**
     * Both callback objects only forward to the handle methods below; loadConversation registers
     * them with AppManager's managers and stop removes them, so events arrive only between those
     * calls.
     */
    private void initCallbacks() {
        convCallbacks = new ConversationCallbacks() {

            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }

            @Override
            public void onConversationStored(Conversation conv) {
                handleOnConversationStored(conv);
            }

            @Override
            public void onConversationDeleted(String conversationId) {
                handleOnConversationDeleted(conversationId);
            }

            @Override
            public void onMessageReplaced(String oldMessageId, ChatMessage message) {
                handleOnMessageReplaced(oldMessageId, message);
            }

            @Override
            public void onMessagesStored(String conversationId, List<ChatMessage> messages) {
                handleOnMessagesStored(conversationId, messages);
            }

            @Override
            public void onMessagesDeleted(List<String> messageIds) {
                handleOnMessagesDeleted(messageIds);
            }

            @Override
            public void onMessageStateChanged(String conversationId, String messageId, ChatMessage.ChatMessageStatus status) {
                handleOnMessageStateChanged(conversationId, messageId, status);
            }

            @Override
            public void onTyping(String conversationId, List<TypingData> data) {
                handleOnTyping(conversationId, data);
            }

            @Override
            public void onReadUpToChanged(String conversationId, String userId, long readUpTo) {
                handleOnReadUpToChanged(conversationId, userId, readUpTo);
            }
        };

        contactCallbacks = new ContactCallbacks() {

            @Override
            public void onContactsStored(List<Contact> contacts) {
                handleOnContactsStored(contacts);
            }
        };
    }

    // for in-chat messaging listener
    final void handleOnConversationRequestFinished(AppResponse response) {
        if (!isInitialized()) {
            return;
        }
        // When an authentication error makes the app exit on logout, requestId is left as is.
        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        // update state
        if (response.isRequest(requestId)) {
            // Only the response to this handler's own loadEarlierMessages request counts; clearing
            // requestId lets handleScrolledToTop ask again.
            requestId = 0;
            // After a failed request, or while older messages remain uncached, the spinner stays
            // up, so reaching the top again retries.
            if (response.isSuccess() && conversation.oldestCached) {
                oldestLoaded = true;
                showListHeader(false);
            }
        }
    }

    // for in-chat messaging listener
    final void handleOnConversationStored(Conversation conversation) {
        if (!isInitialized()) {
            return;
        }

        // Updates for other conversations are ignored; for this one the snapshot is replaced, the
        // header redrawn and read-ups revalidated without forcing, so markers only move forward or
        // follow contact changes.
        if (conversation.id.equals(this.conversation.id)) {
            this.conversation = conversation;
            infoHeader.set(getConversationTitle(), this.conversation.getInitials(), this.conversation.getAvatarUrl(), this.conversation);
            validateReadUpToTable(this.conversation, false);
        }
    }

    // for in-chat messaging listener
    final void handleOnConversationDeleted(String conversationId) {
        if (isInitialized() && conversationId.equals(conversation.id)) {
            // The fragment handles the error; this handler keeps its state and items.
            fragment.notifyError();
        }
    }

    // for in-chat messaging listener
    final void handleOnMessageReplaced(String oldMessageId, ChatMessage message) {
        // Acts only when initialized and the conversation last requested is the one loaded.
        if (isInitialized() && conversationId.equals(conversation.id)) {
            ChatItem newChatItem = getChatItem(message.id);
            ChatItem oldChatItem = getChatItem(oldMessageId);
            if (newChatItem != null) {
                // if we already have a chat item with the new message id, just remove the one with the old message id
                if (oldChatItem != null) {
                    adapter.remove(oldChatItem);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // if we don't have a chat item with the new message id, just update the one with the old message id and instruct the adapter to re-sort
                if (oldChatItem != null) {
                    oldChatItem.replaceMessage(message);
                    // Re-sorting must come before validateChatItemDates, whose binary search needs
                    // chatItems in comparator order.
                    adapter.sort(comparator); // time has changed
                    validateChatItemDates(oldChatItem); // validate messages that come after
                    // updateOneRow redraws the row at once if it is on screen; the following
                    // notifyDataSetChanged covers moved rows and changed dates.
                    updateOneRow(oldChatItem);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // for in-chat messaging listener
    final void handleOnMessagesStored(String conversationId, List<ChatMessage> messages) {
        if (isInitialized() && conversationId.equals(conversation.id)) {
            // clear all typing data
            AppManager.getConversationManager().clearTypingData(conversationId);
            fragment.notifyTyping(conversation, null);
            // process new messages
            addOrUpdateChatMessages(messages);
        }
    }

    // for in-chat messaging listener
    final void handleOnMessagesDeleted(List<String> messageIds) {
        if (isInitialized()) {
            // Notifications are paused so removing several items leads to a single redraw at the
            // end.
            adapter.setNotifyOnChange(false);
            for (String messageId : messageIds) {
                ChatItem item = getChatItem(messageId);
                if (item != null) {
                    adapter.remove(item);
                }
            }

            // we need to revalidate all messages
            initDates(chatItems, 0, chatItems.size());
            // force re-places every read-up, since the items they were attached to may have been
            // removed.
            validateReadUpToTable(conversation, true);
            adapter.notifyDataSetChanged();
        }
    }

    // for in-chat messaging listener
    final void handleOnMessageStateChanged(String conversationId, String messageId, ChatMessage.ChatMessageStatus status) {
        if (isInitialized() && conversation.id.equals(conversationId)) {
            ChatItem chatItem = getChatItem(messageId);
            if (chatItem != null) {
                // The status is set in place on the item's message and only the on-screen row is
                // redrawn, with no full notify.
                chatItem.message.status = status;
                updateOneRow(chatItem);
            }
        }
    }

    // for in-chat messaging listener
    final void handleOnContactsStored(List<Contact> contacts) {
        // updateContacts returning true means the contact list changed; only then are read-ups
        // revalidated, which also adds entries for new contacts and detaches removed ones.
        if (isInitialized() && conversation.updateContacts(contacts)) {
            // revalidate the read ups of the updated contacts
            validateReadUpToTable(conversation, false);
            adapter.notifyDataSetChanged();
        }
    }

    // for in-chat messaging listener
    final void handleOnTyping(String conversationId, List<TypingData> typingData) {
        if (isInitialized() && conversation.id.equals(conversationId)) {
            fragment.notifyTyping(conversation, typingData);
        }
    }

    // for in-chat messaging listener
    final void handleOnReadUpToChanged(String conversationId, String userId, long readUpTo) {
        if (isInitialized() && conversation.id.equals(conversationId)) {
            // The time is first recorded on the conversation, so later full validations read it
            // through getReadUpTo.
            conversation.addReadUpTo(userId, readUpTo);
            // Users without a table entry, such as the own user, are not added here; entries come
            // only from validateReadUpToTable.
            ReadUpToItem item = readUpToTable.get(userId);
            // an item that has to be updated
            if (item != null) {
                // Only forward moves are applied; an older or equal time is ignored.
                if (item.readUpTo < readUpTo) {
                    item.readUpTo = readUpTo;
                    updateReadUpToItem(item);
                }
            }
        }
    }

    // revalidates readUp entries that are unattached or attached to messages created before the specified lastEnd date
    private void validateReadUpToTable(long firstStart, long lastEnd) {
        // Re-places read-ups that are unattached or attached to a message older than lastEnd,
        // since new messages up to lastEnd may now be the match. Example: a marker on a message at
        // 80 with readUpTo 100 moves when a message at 95 arrives.
        for (ReadUpToItem item : readUpToTable.values()) {
            if (item.chatItem == null || item.chatItem.message.createdOn < lastEnd) {
                updateReadUpToItem(item);
            }
        }
    }

    /**
     * Syncs the table with conversation.contacts: every contact except the own user gets an entry
     * seeded from getReadUpTo, and existing entries take the new Contact and move when the time
     * advanced or force is set. Keys not matched by any contact are removed and detached from
     * their chat item. user must be set.
     */
    private void validateReadUpToTable(Conversation conversation, boolean force) {
        // Starts as all keys; each matched contact's id is struck off, so what remains are
        // contacts no longer in the conversation.
        ArrayList<String> deletedKeys = new ArrayList<String>(readUpToTable.keySet());

        for (Contact contact : conversation.contacts) {
            if (user.id.equals(contact.userId)) {
                continue;
            }
            deletedKeys.remove(contact.userId);
            long readUpTo = conversation.getReadUpTo(contact.userId);
            ReadUpToItem item = readUpToTable.get(contact.userId);
            if (item == null) {
                readUpToTable.put(contact.userId, item = new ReadUpToItem(contact, readUpTo));
                updateReadUpToItem(item);
            } else {
                item.contact = contact;
                if (item.readUpTo < readUpTo || force) {
                    item.readUpTo = readUpTo;
                    updateReadUpToItem(item);
                }
            }
        }
        for (String key : deletedKeys) {
            ReadUpToItem item = readUpToTable.remove(key);
            if (item != null && item.chatItem != null) {
                removeFromChatItem(item, item.chatItem);
            }
        }
    }

    private void updateReadUpToItem(ReadUpToItem item) {
        // 0 means no read time is known, so the item stays where it is, attached or not.
        if (item.readUpTo == 0) {
            return;
        }
        ChatItem chatItem = findReadUpToChatItem(chatItems, item.readUpTo, item.contact.userId);
        // Nothing moves when no suitable message exists or the target is unchanged; in the first
        // case an existing attachment is kept.
        if (chatItem != null && !chatItem.equals(item.chatItem)) {
            if (item.chatItem != null) {
                removeFromChatItem(item, item.chatItem);
            }
            insertIntoChatItem(item, chatItem);
        }
    }

    private void handleStateInitialized(String conversationId, boolean force) {
        // The same id reloads without leaving INITIALIZED, so events keep updating the current
        // items until the new result arrives; another id goes through the idle path.
        if (this.conversationId.equals(conversationId)) {
            loadConversation(conversationId, force);
        } else {
            handleStateIdle(conversationId, force);
        }
    }

    private void handleStateIdle(String conversationId, boolean force) {
        // LOADING makes isInitialized false, so the event handlers ignore events until the new
        // init result is applied; the header is blanked meanwhile.
        state = STATE_LOADING;
        infoHeader.set(null, null, null, null);
        loadConversation(conversationId, force);
    }

    private void loadConversation(String conversationId, boolean force) {
        // oldestLoaded and userScrolled are reset for the new load; the saved list state, if any,
        // goes to the init task together with force.
        this.conversationId = conversationId;

        ChatListState chatListState = fragment.getChatListState(conversationId);
        oldestLoaded = false;

        userScrolled = false;
        // Added on every load; stop removes them.
        AppManager.getConversationManager().addListener(convCallbacks);
        AppManager.getContactManager().addListener(contactCallbacks);

        taskHandler.startInitTask(conversationId, chatListState, force);
    }

    /**
     * The entry is detached and the chat item updated before the adapter is told, and the adapter
     * is told only if the row is on screen.
     */
    private void removeFromChatItem(ReadUpToItem item, ChatItem chatItem) {
        item.chatItem = null;
        // the already attached chat item will have to remove it
        int position = adapter.getPosition(chatItem);
        View view = getChatItemView(position);
        chatItem.removeReadUpToItem(item);

        if (view != null) {
            adapter.notifyReadUpToRemoved(view, item, chatItem, position);
        }

    }

    private void insertIntoChatItem(ReadUpToItem item, ChatItem chatItem) {
        item.chatItem = chatItem;
        int position = adapter.getPosition(chatItem);
        View view = getChatItemView(position);
        chatItem.addReadUpToItem(item);
        if (view != null) {
            adapter.notifyReadUpToInserted(view, item, chatItem, position);
            // the last item needs adjusting
            int count = adapter.getCount();
            // If the marker went onto the last item, the list is pinned back to the bottom;
            // ++position turns the adapter index into a list position. Example: with 10 items,
            // position 9 becomes 10, equals count, and row 10 is selected with
            // MAX_VERTICAL_SCROLL_OFFSET.
            if (++position == count) {
                listView.setSelectionFromTop(count, MAX_VERTICAL_SCROLL_OFFSET);
            }
        }

    }

    private void validateChatItemDates(ChatItem message) {
        // search for index of new message in list
        int position = Collections.binarySearch(chatItems, message, comparator);
        if (position == -1) {
            position = 0;
        }

        long createdOn = message.message.createdOn;
        // search for a message that has a different date then the new message, and revalidate all next items
        while (position > 0) {
            ChatItem oldMessage = chatItems.get(--position);
            if (oldMessage.message.createdOn < createdOn && oldMessage.dateState != ChatItem.DATE_HIDE) {
                break;
            }
        }
        initDates(chatItems, position, chatItems.size());
    }

    // for scroll listener
    final void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is treated as reaching the top. Otherwise, only while the user drags or
        // flings, firstVisibleItem - 1 is taken as the adapter index: firstVisibleItem 5 reports
        // item 4.
        if (firstVisibleItem == 0) {
            handleScrolledToTop();
        } else if (userScrolled) {
            if (adapter.getCount() > 0) {
                int index = firstVisibleItem - 1;
                index = Math.max(0, index);
                if (index > adapter.getCount() - 1) {
                    return;
                }

                ChatItem item = adapter.getItem(index);
                fragment.notifyScrolling(item, index);
            }
        }
    }

    // for scroll listener
    final void handleScrollStateChanged(AbsListView view, int scrollState) {
        // Only touch scrolling and flinging count as user scrolling; any other state, idle
        // included, clears the flag.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                userScrolled = true;
                break;
            default:
                userScrolled = false;
        }
    }

    @SuppressLint("NewApi")
    private void handleScrolledToTop() {
        if (!isInitialized()) {
            return;
        }
        fragment.notifyScrolledToTop();

        // The fragment hears about reaching the top even when nothing loads; a load starts only if
        // no load-earlier task runs, no server request is pending and older messages may still
        // exist.
        if (taskHandler.isLoadEarlierActive() || requestId != 0 || oldestLoaded) {
            return;
        }

        // The oldest shown message's id and time are the cursor for the task; an empty adapter
        // sends null and -1.
        String messageId = null;
        long time = -1;
        if (adapter.getCount() > 0) {
            ChatItem item = adapter.getItem(0);
            messageId = item.message.id;
            time = item.message.createdOn;
        }
        taskHandler.startLoadEarlierTask(conversation.id, messageId, time);
    }

    /**
     * Hides the header and its progress bar together; showing does nothing if the header is
     * already visible, and a missing header makes this a no-op.
     */
    private void showHeader(boolean display) {
        if (header != null) {
            if (!display) {
                header.setVisibility(View.GONE);
                header.findViewById(R.id.progressbar).setVisibility(View.GONE);
            } else {
                if (header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(View.VISIBLE);
                    header.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Behaves like showHeader; used for the load-earlier spinner.
     */
    private void showListHeader(boolean display) {
        if (header != null) {
            if (!display) {
                header.setVisibility(View.GONE);
                header.findViewById(R.id.progressbar).setVisibility(View.GONE);
            } else {
                if (header.getVisibility() == View.VISIBLE) {
                    return;
                }
                header.setVisibility(View.VISIBLE);
                header.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            }
        }
    }

    // clears the processing flag of all items
    private void resetProcessingMws() {
        for (ChatItem item : chatItems) {
            item.isProcessingMws = false;
        }
    }

    /**
     * Maps an adapter position to its on-screen row by adding one, as if one header row precedes
     * the items, then subtracting the first visible position. Example: adapter position 3 with
     * rows 2 to 6 visible gives list position 4 and child 2. Returns null before initialization or
     * for rows off screen.
     */
    private View getChatItemView(int position) {
        if (isInitialized()) {
            int firstPos = listView.getFirstVisiblePosition();
            int lastPos = listView.getLastVisiblePosition();
            int newPosition = position + 1;
            if (newPosition >= firstPos && newPosition <= lastPos) {
                return listView.getChildAt(newPosition - firstPos);
            }
        }
        return null;
    }

    /**
     * Redraws one row in place without notifying the whole adapter; false means the row was off
     * screen or the handler is not initialized, so nothing was drawn.
     */
    public boolean updateOneRow(ChatItem chatItem) {
        if (isInitialized()) {
            int position = adapter.getPosition(chatItem);
            View row = getChatItemView(position);
            if (row != null) {
                adapter.updateView(row, chatItem, position);
                return true;
            }
        }
        return false;
    }

    /**
     * Only notifies the adapter; no selection is set here.
     */
    private void scrollToEnd() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the saved anchor message: the adapter is set on the list again before selecting,
     * and notify-on-change, turned off by initChatItems, is turned back on. If the list height
     * changed, the saved top offset no longer fits, so only the row is selected.
     */
    private void scrollToLastState(ChatListState state, ChatItem item) {
        int position = adapter.getPosition(item);
        if (position == -1) {
            // message not found, just scroll to end
            scrollToEnd();
        } else {
            listView.setAdapter(adapter);
            if (listView.getHeight() != state.listHeight) {
                // if list height has changed, just set selection
                listView.setSelection(position);
            } else {
                listView.setSelectionFromTop(position, state.top);
            }
            adapter.setNotifyOnChange(true);
        }
    }

    private void scrollToUnreadBanner(ChatItem item) {
        // Jumps to the banner only when there are unread messages and the own read-up-to time is
        // known; otherwise it falls back to scrollToEnd.
        if (conversation.nrUnread != 0 && conversation.getReadUpTo(user.id) != 0) {
            int position = adapter.getPosition(item);
            if (position != -1) {
                listView.setAdapter(adapter);
                // ++position turns the adapter index into a list position; the float offset is
                // truncated toward zero.
                listView.setSelectionFromTop(++position, (int) unreadBannerOffset);
                adapter.setNotifyOnChange(true);
                return;
            }
        }
        scrollToEnd();
    }

    // verifies if server should be contacted for older messages
    private void validateLoadEarlierMessages(int resultLength, int pageSize) {
        // Example with PAGE_SIZE 25: a result of 25 keeps the spinner, since more may exist and
        // the next top reach loads again; a result of 10 with oldestCached ends loading; a result
        // of 10 without it asks the server for a page and stores requestId, which
        // handleOnConversationRequestFinished clears.
        if (oldestLoaded) {
            showListHeader(false);
        } else if (resultLength >= pageSize) {
            // if we received the needed result size...
            showListHeader(true);
        } else {
            if (conversation.oldestCached) {
                oldestLoaded = true;
                showListHeader(false);
            } else {
                showListHeader(true);
                requestId = AppManager.getConversationManager().loadEarlierMessages(conversation.id, PAGE_SIZE);
            }
        }
    }

    // adds or updates chat items for the given messages and keeps the scroll position
    private void addOrUpdateChatMessages(List<ChatMessage> messages) {
        int count = adapter.getCount();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // With no rows there is no position to keep, so the messages are just merged.
        if (count == 0) { // special case when there are no rows
            initChatItems(messages);
        } else if (lastVisiblePosition < count - 1) { // update scroll location
            // retrieve first visible position if not at the end position
            // in order to keep the scroll position after updating the list
            int lastPosition = adapter.getCount();
            // While scrolled up, the first visible item and its top offset are captured before the
            // merge and looked up by id afterwards; headerViews shifts the adapter index back to a
            // list position. If the item vanished, top drops to 0 and the current first visible
            // position is used.
            int headerViews = listView.getHeaderViewsCount();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int maxPosition = lastPosition - 1;
            // Clamps to the last adapter index, because the first visible list position can exceed
            // it.
            if (firstVisiblePosition > maxPosition) {
                firstVisiblePosition = maxPosition;
            }
            ChatItem firstItem = adapter.getItem(firstVisiblePosition);
            adapter.getPosition(firstItem);
            // Takes the first child after the header rows when there are more children than
            // headers.
            View firstView = listView.getChildCount() > headerViews ? listView.getChildAt(headerViews) : listView.getChildAt(0);
            int top = firstView != null ? firstView.getTop() : 0;

            initChatItems(messages);

            firstVisiblePosition = listView.getFirstVisiblePosition();
            boolean found = false;
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                ChatItem item = adapter.getItem(i);
                if (item.message.id.equals(firstItem.message.id)) {
                    firstVisiblePosition = i + headerViews;
                    found = true;
                    break;
                }
            }
            if (!found) {
                top = 0;
            }
            listView.setSelectionFromTop(firstVisiblePosition, top);
        } else {
            // just add new items and display the last one
            View lastView = listView.getChildAt(listView.getChildCount() - 1);
            int lastChildBottom = lastView != null ? lastView.getBottom() : 0;
            // The merge runs first so new items exist before scrolling. The list follows to the
            // bottom when a pending message was merged or the last row's bottom fits within the
            // list height; the large negative offset keeps that row's bottom in view.
            if (initChatItems(messages) || lastChildBottom <= listView.getHeight()) {
                int lastIndex = adapter.getCount() - 1 + listView.getHeaderViewsCount();
                listView.setSelectionFromTop(lastIndex, MAX_VERTICAL_SCROLL_OFFSET);
            }
        }
    }

    // adds or replaces chat items for the given messages and notifies the adapter
    // returns true if the list contains at least one pending item
    private boolean initChatItems(List<ChatMessage> messages) {
        // Example: messages created at 50, 30 and 70 give firstStart 30, lastEnd 70 and the item
        // at 30 as firstModifiedItem.
        long firstStart = 0;
        long lastEnd = 0;
        ChatItem firstModifiedItem = null;
        boolean pending = false;
        // Notifications are paused for the adds and the sort, so the list is redrawn once by the
        // notifyDataSetChanged at the end.
        adapter.setNotifyOnChange(false);

        for (ChatMessage message : messages) {
            // Messages whose type is not in types are skipped entirely and don't widen the time
            // range.
            if (!checkValidMessage(message)) {
                continue;
            }
            // compute lower and upper time limits
            if (firstStart == 0 || message.createdOn < firstStart) {
                firstStart = message.createdOn;
            }
            if (message.createdOn > lastEnd) {
                lastEnd = message.createdOn;
            }

            // try to locate existing message
            ChatItem chatItem = getChatItem(message.id);
            // update chat message if found, otherwise create a new chat item
            if (chatItem != null) {
                chatItem.replaceMessage(message);
            } else {
                chatItem = new ChatItem(chatId, message);
                adapter.add(chatItem);
            }

            // update firstModifiedItem
            if (firstModifiedItem == null || chatItem.message.createdOn < firstModifiedItem.message.createdOn) {
                firstModifiedItem = chatItem;
            }

            // check if chat item is pending
            if (message.status == ChatMessage.ChatMessageStatus.PENDING) {
                pending = true;
            }
        }
        // One sort after all additions; the date and read-up validation below depend on this
        // order.
        adapter.sort(comparator);
        // revalidate dates
        if (firstModifiedItem != null) {
            validateChatItemDates(firstModifiedItem);
        }
        // revalidate read-ups which are influenced by these messages
        validateReadUpToTable(firstStart, lastEnd);
        adapter.notifyDataSetChanged();
        // Tells addOrUpdateChatMessages whether to follow the list to the bottom.
        return pending;
    }

    /**
     * Results arriving after stop or during a reload are dropped. Result states 1 and 2 are
     * ignored; otherwise the earlier messages are merged and their count decides whether to keep
     * loading.
     */
    void handleEarlierMessagesResult(ChatConvTaskHandler.EarlierTaskResult result) {
        if (state == STATE_INITIALIZED) {
            switch(result.state) {
                case 1:
                    break;
                case 2:
                    break;
                default:
                    addOrUpdateChatMessages(result.messages);
                    validateLoadEarlierMessages(result.messages.size(), PAGE_SIZE);
                    break;
            }
        }
    }

    /**
     * A null types list accepts every message type.
     */
    private boolean checkValidMessage(ChatMessage message) {
        return types == null || types.contains(message.type);
    }

    /**
     * Replaces the adapter's contents and the read-up table with what the init task built, then
     * picks one scroll target: the saved anchor item, else the unread banner if enabled, else the
     * end. Runs while state is still LOADING, so getChatItemView finds no rows.
     */
    private void initChatItems(List<ChatItem> chatItems, HashMap<String, ReadUpToItem> readUpToTable,
                               ChatListState lastState, ChatItem lastStateItem, ChatItem unreadBannerItem) {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(chatItems);
        unreadBannerId = unreadBannerItem != null ? unreadBannerItem.message.id : null;

        this.readUpToTable.clear();
        this.readUpToTable.putAll(readUpToTable);
        if (lastStateItem != null) {
            scrollToLastState(lastState, lastStateItem);
        } else if (unreadBannerItem != null && scrollToUnreadBanner) {
            scrollToUnreadBanner(unreadBannerItem);
        } else {
            scrollToEnd();
        }
    }

    void handleInitTaskResult(ChatConvTaskHandler.InitTaskResult result) {
        // IDLE here means stop ran while loading, so the result is stale.
        if (state == STATE_IDLE) {
            return;
        }
        // State 1 is ignored and state 2 reports an error to the fragment, and in both cases state
        // stays LOADING.
        switch (result.state) {
            case 1:
                break;
            case 2:
                fragment.notifyError();
                break;
            default:
                // task finished normally, initialize chat items etc.
                user = result.user;
                conversation = result.conversation;
                initChatItems(result.items, result.readUpToTable, result.lastState, result.lastStateItem, result.unreadBannerItem);
                // Set before the header is filled because getConversationTitle returns an empty
                // string until the handler is initialized.
                state = STATE_INITIALIZED;

                // display title and mark this chat handler as initialized
                infoHeader.set(getConversationTitle(), conversation.getInitials(), conversation.getAvatarUrl(), conversation);
                fragment.notifyInitialized(this, conversation.id);
                fragment.notifyTyping(conversation, result.typingData);
                // Uses the task's own page size, while earlier-messages results are compared
                // against PAGE_SIZE.
                validateLoadEarlierMessages(result.items.size(), result.pageSize);

                break;
        }
    }
}
