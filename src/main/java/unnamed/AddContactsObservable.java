/*
 * Adds contacts to a conversation when subscribed. subscribe registers a callback that reports to
 * the given emitter and checks the inputs. It then sends one service request carrying the contact
 * list and conversation id, and ties the returned request id to the callback. The constructor only
 * stores its three arguments, so no work happens before subscription.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.AddContactsCallback;
import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.ArrayList;
import java.util.Objects;

public final class AddContactsObservable implements CallSubscriber {
    public final String conversationId;
    public final ConversationController controller;
    public final ArrayList contacts;

    @Override // unnamed.CallSubscriber
    public final void subscribe(ResultEmitter emitter) {
        ConversationController controller = this.controller;
        String conversationId = this.conversationId;
        ArrayList contacts = this.contacts;
        Objects.requireNonNull(controller);
        BaseController.RequestCallback<String> callback = new AddContactsCallback(controller, emitter);
        // The callback is added to the connector before the argument checks run. A blank
        // conversation id or an empty contact list therefore throws after registration.
        controller.connector.addCallback(callback);
        ServiceConnector connector = controller.connector;
        Objects.requireNonNull(connector);
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId cannot be null or empty");
        }
        if (contacts == null || contacts.size() == 0) {
            throw new IllegalArgumentException("At least one contact must be provided");
        }
        ServiceRequest request = new ServiceRequest(774);
        request.extras.putParcelableArrayList("contactlist", contacts);
        request.extras.putString("conversationid", conversationId);
        // The id returned by sendRequest is stored on the callback, which links this request to
        // that callback.
        callback.setRequestId(connector.sendRequest(request, true));
    }

    public AddContactsObservable(ConversationController conversationController, String str, ArrayList arrayList) {
        this.controller = conversationController;
        this.conversationId = str;
        this.contacts = arrayList;
    }
}
