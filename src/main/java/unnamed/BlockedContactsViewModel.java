/*
 * Turns a list of blocked contacts into row view models and opens a contact's detail screen when a
 * row is clicked. subscribe2 creates the adapter and the click handler. setConversations then
 * wraps each DisplayDetails in a ContactItemViewModel that carries that handler, so subscribe2 has
 * to run first or every row gets a null handler. Clicks reach ContactClickHandler, which swaps in
 * a detail fragment through the outer activity.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class BlockedContactsViewModel extends ContactsViewModel {

    public ContactListAdapter listAdapter;
    public ActivityNavigator itemClickHandler;

    /**
     * Replaced as a whole on every setConversations call, never edited in place.
     */
    public List<BaseFlexibleItem> items = new ArrayList<>();

    @Inject
    public CallButtonViewModel contactRepository;
    @Inject
    public CallViewModel2 contactStore;


    @Inject
    public BlockedContactsViewModel(BaseActivity activity, UserController userController, AuthSessionManager authSessionManager, ConversationController conversationController) {
        super(activity, userController, authSessionManager, conversationController);
    }

    @Override
    public void subscribe2() {
        super.subscribe2();
        listAdapter = new ContactListAdapter();
        // Built here rather than at field declaration because it needs the activity held by the
        // superclass.
        itemClickHandler = new ContactClickHandler(activity);
    }

    @Override
    public void onCleared() {
        disposeSubscriptions();
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.settings_privacy_blocked_label);
    }

    @Override
    public void setConversations(List<DisplayDetails> conversations) {
        this.conversations = conversations;
        // Two change notifications are raised in order: this one once conversations is stored, the
        // next once items has been replaced.
        notifyPropertyChanged(392);
        List<BaseFlexibleItem> flexibleItems = new ArrayList<>();
        for (DisplayDetails c: conversations) {
            flexibleItems.add(new ContactItemViewModel(c, activity, userController, contactRepository, contactStore, itemClickHandler));
        }
        this.items = flexibleItems;
        notifyPropertyChanged(71);
        // showEmptyState runs only when getConversationCount reports zero; a non-empty list takes
        // no action here.
        if(getConversationCount() == 0){
            showEmptyState();
        }
    }

    /**
     * Inner class, so it reaches the enclosing view model's activity rather than keeping its own
     * copy.
     */
    public class ContactClickHandler extends ActivityNavigator {

        public ContactClickHandler(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void showFragment(DisplayDetails contactInfo) {
            FragmentTransaction ft = BlockedContactsViewModel.this.activity.getSupportFragmentManager()
                    .beginTransaction();
            ContactDetailFragment fragment = new ContactDetailFragment();

            // The detail fragment receives EXTRA_SHOW_TOOLBAR through its arguments, while the
            // contact itself is set directly on its field.
            Bundle args = new Bundle();
            args.putBoolean("EXTRA_SHOW_TOOLBAR", true);
            fragment.setArguments(args);
            fragment.contact = contactInfo;

            // replace leaves only the detail fragment in the panel, and the "Settings" back stack
            // entry lets Back restore the previous panel content.
            ft.replace(R.id.boss_left_panel_content, fragment, ContactDetailFragment.TAG)
                    .addToBackStack("Settings")
                    .commit();
        }
    }
}
