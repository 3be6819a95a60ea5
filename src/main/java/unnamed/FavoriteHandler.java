package unnamed;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

/**
 * Marks contacts as favorites (or not) and sends the change to the server. Only a contact of the
 * app (a confirmed contact with its Contact object) can be a favorite.
 */
public final class FavoriteHandler {

    public final ContactController contactController;

    public FavoriteHandler(ContactController contactController) {
        this.contactController = contactController;
    }

    /**
     * Flips the contact's favorite state. False when the details hold no app contact, so nothing
     * could be changed.
     */
    public boolean toggle(DisplayDetails details) {
        Contact contact = details.contact;
        if (contact == null || !details.isConfirmedContact()) {
            return false;
        }
        setFavorite(contact, !contact.isFavorite);
        return true;
    }

    /** Takes the contact off the favorites; a contact that is not one is left as it is. */
    public void remove(DisplayDetails details) {
        Contact contact = details.contact;
        if (contact != null && contact.isFavorite) {
            setFavorite(contact, false);
        }
    }

    private void setFavorite(Contact contact, boolean favorite) {
        // Kept locally as pending until the contacts sync has sent it.
        contact.updateIsFavorite(favorite);
        contactController.updateContactFavoriteState(contact);
    }
}
