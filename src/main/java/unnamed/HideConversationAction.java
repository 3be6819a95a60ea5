/*
 * Changes a conversation's hidden flag on the local record and sends a request of type 780 with
 * the id and the flag, completing through a CompletableEmitter. The emitter is wrapped in a
 * ResponseObserverCallback. That callback is added as a listener on the controller's connection
 * before the request goes out, and it gets the request id from sendRequest afterwards.
 */
package unnamed;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.Objects;

/**
 * Action that sets the hidden state of a conversation.
 */
public final class HideConversationAction implements CompletableOnSubscribe {
  public final ConversationController controller;
  public final DisplayDetails conversation;
  public final boolean hidden;

  public HideConversationAction(ConversationController controller, DisplayDetails conversation, boolean hidden) {
    this.controller = controller;
    this.conversation = conversation;
    this.hidden = hidden;
  }

  @Override
  public final void subscribe(CompletableEmitter event) {
    BaseController baseController = controller;
    DisplayDetails details = conversation;
    boolean hide = hidden;
    Objects.requireNonNull(baseController);
    // The local flag is set before the id check below, so it is not undone when an empty id later
    // throws.
    if (details.hasConversationId()) {
      details.conversation.setHidden(hide);
    }

    BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(event);
    ConversationManager manager = baseController.connection;
    String conversationId = details.conversation.id;

    Objects.requireNonNull(manager);
    if (!TextUtils.isEmpty(conversationId)) {
      baseController.connection.addListener(callback);
      RequestBundle request = new RequestBundle(780);
      request.extras.putString("conversationid", conversationId);
      request.extras.putBoolean("convhidden", hide);
      callback.setRequestId(manager.sendRequest(request, true));
      return;
    }
    throw new IllegalArgumentException("Conversation id cannot be null or empty");
  }
}
