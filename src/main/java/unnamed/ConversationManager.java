/*
 * Front end for conversations: reads go straight to the storage handler taken from the app
 * context, and writes are packed into numbered RequestBundles with string-keyed extras and handed
 * to the app manager. Each reading method throws IllegalStateException while the manager's
 * appContext is null. When a request wants a result, sendRequest attaches a receiver. That
 * receiver fans the response out to the registered listeners and then drops the listeners that
 * claim the request id. The listener set is shared between add/remove and that callback, and all
 * of them lock on this instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ConversationManager {
    public MessagingAppManager appManager;
    /**
     * Guarded by this instance's lock in addListener, removeListener and the result callback.
     */
    public HashSet<ChatEventListener> listeners;
    public MapEventListener eventListener;

    public ConversationManager(MessagingAppManager appManager) {
        this.appManager = appManager;
        this.listeners = new HashSet<>();
        new Handler(Looper.getMainLooper());
        // The dispatcher gets a reference to this manager and is registered with the registry for
        // the app context, so it is live from construction on.
        this.eventListener = new ConversationEventDispatcher(this);
        AppEventRegistry.getInstance(appManager.appContext).register(eventListener);
    }

    public synchronized void addListener(ChatEventListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void removeListener(ChatEventListener listener) {
        this.listeners.remove(listener);
    }

    public Conversation getConversation(String conversationId, boolean includeParticipants, boolean includeBlocked) {
        // The id is checked before the context, so a bad id gives IllegalArgumentException even
        // when the manager is not initialized.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        } else {
            Context context = this.appManager.appContext;
            if (context != null) {
                return AppEventRegistry.getStorageHandler(context).getConversation(conversationId, includeParticipants, includeBlocked);
            }
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }

    @NonNull
    @WorkerThread
    public List<ChatMessage> getMessages(@NonNull String conversationId, @Nullable String fromMessageId, long nextVirtualCursorLastReadMessage, int numberOfMessages, List<ChatMessage.MessageType> messageTypes) {
        if (conversationId == null || conversationId.length() == 0) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty.");
        } else {
            Context context = this.appManager.appContext;
            if (context != null) {
                return AppEventRegistry.getStorageHandler(context).getMessages(conversationId, fromMessageId, nextVirtualCursorLastReadMessage, numberOfMessages, messageTypes);
            }
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }

    /**
     * Unlike getConversation, this performs no null or empty check on the id and passes it
     * straight to findConversationOrEmpty.
     */
    public Conversation getConversationById(String conversationId) {
        Context context = this.appManager.appContext;
        if (context != null) {
            return AppEventRegistry.getStorageHandler(context).findConversationOrEmpty(conversationId);
        }
        throw new IllegalStateException("Context is null, initialize AppManager first");
    }

    public int sendAttachment(String conversationId, String mimetype, Uri attachmentUri, String messageSound, MessageAttachment.PreprocessorState preprocessorState) {
        // The checks run in this order: Uri, then conversation id, then mimetype. A call missing
        // all three therefore reports the Uri.
        if (attachmentUri == null) {
            throw new IllegalArgumentException("Uri cannot be null.");
        } else if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty.");
        } else if (!TextUtils.isEmpty(mimetype)) {
            // Request code 1025. The attachment type is always DATA in this method.
            RequestBundle request = new RequestBundle(1025);
            request.extras.putSerializable("atttype", MessageAttachment.AttachmentType.DATA);
            request.extras.putString("conversationid", conversationId);
            request.extras.putString("mimetype", mimetype);
            request.extras.putParcelable("atturi", attachmentUri);
            request.extras.putString("msgsound", messageSound);
            request.extras.putSerializable("preprocessor", preprocessorState);
            // Returns the id from sendRequest, with a result callback attached.
            return sendRequest(request, true);
        } else {
            throw new IllegalArgumentException("Mimetype cannot be null or empty.");
        }
    }

    /**
     * Asks the service to store and send a new text message (request 1024). The returned id is
     * the one the result carries.
     */
    public final int sendMessage(@NonNull String conversationId, @NonNull String msgbody, String msgsound) {
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty.");
        }
        RequestBundle request = new RequestBundle(1024);
        request.extras.putString("conversationid", conversationId);
        request.extras.putString("msgbody", msgbody);
        request.extras.putString("msgsound", msgsound);
        return sendRequest(request, true);
    }

    /**
     * Sends a typing message stating whether the user is typing or not. No result comes back.
     */
    public final void setTyping(@NonNull String conversationId, boolean typing) {
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        }
        RequestBundle request = new RequestBundle(778);
        request.extras.putString("conversationid", conversationId);
        request.extras.putBoolean("convistyping", typing);
        // No receiver is attached, so the id returned by sendRequest is dropped and no listener
        // hears about this request.
        sendRequest(request, false);
    }

    /**
     * Asks the service to add the contacts to the conversation (request 774, as AddContactsObservable
     * sends it). The returned id is the one the result carries.
     */
    public final int addContactsToConversation(@NonNull String conversationId, @NonNull ArrayList<Contact> contacts) {
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        }
        if (contacts == null || contacts.isEmpty()) {
            throw new IllegalArgumentException("At least one contact must be provided");
        }
        RequestBundle request = new RequestBundle(774);
        request.extras.putParcelableArrayList("contactlist", contacts);
        request.extras.putString("conversationid", conversationId);
        return sendRequest(request, true);
    }

    /**
     * Asks the service to delete the conversation (request 772, as ConversationSubscriber sends it).
     * The returned id is the one the result carries.
     */
    public final int deleteConversation(@NonNull String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        }
        RequestBundle request = new RequestBundle(772);
        request.extras.putString("conversationid", conversationId);
        return sendRequest(request, true);
    }

    /**
     * Submits the request to the app manager and returns what submitRequest returns; the public
     * senders hand this back as the request id. The receiver is set before submission, so a result
     * cannot arrive before it exists.
     */
    public final int sendRequest(RequestBundle request, boolean needsResultCallback) {
        if (needsResultCallback) {
            request.receiver = new MainThreadResultReceiver() {
                @Override
                public void onReceiveResult(int requestId, Bundle resultData) {
                    // Same lock as addListener and removeListener, so the set cannot change on
                    // another thread during the fan-out.
                    synchronized (ConversationManager.this) {
                        // A non-null return means the request was still pending. A result for an
                        // id already removed is ignored entirely.
                        if (ConversationManager.this.appManager.removeRequest(requestId) != null) {
                            ClientResponse clientResponse = (ClientResponse) resultData.getParcelable("int_appresponse");
                            // The loop iterates over a copy because the lock is reentrant. A
                            // listener that calls addListener or removeListener from inside the
                            // callback would otherwise cause a ConcurrentModificationException.
                            for (ChatEventListener listener : new HashSet<>(ConversationManager.this.listeners)) {
                                // Every registered listener receives the response, whichever
                                // request it waits for.
                                listener.onError2(clientResponse);
                            }
                            // After the fan-out, the listeners whose canHandle accepts this id are
                            // removed. The iterator's remove keeps the loop valid while it
                            // deletes.
                            Iterator<ChatEventListener> it = ConversationManager.this.listeners.iterator();
                            while (it.hasNext()) {
                                if (it.next().canHandle(requestId)) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            };
        }
        return this.appManager.submitRequest(request);
    }
}
