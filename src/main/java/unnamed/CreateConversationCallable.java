package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.conversations.ConversationIdLookup;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Asks the messaging service to create a conversation with the contacts (request 770) and emits the
 * id of the new conversation. A group (two or more contacts) needs a title; the picture, when
 * given, becomes the conversation's avatar.
 */
public final class CreateConversationCallable implements SingleOnSubscribe<String> {

    public final ConversationController controller;
    public final ArrayList<Contact> contacts;
    public final String title;
    public final Uri picture;
    /** Id of the chosen profile picture; the service's request 770 reads no such value. */
    public final String profilePictureId;

    public CreateConversationCallable(ConversationController controller, ArrayList<Contact> contacts, String title,
                                      Uri picture, String profilePictureId) {
        this.controller = controller;
        this.contacts = contacts;
        this.title = title;
        this.picture = picture;
        this.profilePictureId = profilePictureId;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) {
        if (contacts == null || contacts.isEmpty()) {
            throw new IllegalArgumentException("At least one contact must be provided");
        }
        if (contacts.size() > 1 && TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Topic cannot be empty with a group conversation");
        }
        ConversationIdLookup lookup = new ConversationIdLookup(controller, emitter);
        // The listener is added before the request is sent, so an early response still reaches it.
        controller.connection.addListener(lookup);
        RequestBundle request = new RequestBundle(770);
        request.data.putString("convtopic", title);
        request.data.putParcelableArrayList("contactlist", contacts);
        if (picture != null) {
            request.data.putParcelable("convavataruri", picture);
        }
        lookup.setRequestId(controller.connection.sendRequest(request, true));
    }
}
