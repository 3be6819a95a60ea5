/*
 * Sends a conversation request when a Completable is subscribed. subscribe wraps the emitter in a
 * response callback and registers it on the controller's connection. It then sends a request with
 * code 772 that carries the conversation id, and passes the returned request id to the callback.
 */
package unnamed;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

public final class ConversationSubscriber implements CompletableOnSubscribe {
   public final ConversationController controller;
   public final String conversationId;

   public ConversationSubscriber(ConversationController cc, String cid) {
      this.controller = cc;
      this.conversationId = cid;
   }

   @Override
   public final void subscribe(CompletableEmitter emitter) {
      ConversationController controller = this.controller;
      String conversationId = this.conversationId;

      BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);
      ConversationManager manager = controller.connection;
      // The id is checked before addListener, so a bad id leaves no listener behind;
      // Completable.create passes the thrown exception to the subscriber as an error.
      if (TextUtils.isEmpty(conversationId)) {
         throw new IllegalArgumentException("conversationId may not be null or empty");
      }
      manager.addListener(callback);

      ConversationManager conversationManager = controller.connection;
      // A null or empty id throws IllegalArgumentException and no request is sent. The callback
      // is not registered in that case.
      if (!TextUtils.isEmpty(conversationId)) {
         RequestBundle requestBundle = new RequestBundle(772);
         requestBundle.data.putString("conversationid", conversationId);
         // The request id is stored on the callback only after sendRequest returns.
         int requestId = conversationManager.sendRequest(requestBundle, true);
         callback.setRequestId(requestId);
      } else {
         throw new IllegalArgumentException("conversationId may not be null or empty");
      }
   }
}
