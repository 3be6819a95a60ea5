package com.obnezo.app.chat;

import android.os.AsyncTask;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/*
 * This is a helper class for handling the chat conversation async tasks for
 * initial load and load earlier messages.
 *
 * The init task executes on chat open to load the last state messages and handle
 * changes after the last open.
 *
 * The load earlier task executes to load older messages.
 */
class ChatConvTaskHandler {

    // enum values used to set the state of the task results
    public static final int STATE_OK = 0;
    public static final int STATE_CANCELLED = 1;
    public static final int STATE_ERROR = 2;

    // used to compare ChatItem objects
    private Comparator<ChatItem> comparator = new ChatItemComparator();
    private ChatConvHandler handler;

    private static final String TAG = "app_ChatConvTaskHandler";

    // used tasks (only 1 can run in the background at any given time)
    private InitTask initTask;
    private LoadEarlierMessagesTask earlierTask;

    ChatConvTaskHandler(ChatConvHandler handler) {
        this.handler = handler;
        comparator = new ChatItemComparator();
    }

    // called on conversation destroy
    void cancelTasks() {
        if (initTask != null) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a
            // cancelled task never delivers its result.
            initTask.cancel(true);
        }
        if (earlierTask != null) {
            earlierTask.cancel(true);
        }
    }

    // true if initTask is running
    boolean isInitTaskActive() {
        // The field stays set from start until onPostExecute or onCancelled clears it on the main
        // thread.
        return initTask != null;
    }

    // true if earlierTask is running
    boolean isLoadEarlierActive() {
        return earlierTask != null;
    }

    // starts an InitTask with the specified parameters. see {@link InitTask}
    void startInitTask(String convId, ChatListState lastState, boolean readUpToChanged) {
        initTask = new InitTask();
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, convId, lastState, readUpToChanged);
    }

    // starts an LoadEarlierMessagesTask with the specified parameters. see {@link LoadEarlierMessagesTask}
    void startLoadEarlierTask(String convId, String earliestMessageId, long earliestCreatedOn) {
        earlierTask = new LoadEarlierMessagesTask();
        earlierTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, convId, earliestMessageId,
                new Long(earliestCreatedOn));
    }

    // handles the initTask background execution.
    private InitTaskResult handleInitTaskBackground(InitTask asyncTask, String convId, ChatListState lastState, boolean convChanged) {
        User user = AppManager.getUserManager().getUser();

        InitTaskResult taskResult;
        // Without a user, the result is STATE_ERROR with empty items and an empty table.
        if (user == null) {
            taskResult = new InitTaskResult(STATE_ERROR);
        } else {
            ConversationManager convManager = AppManager.getConversationManager();
            Conversation conv = convManager.getConversation(convId, true, true);
            if (conv == null) {
                taskResult = new InitTaskResult(STATE_ERROR);
            } else {
                List<TypingData> typingList = convManager.getTypingData(conv.id);
                long readUpTo = conv.getReadUpTo(user.id);
                // The page is 25 messages, raised to the saved list size so a restored position
                // still has its rows. Example: lastState.size 40 gives 40, and 10 gives 25.
                int pageSize = 50 / 2;
                pageSize = Math.max(pageSize, lastState != null ? lastState.size : 0);

                List<ChatMessage> messages;

                // only load unread message from the beginning if there are new unread messages
                // and the conv has a valid read up to reference
                if (conv.nrUnread > 0 && readUpTo > 0) {
                    messages = convManager.getMessagesSince(convId, readUpTo, pageSize, handler.getMessageTypes());
                } else {
                    messages = convManager.getMessagesBefore(convId, null, -1, pageSize, handler.getMessageTypes());
                }

                // messages list is the latest so we can only cap the cache list length but not the oldest cached state
                if (convChanged) {
                    // The cache keeps the loaded messages plus 200, e.g. 25 loaded caps it at 225.
                    // Once anything is dropped, the oldest messages are no longer marked as
                    // cached.
                    int cacheSize = messages.size() + 200;
                    int removed = convManager.clearMessages(convId, cacheSize);
                    if (removed > 0) {
                        conv.oldestCached = false;
                    }
                }

                // if task is cancelled on this thread we need to set its state to STATE_CANCELLED but this async result
                // will be ignored anyway
                if (asyncTask.isCancelled()) {
                    taskResult = new InitTaskResult(STATE_CANCELLED);
                } else {
                    taskResult = new InitTaskResult(STATE_OK);
                    taskResult.user = user;
                    taskResult.conversation = conv;
                    taskResult.pageSize = pageSize;
                    taskResult.lastState = lastState;
                    taskResult.typingData = typingList;

                    // build the list of chat items used to populate the conversation (list items and views)
                    setChatItems(taskResult, messages, lastState);

                    // initialize the dates for retrieved messages
                    handler.initDates(taskResult.items, 0, taskResult.items.size());

                    // initialize the read up to table used to show which messages were read across the conversation
                    // and set the unread banner view. this is the first row (banner) in the unread messages area
                    setReadUpToTable(taskResult, conv, user.id);
                    // This runs after setChatItems so a banner restored from lastState wins over a
                    // computed one.
                    setUnreadBannerItem(taskResult, conv, user.id, readUpTo);

                    // Checked again because building the items takes time. A late cancel still
                    // yields an empty result.
                    if (asyncTask.isCancelled()) {
                        taskResult = new InitTaskResult(STATE_CANCELLED);
                    }
                }
            }
        }
        return taskResult;
    }

    // initialize the read up to table used to show which messages were read across the conversation
    private void setReadUpToTable(InitTaskResult taskResult, Conversation conv, String currentUserId) {
        for (Contact contact : conv.contacts) {
            // The current user gets no entry. Every other contact gets one, with chatItem left
            // unset when no loaded message matches.
            if (!currentUserId.equals(contact.userId)) {
                long contactReadUpToFor = conv.getReadUpTo(contact.userId);
                ReadUpToItem readUpToItem = new ReadUpToItem(contact, contactReadUpToFor);
                ChatItem chatItem = handler.findReadUpToChatItem(taskResult.items, contactReadUpToFor, contact.userId);
                if (chatItem != null) {
                    readUpToItem.chatItem = chatItem;
                    chatItem.addReadUpToItem(readUpToItem);
                }
                taskResult.readUpToTable.put(contact.userId, readUpToItem);
            }
        }
    }

    // converts each ChatMessage to ChatItems (list rows with callbacks for bubble, read up to entries and banner for first unread message)
    private void setChatItems(InitTaskResult taskResult, List<ChatMessage> messages, ChatListState lastState) {
        taskResult.items = new ArrayList<>();
        for (ChatMessage message : messages) {
            ChatItem item = new ChatItem(handler.getChatId(), message);
            taskResult.items.add(item);

            if (lastState != null) {
                // value used to restore the list position (first visible item)
                if (taskResult.lastStateItem == null && message.id.equals(lastState.topMessageId)) {
                    taskResult.lastStateItem = item;
                }
                // value used to restore the unread banner item
                if (taskResult.unreadBannerItem == null && message.id.equals(lastState.unreadBannerId)) {
                    item.showBanner = true;
                    taskResult.unreadBannerItem = item;
                }
            }
        }
        // Sorting happens after matching. The stored items are references, so they stay valid
        // after the reorder.
        Collections.sort(taskResult.items, comparator);
    }

    // set the unread banner in case this was not set from lastState
    private void setUnreadBannerItem(InitTaskResult taskResult, Conversation conv, String userId, long readUpToTime) {
        // the banner was already set or there are no unread messages
        if (taskResult.unreadBannerItem != null || conv.nrUnread == 0 || readUpToTime == 0) {
            return;
        }
        ChatItem unread = null;
        int startPos = taskResult.items.size();
        // Walks from the end of the sorted list toward the start and ignores non text or
        // attachment messages and the user's own. It stops at the first one at or before readUpTo,
        // so the banner goes on the last qualifying item passed before that stop.
        while (startPos > 0) {
            startPos--;
            ChatItem item = taskResult.items.get(startPos);
            ChatMessage message = item.message;
            if (!message.isAttachmentMessage() && !message.isTextMessage()) {
                continue;
            }
            if (message.isSender(userId)) {
                continue;
            }
            if (message.createdOn <= readUpToTime) {
                break;
            }
            unread = item;
        }
        if (unread != null) {
            unread.showBanner = true;
            taskResult.unreadBannerItem = unread;
        }
    }

    // result returned after the initTask completes
    class InitTaskResult {
        int state;

        Conversation conversation;
        User user;
        HashMap<String, ReadUpToItem> readUpToTable;

        List<ChatItem> items;
        ChatItem lastStateItem;
        ChatItem unreadBannerItem;

        ChatListState lastState;
        List<TypingData> typingData;
        int pageSize;

        /**
         * Lists start empty so error and cancelled results never carry null items or a null table.
         */
        InitTaskResult(int state) {
            this.state = state;
            this.items = new ArrayList<>();
            this.readUpToTable = new HashMap<>();
        }
    }

    /*
     * This class allows the conversation to be initialized on background by querying the conversation database in order to get the messages
     * since the last unread message (or less/more depending on list state).
     */
    class InitTask extends AsyncTask<Object, Void, InitTaskResult> {
        @Override
        protected InitTaskResult doInBackground(Object... objects) {
            // get the method parameters (conversation id, chat list state and conversation changed flag)
            String conversationId = (String) objects[0];
            ChatListState lastState = (ChatListState) objects[1];
            boolean convChanged = ((Boolean) objects[2]).booleanValue();
            return handleInitTaskBackground(this, conversationId, lastState, convChanged);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(InitTaskResult result) {
            // This runs on the main thread only for tasks that were not cancelled. The field is
            // cleared only after the result is handed over.
            handler.handleInitTaskResult(result);
            initTask = null;
        }

        @Override
        protected void onCancelled() {
            // Clearing the field makes isInitTaskActive false again. The result is dropped.
            initTask = null;
        }
    }

    // result class for LoadEarlierMessagesTask
    class EarlierTaskResult {
        int state;

        List<ChatMessage> messages;

        EarlierTaskResult(int state) {
            this.state = state;
        }
    }

    /*
     * This class allows the conversation to load earlier messages (before the given parameters).
     * This occurs when the user scrolls up trying to retrieve older messages.
     */
    class LoadEarlierMessagesTask extends AsyncTask<Object, Void, EarlierTaskResult> {
        @Override
        protected EarlierTaskResult doInBackground(Object... params) {
            String convId = (String) params[0];
            String earliestMessageId = (String) params[1];
            long earliestCreatedOn = ((Long) params[2]).longValue();
            List<ChatMessage> messages = AppManager.getConversationManager()
                    .getMessagesBefore(convId, earliestMessageId, earliestCreatedOn, 50 / 2, handler.getMessageTypes());

            EarlierTaskResult taskResult;
            // A cancelled result leaves messages null.
            if (isCancelled()) {
                taskResult = new EarlierTaskResult(STATE_CANCELLED);
            } else {
                taskResult = new EarlierTaskResult(STATE_OK);
                taskResult.messages = messages;
            }
            return taskResult;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(EarlierTaskResult result) {
            handler.handleEarlierMessagesResult(result);
            earlierTask = null;
        }

        @Override
        protected void onCancelled() {
            earlierTask = null;
        }
    }
}
