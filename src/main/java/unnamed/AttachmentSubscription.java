/*
 * Sends a request that attaches a content URI to a conversation and reports the outcome through a
 * Single emitter. subscribe checks the controller, its connection, the id, the MIME type and the
 * URI. It then registers a ClientRefIdResolver tied to the emitter on the connection, sends a
 * request of type 1029 and hands the returned request id to that resolver.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.conversations.ClientRefIdResolver;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.SingleEmitter;

import java.util.Objects;

/**
 * Single to support sending conversation messages with attachments
 */
public final class AttachmentSubscription implements CallSubscriber {
  public final ConversationController controller;
  public final String conversationId;
  public final String mimeType;
  public final Uri uri;

  public AttachmentSubscription(ConversationController controller, String conversationId, String mimeType, Uri uri) {
    this.controller = controller;
    this.conversationId = conversationId;
    this.mimeType = mimeType;
    this.uri = uri;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) {
    ConversationController conversationController = controller;
    String id = conversationId;
    String type = mimeType;
    Uri attachmentUri = uri;
    Objects.requireNonNull(conversationController);
    ClientRefIdResolver resolver = new ClientRefIdResolver(conversationController, emitter);
    ConversationManager manager = conversationController.connection;

    // All checks run before the listener is added, so a rejected call leaves nothing registered on
    // the connection.
    Objects.requireNonNull(manager);
    if (TextUtils.isEmpty(id)) {
      throw new IllegalArgumentException("conversation id cannot be null or empty.");
    } else if (TextUtils.isEmpty(type)) {
      throw new IllegalArgumentException("Mimetype cannot be null or empty.");
    } else if (attachmentUri == null) {
      throw new IllegalArgumentException("Uri cannot be null.");
    } else {
      conversationController.connection.addListener(resolver);
      RequestBundle request = new RequestBundle(1029);
      request.extras.putString("conversationid", id);
      request.extras.putParcelable("atturi", attachmentUri);
      // The same URI is sent as both the attachment and its thumbnail.
      request.extras.putParcelable("attthumbnailuri", attachmentUri);
      request.extras.putString("mimetype", type);
      // The resolver is registered before this call but learns its request id only from this
      // return value.
      resolver.setRequestId(manager.sendRequest(request, true));
    }
  }
}
