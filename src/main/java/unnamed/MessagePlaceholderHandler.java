/*
 * Base for handlers that create a message placeholder in a conversation and then either post the
 * real message or report the placeholder's client reference. Subclasses supply text and media
 * placeholder creation as Singles; sendPlaceholderRequest picks one by content type, subscribes,
 * and routes success to sendCreatedResult and failure to sendCreationError. Both result methods
 * reply through the shared instance manager with the request's id and listener id, so the answer
 * reaches the listener that issued the request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersMessagePlaceholderRequest;
import com.obnezo.app.poppers.sdk.data.PoppersUserInfo;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Single;

public abstract class MessagePlaceholderHandler {
    public PoppersInstanceManager sender;
    public BitmapCache cache;
    public TrackingManager tracker;

    public MessagePlaceholderHandler(@NonNull PoppersInstanceManager sender,
                                     @NonNull BitmapCache cache,
                                     @NonNull TrackingManager tracker) {
        this.sender = sender;
        this.cache = cache;
        this.tracker = tracker;
    }

    public abstract Single<String> createTextPlaceholder(@NonNull String conversationId, @NonNull String text);

    public abstract Single<String> createMediaPlaceholder(@NonNull String conversationId, @NonNull String contentType, @NonNull Uri uri);

    public abstract @Nullable PoppersUserInfo getUserInfo();

    public abstract @Nullable Uri getCaptureUri(@NonNull Context context);

    public abstract @Nullable Single<Uri> uploadImage(@NonNull Bitmap bitmap, @Nullable Uri extras);

    public void sendPlaceholderRequest(@NonNull final PoppersMessagePlaceholderRequest request) {
        // Text takes this branch only with a non-empty body; plain text with an empty body falls
        // through to the media branch if a URI is present.
        if (request.contentType.equals("text/plain") && !TextUtils.isEmpty(request.messageBody)) {
            // The Single's value is taken as the client reference string; an error's message,
            // which may be null, goes on to sendCreationError.
            createTextPlaceholder(request.instanceDescriptor.conversationId, request.messageBody).subscribe(new DisposableObserverBase2() {
                @Override
                public void onSuccess(@io.reactivex.annotations.NonNull Object o) {
                    String clientRef = (String) o;
                    sendCreatedResult(request, clientRef);
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable err) {
                    sendCreationError(request, err.getMessage());
                }
            });
        } else if (request.uri != null) {
            createMediaPlaceholder(request.instanceDescriptor.conversationId, request.contentType, request.uri).subscribe(new DisposableObserverBase2() {
                @Override
                public void onSuccess(@io.reactivex.annotations.NonNull Object o) {
                    String clientRef = (String) o;
                    // Media successes are also tracked by descriptor type, with types 2, 1 and 0
                    // each logging their own social event and type 2 attaching the magic word
                    // extra; other types log nothing.
                    switch (request.instanceDescriptor.getType()) {
                        case 2:
                            tracker.logEventWithAttribute("Magic Word Share",
                                    "Magic Word", request.instanceDescriptor.getExtra("EXTRA_MAGIC_WORD"),
                                    Tracker.TrackingType.SOCIAL);
                            break;
                        case 1:
                            tracker.logEvent("Send Location", Tracker.TrackingType.SOCIAL);
                            break;
                        case 0:
                            tracker.logEvent("Send Youtube", Tracker.TrackingType.SOCIAL);
                            break;
                    }

                    sendCreatedResult(request, clientRef);
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable err) {
                    sendCreationError(request, err.getMessage());
                }
            });
        } else {
            // Requests with neither a usable text body nor a URI get no placeholder and no reply.
            request.toString();
        }
    }

    /**
     * With sendAfterPlaceholderCreation set, the real message is posted under the client
     * reference, text by its body and any other type by its URI; otherwise the caller receives a
     * 200 response whose body is a JSON object holding only client_ref.
     */
    @UiThread
    public final void sendCreatedResult(@NonNull final PoppersMessagePlaceholderRequest request, @NonNull String clientRef) {
        final String id = request.requestId;

        if (request.sendAfterPlaceholderCreation) {
            if ("text/plain".equals(request.contentType)) {
                sender.postTextMessage(request.instanceDescriptor.id, request.messageBody, clientRef, request.requestId, request.listenerId);
            } else {
                sender.postAttachmentMessage(request.instanceDescriptor.id, request.uri, request.contentType, clientRef, request.requestId, request.listenerId);
            }
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("client_ref", clientRef);
            ApiResponse response = new ApiResponse(200);
            response.body = data.toString();
            sender.deliverResult(request.requestId, request.listenerId, response);
        }
    }

    /**
     * Turns an error message into a 604 response: null or empty text becomes a fixed failure
     * message, anything else is prefixed, so "timeout" becomes "messaging error: timeout".
     */
    @UiThread
    public final void sendCreationError(@NonNull final PoppersMessagePlaceholderRequest request, @NonNull String errMessage) {
        final String id = request.requestId;
        errMessage = TextUtils.isEmpty(errMessage) ? "Placeholder creation failed" : "messaging error: " + errMessage;
        ApiResponse response = new ApiResponse(604, errMessage);
        sender.deliverResult(request.requestId, request.listenerId, response);
    }
}
