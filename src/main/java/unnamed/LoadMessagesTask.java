/*
 * A Callable that loads the stored messages of one conversation, limited to text and attachment
 * types. It reaches the storage handler through the controller's client app context, so it only
 * reads the two fields set at construction.
 */
package unnamed;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.data.ChatMessage;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class LoadMessagesTask implements Callable {
   public final String conversationId;
   public final ChatController controller;

   public LoadMessagesTask(ChatController controller, String conversationId) {
      super();
      this.controller = controller;
      this.conversationId = conversationId;
   }

   @Override
   public final Object call() {
      // The controller is widened to BaseController to reach its client.
      BaseController controller = this.controller;
      String conversationId = this.conversationId;
      return AppEventRegistry.getStorageHandler(controller.client.appContext).getMessages(conversationId, null, -1L, -1,
              Arrays.asList(new ChatMessage.MessageType[]{ChatMessage.MessageType.TEXT,
              ChatMessage.MessageType.ATTACHMENT}));
   }
}
