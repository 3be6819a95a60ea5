package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.text.StringsKt;

/**
 * Each callback casts target and argument to different types. An instance built for one callback
 * must receive only that callback.
 */
public final class ConversationLoadTask implements ContactListener, TaskCallbacks.OnCompleteListener {
    public final Object target;
    public final Object argument;

    public ConversationLoadTask(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void subscribe(CompletionEmitter emitter) {
        BaseController baseController = (ConversationController) this.target;
        String str = (String) this.argument;
        BaseController.ResponseObserverCallback responseObserverCallback = new BaseController.ResponseObserverCallback(emitter);
        baseController.connection.addListener(responseObserverCallback);
        ConversationManager conversationManager = baseController.connection;
        // A null or empty conversation id throws IllegalArgumentException before any request is
        // sent.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        }
        RequestBundle requestBundle = new RequestBundle(773);
        requestBundle.extras.putString("conversationid", str);
        responseObserverCallback.setRequestId(conversationManager.sendRequest(requestBundle, true));
    }

    @Override
    public void onComplete() {
        com.zoho.livechat.android.modules.messages.ui.a chatFragment = (com.zoho.livechat.android.modules.messages.ui.a) this.target;
        SalesIQChat salesIQChat = (SalesIQChat) this.argument;
        // Nothing happens unless sessionConfig is valid.
        if (StringUtils3.isValid(ChatJobManager.sessionConfig)) {
            // With a single department the chat goes straight to J and the rest is skipped.
            if (LiveChatUtil.hasOnlySingleDepartment(ChatJobManager.sessionConfig)) {
                com.zoho.livechat.android.modules.messages.ui.a.J(chatFragment, salesIQChat);
                return;
            }
            // The chid is matched against "trigger_temp_chid" ignoring case, and the result is
            // passed to c0.
            boolean isTemporaryChat = StringsKt.equals("trigger_temp_chid", salesIQChat.getChid(), true);
            int i = com.zoho.livechat.android.modules.messages.ui.a.S;
            chatFragment.c0(isTemporaryChat);
        }
    }
}
