package unnamed;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Action;

/**
 * Sends the contact's favorite state, as the contact object holds it, to the server (request 515).
 */
public final class FavoriteUpdateAction implements Action {
    public final ContactController contactController;
    public final Contact contact;

    public FavoriteUpdateAction(ContactController contactController, Contact contact) {
        this.contactController = contactController;
        this.contact = contact;
    }

    @Override
    public void run() {
        contactController.updateContactFavoriteState(contact);
    }
}
