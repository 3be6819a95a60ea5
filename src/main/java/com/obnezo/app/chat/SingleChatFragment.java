/*
 * Shows one conversation in a list view and handles the actions taken on its messages.
 * onActivityCreated wires the parts together: the list with an info header, a ChatConvHandler that
 * loads the conversation, and a SingleChatAdapter that the handler is given after both exist.
 * onResume and onPause pair their registrations: the QS view, location updates for the adapter,
 * and the audio clip listener or its release. The pair also loads or stops the conversation from
 * the parent's id. Switching conversations saves the input text and unregisters the old id; once
 * the handler reports itself initialized, the new id is registered and the text restored. A long
 * click opens a list dialog whose numeric action codes come back to onListDialogClicked.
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
import android.os.Bundle;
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
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat fragment showing a single conversation.
 */
public final class SingleChatFragment extends ChatFragment implements AudioClipListener, ListDialogListener {
    private static final String TAG = "app_" + SingleChatFragment.class.getSimpleName();

    private SingleChatAdapter adapter;
    private ListView listView;
    private ChatDateView dateView;
    private ChatConvHandler convHandler;
    private TextView typingTextView;

    /**
     * @return a new instance
     */
    public static SingleChatFragment newInstance() {
        return new SingleChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        // The host activity must implement ChatFragmentParent, or this cast throws.
        chatParent = (ChatFragmentParent) activity;
        mtHandler = new MimeTypeHandler(activity);
        inputHandler = new ChatInputHandlerImpl(chatParent, this);

        // The list is found through the activity, which works because onCreateView has already
        // inflated the fragment layout by this point.
        listView = (ListView) activity.findViewById(R.id.list);


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.singlechat_header, null);
        // The header is added before setAdapter further down, since older platform versions of
        // ListView only accept headers before an adapter is set.
        listView.addHeaderView(headerView);
        // createChatInfoHeader calls getView(), which is non-null here because onCreateView has
        // run.
        ChatInfoHeader headerObject = createChatInfoHeader();

        typingTextView = (TextView) activity.findViewById(R.id.typing_text);

        final ArrayList<ChatItem> firstItems = new ArrayList<>();
        // The handler receives the empty firstItems list, the three message types text, system and
        // attachment, and a 900,000 ms window (15 * 60 * 1000). The long suffix keeps the product
        // in long arithmetic.
        convHandler = new ChatConvHandler(
                this, listView, headerView, headerObject, firstItems, 0,
                createList(
                        ChatMessage.MessageType.TEXT,
                        ChatMessage.MessageType.SYSTEM,
                        ChatMessage.MessageType.ATTACHMENT
                ),
                15 * 60 * 1000L, /* 15 minutes. */
                true,
                getResources().getDimension(R.dimen.singlechat_unreadbanner_offset)
        );
        // The adapter is built with the handler and the handler only gets the adapter afterwards,
        // because each needs the other.
        adapter = new SingleChatAdapter(0, activity, this, mtHandler, convHandler);
        convHandler.setAdapter(adapter);

        listView.setAdapter(adapter);
        //double friction for shorter flings
        listView.setFriction(ViewConfiguration.getScrollFriction() * 2.0f);
    }

    @Override
    public void onPause() {
        super.onPause();

        // paused is set first so that isActive returns false during the rest of the teardown.
        paused = true;
        chatParent.unregisterQSView(listView);
        inputHandler.onPause();
        convHandler.stop();
        // The id is read before stop or any later switch, so the conversation that was actually
        // visible is unregistered.
        unregisterVisibleConversation(convHandler.getConversationId());

        // The adapter only gets location updates while the fragment is resumed, matching
        // addListener in onResume.
        getLocationManager().removeListener(adapter);

        AudioClipManager.getInstance().release();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();

        paused = false;
        chatParent.registerQSView(listView);
        getLocationManager().addListener(adapter);
        // The conversation is loaded again on each resume from the parent's current id, and the
        // typing line starts hidden until a new notifyTyping arrives.
        convHandler.setConversation(chatParent.getConversationId(), true);
        typingTextView.setVisibility(View.GONE);

        inputHandler.onResume();
        // The listener is set on resume because onPause releases the shared AudioClipManager.
        AudioClipManager.getInstance().setAudioClipListener(this);
    }

    @Override
    protected void storeChatListStates(HashMap<String, ChatListState> scrollStateMap) {
        // convHandler is null until onActivityCreated, so a call before then stores nothing.
        if (convHandler != null) {
            convHandler.storeChatListState(scrollStateMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.singlechat_fragment, container, false);
    }

    @Override
    public void notifyScrolledToTop() {
        if (dateView != null) {
            dateView.close();
        }
    }

    @Override
    public void notifyScrolling(ChatItem chatItem, int coveredPixels) {
        if (dateView != null) {
            // Passes the message's creation time and the pixels scrolled past to the date view.
            dateView.notifyScroll(chatItem.message.createdOn, coveredPixels, getResources());
        }
    }

    // AudioClipListener methods
    @Override
    public void onAudioClipModified(ChatItem chatItem) {
        convHandler.updateOneRow(chatItem);
    }

    @Override
    public void infoHeaderClicked(String title, Conversation c) {
        // Clicks while paused or before initialization are ignored.
        if (isActive()) {
            Intent intent = new Intent(getActivity(), ConvSettingsActivity.class);
            intent.putExtra("topic", title);
            intent.putExtra("conversationid", c.id);
            intent.putExtra("isgroup", c.isGroup);
            startActivity(intent);
        }
    }

    @Override
    public void onAudioClipError(ChatItem chatItem, int type, int error, Exception e) {
        showToast(R.string.app_network_error);
    }

    @Override
    public int setConversation(View sender, String conversationId) {
        // Returns -1 and changes nothing when inactive, and 0 once the switch has started.
        if (!isActive()) {
            return -1;
        }

        // Saves the input before the switch; the text is restored in notifyInitialized once the
        // new conversation is ready.
        inputHandler.saveEditText();

        // The old id is taken from the handler before setConversation replaces it.
        unregisterVisibleConversation(convHandler.getConversationId());

        convHandler.setConversation(conversationId, true);
        return 0;
    }

    @Override
    public String getConversationId() {
        return convHandler.getConversationId();
    }

    @Override
    public void notifyInitialized(ChatConvHandler convHandler, String conversationId) {
        registerVisibleConversation(conversationId);
        inputHandler.restoreEditText();
    }

    @Override
    public boolean isActive() {
        // Active means resumed and the handler initialized; both must hold.
        return !paused && convHandler.isInitialized();
    }

    @Override
    public void notifyTyping(Conversation c, List<TypingData> typers) {
        // A null or empty typing string hides the line, and any other text shows it.
        String typingMessage = AppUtils.getTypingString(getResources(), c, typers);

        if (TextUtils.isEmpty(typingMessage)) {
            setTypingTextView(false, null);
        } else {
            setTypingTextView(true, typingMessage);
        }
    }

    private void setTypingTextView(boolean visible, String typingMessage) {
        if (visible) {
            typingTextView.setText(typingMessage);
            typingTextView.setVisibility(View.VISIBLE);
        } else {
            typingTextView.setVisibility(View.GONE);
        }
    }

    private ChatInfoHeader createChatInfoHeader() {
        // Needs the fragment view to exist, so this is only valid after onCreateView.
        View view = getView();

        TextView title = (TextView) view.findViewById(R.id.conversation_title);
        ImageView avatar = (ImageView) view.findViewById(R.id.conversation_avatar);
        TextView initials = (TextView) view.findViewById(R.id.conversation_initials);
        View layout = view.findViewById(R.id.conversation_info_layout);

        return new ChatInfoHeader(this, layout, title, avatar, initials);
    }

    @Override
    public void onMessageLongClicked(int position, ChatMessage chatMessage) {
        Resources res = getResources();
        ArrayList<ListDialogItem> list = new ArrayList<>();

        // 4: delete message, 5: copy message
        list.add(new ListDialogItem(4, res.getString(R.string.app_dialog_item_delete_message)));
        // Attachment messages only get the delete option.
        if (!chatMessage.isAttachmentMessage()) {
            list.add(new ListDialogItem(5, res.getString(R.string.app_dialog_item_copy_message)));
        }

        if (list.size() == 0) {
            return; //nothing to do
        }

        // The position and message id ride along with the dialog and come back as index and
        // messageId in onListDialogClicked.
        ListDialogFragment dialog = ListDialogFragment.newInstance(list,
                convHandler.getConversationTitle(), position, chatMessage.id);
        // Setting the target fragment routes the dialog's click back to this fragment's
        // ListDialogListener.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "list_dialog");
    }

    private void showConfirmDialog(final int position, final String messageId) {
        Resources res = getResources();
        AlertDialog.Builder confirmDeleteDialog = new AlertDialog.Builder(getActivity());

        confirmDeleteDialog.setMessage(res.getString(R.string.app_dialog_message_delete));
        // Only the positive button deletes; the negative button and cancelling close the dialog
        // without action.
        confirmDeleteDialog.setPositiveButton(R.string.app_button_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleDeleteMessage(messageId);
            }
        });

        confirmDeleteDialog.setNegativeButton(R.string.app_button_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        confirmDeleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        confirmDeleteDialog.show();
    }

    final void handleDeleteMessage(String messageId) {
        // Deletion is handed to the conversation manager; the list is not changed directly here.
        AppManager.getConversationManager().deleteMessage(messageId);
    }

    /* ListDialogListener methods */
    @Override
    public final void onListDialogClicked(ListDialogItem item, String tag, int index, String messageId) {

        // Actions 1 and 2 first check camera permission and stop if it is missing, then call
        // handleAddAttachment with 2 or 4. Action 3 passes 6 with no check, 4 asks to confirm
        // deletion, 5 copies, and any other code does nothing.
        switch (item.action) {
            case 1:
                if (!validateCameraPermissions()) {
                    break;
                }
                handleAddAttachment(2);
                break;
            case 2:
                if (!validateCameraPermissions()) {
                    break;
                }
                handleAddAttachment(4);
                break;
            case 3:
                handleAddAttachment(6);
                break;
            case 5:
                // The message may be gone by the time the dialog is clicked; then nothing is
                // copied and no toast is shown.
                ChatItem chatItem = convHandler.getChatItem(messageId);
                if (chatItem != null) {
                    ClipboardManager clipBoardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Clip", chatItem.message.body);

                    clipBoardManager.setPrimaryClip(clipData);
                    showToast(R.string.app_toast_message_copied);
                }
                break;
            case 4:
                showConfirmDialog(index, messageId);
                break;
        }
    }
}
