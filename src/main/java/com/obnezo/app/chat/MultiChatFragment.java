/*
 * Shows two conversations at once, an active chat with id 0 and an inactive chat with id 1, each
 * driven by its own ChatConvHandler, adapter and ListView. onCreateView picks the layout from the
 * mode argument, and onActivityCreated then builds both chats on the inflated views. onResume
 * reads the two conversation ids last stored in preferences and starts InitTask on the thread
 * pool; its result is validated, stored back and applied to both handlers. Until that task
 * finishes, isActive is false, so setConversation and header clicks are ignored. The chat id 0 or
 * 1 routes audio updates, dialog actions and message lookups to the right handler.
 */
package com.obnezo.app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioClipListener;
import com.obnezo.app.audio.AudioClipManager;
import com.obnezo.app.conversations.ConvSettingsActivity;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.app.util.PreferencesStorage;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiChatFragment extends ChatFragment implements AudioClipListener, ListDialogListener {

    private static final String TAG = "app_MultiChatFragment";

    private MultiChatActiveAdapter activeAdapter;

    private MultiChatInactiveAdapter inactiveAdapter;

    private ChatConvHandler activeConvHandler;

    private ChatConvHandler inactiveConvHandler;

    private ListView activeListView;

    private ListView inactiveListView;

    /**
     * Set from the arguments in onCreateView before any chat is built. 1 selects the left layout
     * and any other value the right one, and the value is also handed to the active adapter.
     */
    private int mode;

    /**
     * Non-null while a lookup started in onResume is pending, which keeps isActive false.
     * onPostExecute applies a result only if its task is still stored here, so a task replaced by
     * a later onResume is ignored.
     */
    private InitTask initTask;

    /**
     * Returns a new instance of this fragment for the given layout mode.
     * @param mode layout mode, 1 selects the left layout
     */
    public static MultiChatFragment newInstance(int mode) {
        MultiChatFragment fragment = new MultiChatFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView, which falls back to 1 when the key is missing.
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the activity already holds the inflated lists. The cast
        // throws ClassCastException if the hosting activity does not implement ChatFragmentParent.
        FragmentActivity activity = getActivity();
        chatParent = (ChatFragmentParent)activity;
        mtHandler = new MimeTypeHandler(activity);
        inputHandler = new ChatInputHandlerImpl(chatParent, this);

        // mode was already set in onCreateView, and initActiveChat needs it for the active
        // adapter.
        initInactiveChat(activity);
        initActiveChat(activity);
    }

    @Override
    protected void storeChatListStates(HashMap<String, ChatListState> map) {
        // Each handler writes its own state into the shared map. The null checks cover a call that
        // arrives before onActivityCreated has built the handlers.
        if (inactiveConvHandler != null) {
            inactiveConvHandler.storeChatListState(map);
        }
        if (activeConvHandler != null) {
            activeConvHandler.storeChatListState(map);
        }
    }

    // ------------------------------------------------------------------------
    // ChatFragment
    // ------------------------------------------------------------------------

    @Override
    public int setConversation(View list, String conversationId) {
        // Returns 0 when the active list was targeted (a null list counts as active), 1 for the
        // inactive list, and -1 when the fragment is not active or the list is neither of the two.
        if (!isActive()) {
            return -1;
        }

        int set;
        if (list == null || list == activeListView) {
            String oldId = activeConvHandler.getConversationId();
            // The old id is unregistered only when the other chat is not still showing it. For
            // example, if both chats show A and the active chat switches to B, A stays registered
            // for the inactive chat.
            if (!TextUtils.isEmpty(oldId) && !oldId.equals(inactiveConvHandler.getConversationId())) {
                unregisterVisibleConversation(oldId);
            }
            // The flag is false when the new conversation is the one the other chat already shows.
            activeConvHandler.setConversation(conversationId,
                                                !conversationId.equals(inactiveConvHandler.getConversationId()));
            // Stored so that the next onResume starts InitTask from this id.
            storeConvId("multichatactiveconvid", conversationId);
            set = 0;
        } else if (list == inactiveListView) {
            String oldId = inactiveConvHandler.getConversationId();
            if (!TextUtils.isEmpty(oldId) && !oldId.equals(activeConvHandler.getConversationId())) {
                unregisterVisibleConversation(oldId);
            }
            inactiveConvHandler.setConversation(conversationId,
                                                !conversationId.equals(activeConvHandler.getConversationId()));
            storeConvId("multichatinactiveconvid", conversationId);
            set = 1;
        } else {
            set = -1;
        }
        return set;
    }

    @Override
    public String getConversationId() {
        return activeConvHandler.getConversationId();
    }

    @Override
    public void notifyScrolledToTop() {
    }

    @Override
    public void notifyScrolling(ChatItem top, int topOffset) {
    }

    // ------------------------------------------------------------------------
    // PreferencesStorage
    // ------------------------------------------------------------------------

    private void storeConvId(String key, String convId) {
        // Each slot has its own preference key, and both the swap in onItemClicked and
        // handleInitTaskResult write through here.
        PreferencesStorage.storeString(getActivity(), key, convId);
    }

    private String getConvId(String key) {
        // Returns null when nothing has been stored yet, which InitTask treats like an unknown id.
        return PreferencesStorage.getString(getActivity(), key, null);
    }

    // ------------------------------------------------------------------------
    // ChatConvHandlerParent
    // ------------------------------------------------------------------------

    @Override
    public boolean isActive() {
        // True only after resume, once InitTask has finished or been cancelled, and once the
        // active handler reports it is initialized. The inactive handler's state is not checked.
        return !paused && initTask == null && activeConvHandler.isInitialized();
    }

    @Override
    public void notifyInitialized(ChatConvHandler convHandler, String convId) {
        // Called by either handler with the id it now shows. onPause and setConversation undo the
        // registration.
        registerVisibleConversation(convId);
    }

    @Override
    public void infoHeaderClicked(String topic, Conversation conversation) {
        // Opens the settings screen for the tapped conversation, passing the topic, the
        // conversation id and the group flag, but only while the fragment is active.
        if (isActive()) {
            Intent intent = new Intent(getActivity(), ConvSettingsActivity.class);
            intent.putExtra("topic", topic);
            intent.putExtra("conversationid", conversation.id);
            intent.putExtra("isgroup", conversation.isGroup);
            startActivity(intent);
        }
    }

    @Override
    public void onAudioClipModified(ChatItem item) {
        // The item's chat id picks the handler whose row is redrawn; ids other than 0 and 1 are
        // ignored.
        switch (item.chatId) {
            case 0 : {
                activeConvHandler.updateOneRow(item);
            } break;

            case 1 : {
                inactiveConvHandler.updateOneRow(item);
            } break;

            default: {
            } break;
        }
    }

    @Override
    public void onAudioClipError(ChatItem item, int state, int stream, Exception e) {
        // Every audio error shows the same network toast, whatever the state, stream or exception.
        showToast(R.string.app_network_error);
    }

    @Override
    public void onItemClicked(int position, ChatItem item) {
        if (position == 1) {
            // A click on the inactive chat swaps the stored active and inactive
            // conversation ids and lets the parent switch the chats.

            String activeId = activeConvHandler.getConversationId();
            String inactiveId = inactiveConvHandler.getConversationId();
            // The swap happens only when both ids are set, so an empty id is never written into a
            // slot. InitTask reads the swapped ids on the next onResume.
            if (!TextUtils.isEmpty(activeId) && !TextUtils.isEmpty(inactiveId)) {
                storeConvId("multichatactiveconvid", inactiveId);
                storeConvId("multichatinactiveconvid", activeId);
                chatParent.toggleMultiChat();
            }
        }
    }

    // ------------------------------------------------------------------------
    // On Message Click
    // ------------------------------------------------------------------------

    @Override
    public void onMessageLongClicked(int chatId, ChatMessage message) {
        // Action 4 (delete) is always offered, and action 5 (copy) only for messages that are not
        // attachments.
        final Resources res = getResources();
        ArrayList<ListDialogItem> items = new ArrayList<>();
        items.add(new ListDialogItem(4, res.getString(R.string.app_dialog_item_delete_message)));
        if (!message.isAttachmentMessage()) {
            items.add(new ListDialogItem(5, res.getString(R.string.app_dialog_item_copy_message)));
        }
        if (items.size() != 0) {
            // The title comes from the handler chosen by chatId, where 0 means active and any
            // other value inactive. The chat id and message id travel with the dialog and come
            // back in onListDialogClicked.
            ListDialogFragment lDialog = ListDialogFragment.newInstance(items, (chatId == 0 ? activeConvHandler : inactiveConvHandler).getConversationTitle(), chatId, message.id);
            // Links the dialog to this fragment, which implements ListDialogListener.
            lDialog.setTargetFragment(this, 0);
            lDialog.show(getActivity().getSupportFragmentManager(), "list_dialog");
        }
    }

    /**
     * Only the positive button deletes; the negative button and cancelling both just close the
     * dialog.
     */
    private void showConfirmDialog(final int chatId, final String messageId) {
        Resources res = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(res.getString(R.string.app_dialog_message_delete));
        builder.setPositiveButton(R.string.app_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleDeleteMessage(chatId, messageId);
            }
        });
        builder.setNegativeButton(R.string.app_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        builder.show();
    }

    /*package*/ void handleDeleteMessage(int chatId, String messageId) {
        // The message is deleted through the conversation manager by message id alone.
        AppManager.getConversationManager().deleteMessage(messageId);
    }

    @Override
    public void onListDialogClicked(ListDialogItem item, String dialogTag, int chatId, String messageId) {
        // Actions 1 and 2 pass codes 2 and 4 to handleAddAttachment after the camera permission
        // check, action 3 passes code 6 without a check, 4 asks before deleting, and 5 copies the
        // message text.
        switch (item.action) {
            case 1: {
                if (validateCameraPermissions()) {
                    handleAddAttachment(2);
                }
            } break;

            case 2: {
                if (validateCameraPermissions()) {
                    handleAddAttachment(4);
                }
            } break;

            case 3: {
                handleAddAttachment(6);
            } break;

            case 4: {
                showConfirmDialog(chatId, messageId);
            } break;

            case 5: {
                // If the message is no longer in the chosen chat's list, nothing is copied.
                ChatItem item1 = getChatItem(chatId, messageId);
                if (item1 != null) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Clip", item1.message.body);
                    clipboard.setPrimaryClip(clip);
                }
            } break;

            default:
                break;
        }
    }

    private ChatItem getChatItem(int chatId, String messageId) {
        // Any chatId other than 0 is treated as the inactive chat. onAudioClipModified differs: it
        // ignores ids other than 0 and 1.
        ChatItem item;
        switch (chatId) {
            case 0 : {
                item = activeConvHandler.getChatItem(messageId);
            } break;

            default : {
                item = inactiveConvHandler.getChatItem(messageId);
            } break;
        }
        return item;
    }

    //----------------------------------------------------------------------------
    // Starting
    //----------------------------------------------------------------------------

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();

        // Cleared before InitTask starts, because handleInitTaskResult drops results that arrive
        // while paused.
        paused = false;

        chatParent.getConversationId();
        // Only the active adapter listens for location updates; onPause removes the same adapter.
        getLocationManager().addListener(activeAdapter);
        inputHandler.onResume();
        // Audio callbacks come back to this fragment and are routed by the item's chat id.
        AudioClipManager.getInstance().setAudioClipListener(this);
        chatParent.registerQSView(activeListView);
        chatParent.registerQSView(inactiveListView);

        // Either id may be null on first use; InitTask replaces missing or unknown ids.
        String activeMultiId = getConvId("multichatactiveconvid");
        String inactiveMultiId = getConvId("multichatinactiveconvid");

        // Replacing the field makes any earlier pending task fail the identity check in
        // onPostExecute.
        initTask = new InitTask();
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activeMultiId, inactiveMultiId);
    }

    //----------------------------------------------------------------------------
    // Stopping
    //----------------------------------------------------------------------------

    @Override
    public void onPause() {
        super.onPause();
        // Set first, so an InitTask result arriving after this point is dropped by
        // handleInitTaskResult.
        paused = true;

        chatParent.unregisterQSView(activeListView);
        chatParent.unregisterQSView(inactiveListView);
        inactiveConvHandler.stop();
        activeConvHandler.stop();

        // Undoes the registrations made in notifyInitialized for both slots.
        unregisterVisibleConversation(activeConvHandler.getConversationId());
        unregisterVisibleConversation(inactiveConvHandler.getConversationId());
        inputHandler.onPause();
        getLocationManager().removeListener(activeAdapter);
        // Releases the audio manager that onResume attached this fragment to as listener.
        AudioClipManager.getInstance().release();
    }

    //----------------------------------------------------------------------------
    // Query Initializer
    //----------------------------------------------------------------------------

    /**
     * InitTask looks up 2 conversation ids used as defaults for the MultiChat:
     * the first one corresponds to the active chat, and the second one corresponds to the
     * inactive chat.
     */
    class InitTask extends AsyncTask<String, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            // Nothing to do
        }

        @Override
        protected List<String> doInBackground(String... params) {
            // onResume passes the active chat's id first and the inactive chat's id second.
            String activeId = params[0];
            String inactiveId = params[1];

            ConversationManager manager = AppManager.getConversationManager();

            // Determine how many ids we need and whether we already have them
            // or not.

            int size = 0;
            // An id is dropped when it is empty or the manager no longer knows it, and size counts
            // how many replacements are needed, from 0 to 2.
            if (TextUtils.isEmpty(activeId) || !manager.containsConversation(activeId)) {
                activeId = null;
                size++;
            }
            if (TextUtils.isEmpty(inactiveId) || !manager.containsConversation(inactiveId)) {
                inactiveId = null;
                size++;
            }
            List<String> convIds = new ArrayList<>();
            if (size > 0) {
                // Asks the manager for up to size ids; the list it fills may be shorter.
                manager.getConversationIds(size, convIds);
            }

            // If the active id was kept, the inactive chat takes convIds[0]; otherwise the active
            // chat takes [0] and the inactive chat [1]. For example, with both ids unknown and [X,
            // Y] returned, the chats get X and Y. If only [X] is returned, getId(1) falls back to
            // X, so both chats show X.
            int index = 1;
            if (TextUtils.isEmpty(activeId)) {
                activeId = getId(0, convIds, null);
            } else {
                index = 0;
            }

            if (TextUtils.isEmpty(inactiveId)) {
                inactiveId = getId(index, convIds, activeId);
            }

            // Return both ids if at least one of them was found.
            if (activeId != null || inactiveId != null) {
                convIds.clear();
                convIds.add(activeId);
                convIds.add(inactiveId);
                return convIds;
            }

            // Null makes handleInitTaskResult report an error to the parent.
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // Only the task still stored in initTask applies its result and clears the field.
            if (initTask == this) {
                handleInitTaskResult(result);
                initTask = null;
            }
        }

        /**
         * Returns convIds[idx] when the list is not empty and idx is not equal to its size, else
         * defaultId. Here idx is only ever 0 or 1.
         */
        private String getId(int idx, List<String> convIds, String defaultId) {
            String ret = null;
            int size;
            if ((size = convIds.size()) != 0 && idx >= 0 && idx != size) {
                ret = convIds.get(idx);
            } else {
                ret = defaultId;
            }
            return ret;
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets isActive become true again once the handler is initialized.
            initTask = null;
        }
    }

    private void handleInitTaskResult(List<String> convs) {
        // Ignored while paused; the next onResume starts a new lookup.
        if (!paused) {
            if (convs == null) {
                chatParent.notifyError();
            } else {
                String activeId = convs.get(0);
                String inactiveId = convs.get(1);

                // store the two conversation ids as defaults
                storeConvId("multichatactiveconvid", activeId);
                storeConvId("multichatinactiveconvid", inactiveId);
                // When both slots resolve to the same conversation, both handlers get false. This
                // matches the flag setConversation passes when a new id equals the other chat's
                // id.
                boolean hasChanged = !activeId.equals(inactiveId);
                activeConvHandler.setConversation(activeId, hasChanged);
                inactiveConvHandler.setConversation(inactiveId, hasChanged);
            }
        }
    }

    /**
     * Picks the active_ or inactive_ title, avatar, initials and layout views from the fragment's
     * root view. getView must be non-null, so this works only after onCreateView.
     */
    private ChatInfoHeader createChatInfoHeader(boolean active) {
        View rootView = getView();
        TextView title = (TextView)rootView.findViewById(
                		active ? R.id.active_conversation_title : R.id.inactive_conversation_title);
        ImageView imageView = (ImageView)rootView.findViewById(
                active ? R.id.active_conversation_avatar : R.id.inactive_conversation_avatar);
        TextView initials = (TextView)rootView.findViewById(
                active ? R.id.active_conversation_initials : R.id.inactive_conversation_initials);
        View layout = rootView.findViewById(active ? R.id.active_info_layout : R.id.inactive_info_layout);
        return new ChatInfoHeader(this, layout, title, imageView, initials);
    }

    private void initInactiveChat(Activity activity) {

        // The layout's inactivelist must be a MessagingListView, or the cast below throws.
        inactiveListView = (ListView)activity.findViewById(R.id.inactivelist);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.multichat_inactive_header, null);
        // The header is added before setAdapter, as ListView required on older platform versions.
        inactiveListView.addHeaderView(headerView);
        ChatInfoHeader inactiveInfoHeader = createChatInfoHeader(false);
        ArrayList<ChatItem> inactiveItems = new ArrayList<>();
        ((MessagingListView) inactiveListView).setOnNoItemClickListener(new MessagingListView.OnNoItemClickListener() {
            @Override
            public void onNoItemClicked() {
                // A click outside the items counts as a click on the inactive chat
                onItemClicked(1, null);
            }
        });
        // Chat id 1 must match the id given to MultiChatInactiveAdapter and the 1 that
        // onAudioClipModified and onItemClicked treat as the inactive chat. The handler shows
        // text, system and attachment messages.
        inactiveConvHandler = new ChatConvHandler(
                this,
                inactiveListView,
                headerView,
                inactiveInfoHeader,
                inactiveItems,
                1,
                createList(ChatMessage.MessageType.TEXT, ChatMessage.MessageType.SYSTEM, ChatMessage.MessageType.ATTACHMENT),
                900000L,
                true,
                getResources().getDimension(R.dimen.multichat_inactive_unreadbanner_offset)
            );
        // The handler and the list share the same adapter, so updates made through the handler
        // reach this list.
        inactiveAdapter = new MultiChatInactiveAdapter(1, activity, this, mtHandler, inactiveConvHandler);
        inactiveConvHandler.setAdapter(inactiveAdapter);
        inactiveListView.setAdapter(inactiveAdapter);
        // Doubling the default scroll friction makes flings in this list slow down faster.
        inactiveListView.setFriction(ViewConfiguration.getScrollFriction() * 2f);
    }

    /**
     * Built like the inactive chat but with chat id 0, the layout mode, and no listener for clicks
     * outside the items.
     */
    private void initActiveChat(Activity activity) {
        activeListView = (ListView)activity.findViewById(R.id.activelist);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.multichat_active_header, null);
        activeListView.addHeaderView(headerView);
        ChatInfoHeader activeInfoHeader = createChatInfoHeader(true);
        ArrayList<ChatItem> activeItems = new ArrayList<>();
        activeConvHandler = new ChatConvHandler(
                this,
                activeListView,
                headerView,
                activeInfoHeader,
                activeItems,
                0,
                createList(ChatMessage.MessageType.TEXT, ChatMessage.MessageType.SYSTEM, ChatMessage.MessageType.ATTACHMENT),
                900000L,
                true,
                getResources().getDimension(R.dimen.multichat_active_unreadbanner_offset)
            );
        // Unlike the inactive adapter, this one also receives the layout mode.
        activeAdapter = new MultiChatActiveAdapter(0, mode, activity, this, mtHandler, activeConvHandler);
        activeConvHandler.setAdapter(activeAdapter);
        activeListView.setAdapter(activeAdapter);
        activeListView.setFriction(ViewConfiguration.getScrollFriction() * 2f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing argument defaults to mode 1, the left layout.
        mode = args.getInt("mode", 1);
        int layout = (mode == 1
                      ? R.layout.multichat_left_fragment : R.layout.multichat_right_fragment);
        return inflater.inflate(layout, container, false);
    }
}
