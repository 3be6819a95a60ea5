package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class DisplayDetailsConsumer implements Consumer {
    public final ConversationController viewModel;

    public DisplayDetailsConsumer(ConversationController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ConversationController controller = this.viewModel;
        List list = (List) obj;
        ArrayList<DisplayDetails> favorites = new ArrayList<>();
        ArrayList<DisplayDetails> contacts = new ArrayList<>();
        for (DisplayDetails details : (List<DisplayDetails>) list) {
            if (details == null) {
                Logger.warn("null DisplayDetails item found at buildDisplayDetails result");
                continue;
            }
            // Favorites are collected before the hidden and empty check, so a hidden favorite
            // stays in favorites but is left out of contacts.
            if (details.isFavorite()) {
                favorites.add(details);
            }
            // Skip entries without contact and user, as well as hidden ones
            if (details.contact == null && details.user == null || details.isHidden()) {
                continue;
            }
            contacts.add(details);
        }
        contacts.size();
        favorites.size();
        // Both lists are stored on the controller before either subject emits, so subscribers read
        // the filled lists.
        controller.favorites.setItems(favorites);
        controller.contacts.setItems(contacts);
        controller.favoritesSubject.onNext(controller.favorites);
        controller.contactsSubject.onNext(controller.contacts);
    }
}
