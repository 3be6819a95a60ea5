/*
 * Serves as the base for a chat screen: the view and item hooks do nothing, and errors, location,
 * list state and chat-type toggles are forwarded to an optional ChatFragmentParent. Every
 * forwarding method checks chatParent for null first, so calls made before a parent is set do
 * nothing or return null. Conversation ids are added to and removed from AppManager's
 * visible-conversation registry, and empty ids are skipped. Attachment screens are launched with
 * the conversation id and type code, but only when isActive is true, and it returns false here.
 */
package com.obnezo.app.chat;

import android.Manifest;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.obnezo.app.R;
import com.obnezo.app.camera.CameraActivity;
import com.obnezo.app.media.MediaHandlerActivity;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.util.LocationManager;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatFragment extends Fragment {
    public ChatFragmentParent chatParent;
    public MimeTypeHandler mtHandler;

    public ChatInputHandler inputHandler;

    /**
     * Fifteen minutes in milliseconds: 15 × 60,000 = 900,000.
     */
    public static final long SHOW_DATE_BETWEEN = 15 * DateUtils.MINUTE_IN_MILLIS;

    public boolean paused = false;

    /**
     * Returning false here makes handleAddAttachment return before it resolves an activity or
     * builds an intent.
     */
    public boolean isActive() {
        return false;
    }

    public void notifyError() {
        if (chatParent != null) {
            chatParent.notifyError();
        }
    }

    /**
     * Copies the arguments in order into a new mutable list and keeps any duplicates; a call with
     * no arguments returns an empty list.
     */
    public List<ChatMessage.MessageType> createList(ChatMessage.MessageType... types) {
        List<ChatMessage.MessageType> list = new ArrayList<ChatMessage.MessageType>();
        for (int i = 0; i < types.length; i++) {
            list.add(types[i]);
        }
        return list;
    }

    public void onMessageLongClicked(int pos, ChatMessage msg) {
    }

    public void onItemClicked(int pos, ChatItem item) {
    }

    /**
     * The view and id are ignored here, and the result is always -1.
     */
    public int setConversation(View v, String id) {
        return -1;
    }

    /**
     * handleAddAttachment treats this null as an empty id, so it launches nothing.
     */
    public String getConversationId() {
        return null;
    }

    public LocationManager getLocationManager() {
        return chatParent != null ? chatParent.getLocationManager() : null;
    }

    public ChatInputHandler getChatInputHandler() {
        return inputHandler;
    }

    public void infoHeaderClicked(String title, Conversation conversation) {
    }

    public void notifyScrolling(ChatItem topItem, int topoffset) {
    }

    public void notifyTyping(Conversation conversation, List<TypingData> list) {
    }

    public void notifyScrolledToTop() {
    }

    public void notifyInitialized(ChatConvHandler handler, String convid) {
    }

    /**
     * This returns null when no parent is attached, so callers must handle a null state.
     */
    public ChatListState getChatListState(String convid) {
        return chatParent != null ? chatParent.getChatListState(convid) : null;
    }


    protected void storeChatListStates(HashMap<String, ChatListState> map) {
    }

    public void toggleChatType(String text) {
        if (chatParent != null) {
            chatParent.toggleChatType(text);
        }
    }

    void showToast(int id) {
        TextUtils.isEmpty(getActivity().getString(id));
    }

    /**
     * Null or empty ids are skipped, so AppManager only receives real ids; unregister with the
     * same id that was registered.
     */
    protected void unregisterVisibleConversation(String id) {
        if (!TextUtils.isEmpty(id)) {
            AppManager.getInstance().unregisterVisibleConversation(id);
        }
    }

    protected void registerVisibleConversation(String id) {
        if (!TextUtils.isEmpty(id)) {
            AppManager.getInstance().registerVisibleConversation(id);
        }
    }

    /**
     * An activity starts only when isActive is true, the code maps to a screen and the
     * conversation id is non-empty. For example, type 4 with id "c1" starts MediaHandlerActivity
     * with extras conversationid=c1 and type=4.
     */
    public void handleAddAttachment(int type) {
        if (isActive()) {
            Class handler = null;
            // Type codes: 1 opens the camera, 2 and 4 the media handler, and 5 to 7 the content
            // attachment screen. Any other value starts nothing.
            switch (type) {
                case 1:
                    handler = CameraActivity.class;
                    break;
                case 2:
                case 4:
                    handler = MediaHandlerActivity.class;
                    break;
                case 5:
                case 6:
                case 7:
                    handler = ContentAttachmentActivity.class;
                    break;
                default:
                    return;
            }

            String convid = getConversationId();
            if (!TextUtils.isEmpty(convid)) {
                Intent i = new Intent(getActivity(), handler);
                i.putExtra("conversationid", convid);
                i.putExtra("type", type);
                startActivity(i);
            }
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. If it is missing, the camera-error string id goes to
     * showToast and false is returned; otherwise the result is true.
     */
    protected boolean validateCameraPermissions() {
        boolean supported = true;
        if (!PermissionManager.check(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showToast(R.string.app_camera_error);
            supported = false;
        }
        return supported;
    }
}
