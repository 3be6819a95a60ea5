/*
 * Backs a contact picker that adds phone numbers to a calling plan's destination list. matches
 * runs on each number toggle. It checks the plan, rejects numbers already in the plan or beyond
 * its allowance, keeps selectedContacts (unique contact ID mapped to the chosen numbers) in step
 * with selectionManager, and notifies bound properties. loadContacts cancels any earlier search
 * and, if contacts may be read, searches on the IO scheduler and publishes section items on the
 * main thread while toggling the loading flag. callingPlan must be set before any selection can
 * succeed.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactSelectionViewModel extends BaseViewModel implements ContactSectionItem.ContactFilter {
    @Inject
    public PermissionRequester permissions;
    @Inject
    public ContactRepository contactsRepository;
    /**
     * Search text passed straight to the contact search; null is passed through as it is.
     */
    @Nullable
    public String query;
    /**
     * Disposed at the start of each load, so only the latest search can replace contacts.
     */
    public Disposable contactsSubscription;
    public ContactListAdapter selectionHelper = new ContactListAdapter();
    public AddedContactsAdapter selectionManager = new AddedContactsAdapter();
    public List<ContactSectionItem> contacts = new ArrayList<>();
    public boolean contactsLoading;
    /**
     * Keyed by the contact's unique ID. An entry is removed once its last number is deselected.
     */
    public HashMap<String, SelectedContact> selectedContacts = new HashMap<>();
    public Disposable pendingSubscription;

    @Inject
    public ConversationController conversations;
    /**
     * While null, every non-empty toggle shows an error toast and fails.
     */
    @Nullable
    public CallingPlan callingPlan;

    @Inject
    public ContactSelectionViewModel(@NonNull BaseActivity context) {
        super(context);
    }

    @Override
    public boolean matches(boolean selected, DisplayDetails contact, @Nullable String number) {
        // A missing contact or an empty number is rejected without a message.
        if (contact == null || TextUtils.isEmpty(number)) {
            return false;
        }

        if (callingPlan == null) {
            Toast.makeText(getContext(), R.string.error_view_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selected) {
            // if contact number is already registered into My Mapped Numbers (exists in planDestinationNumbers)
            if (callingPlan != null) {
                boolean isNumberAlreadyMapped = false;
                // Exact string comparison with the plan's numbers, so the same number written in
                // another format is not caught.
                for (PlanDestinationNumber destinationNumber : callingPlan.getPlanDestinationNumbers()) {
                    if (number.equals(destinationNumber.number)) {
                        isNumberAlreadyMapped = true;
                        break;
                    }
                }
                if (isNumberAlreadyMapped) {
                    Toast.makeText(getContext(), R.string.dnl_selected_contact_already_added, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // if such number is already present from before
            boolean alreadyContains = false;
            for (SelectedContact selectedContact: selectedContacts.values()) {
                if (selectedContact.numbers.contains(number)) {
                    alreadyContains = true;
                    break;
                }
            }
            // Selecting a number already held returns true at once, with no state change and no
            // notification.
            if (alreadyContains) {
                return true;
            }

            int selectedNumbersCount = 0;
            for (SelectedContact selectedContact: selectedContacts.values()) {
                selectedNumbersCount += selectedContact.numbers.size();
            }
            // Free slots are allowed minus already mapped minus already selected. Example: 5
            // allowed, 3 mapped and 2 selected gives 0 and is rejected; with 1 selected, 1 slot is
            // left and the number is accepted.
            if (callingPlan.getNumberOfDestinationAllowed() - callingPlan.getPlanDestinationNumbers().length - selectedNumbersCount <= 0) {
                Toast.makeText(getContext(), R.string.dnl_selected_contacts_max_error, Toast.LENGTH_SHORT).show();
                return false;
            }

            // contact does not exist in my numbers, add it to the selection
            SelectedContact selectedContact = selectedContacts.get(contact.getUniqueId());
            // An existing entry is reused, so the numbers of one contact stay together under one
            // key.
            if (selectedContact == null) {
                selectedContact = new SelectedContact(contact);
            }
            if (!selectedContact.numbers.contains(number)) {
                selectedContact.numbers.add(number);
            }
            selectedContacts.put(contact.getUniqueId(), selectedContact);

            // selectionManager gets the contact on every successful add.
            selectionManager.addItem(contact);
        } else {
            SelectedContact selectedContact = selectedContacts.get(contact.getUniqueId());
            if (selectedContact == null) {
                return false;
            }
            selectedContact.numbers.remove(number);

            // The entry is removed and put back only if it still has numbers. In that case the
            // method returns false without touching selectionManager or notifying. Only removing
            // the last number takes the contact out of selectionManager.
            selectedContacts.remove(contact.getUniqueId());
            if (!selectedContact.numbers.isEmpty()) {
                selectedContacts.put(contact.getUniqueId(), selectedContact);
                return false;
            }
            selectionManager.removeItem(contact);
        }

        notifyPropertyChanged(505);
        notifyPropertyChanged(507);

        // True after an add and false after the last number of a contact is removed, so the result
        // reports the new selection state.
        return selected;
    }

    public final void loadContacts() {
        if (contactsSubscription != null) {
            contactsSubscription.dispose();
            contactsSubscription = null;
        }

        // Without the permission, the method returns before the loading flag is set and leaves
        // contacts unchanged.
        if (!permissions.isGranted("android.permission.READ_CONTACTS")) {
            return;
        }
        setContactsLoading(true);
        String query = this.query;
        contactsRepository
                .searchContacts(query, null,  false, false, 1)
                // The search answers with its results holder; the recent (type 1) list is its value.
                .map((io.reactivex.functions.Function<Object, List<DisplayDetails>>) OrderedFunction.EXTRACT_VALUE_FUNCTION)
                .map(new ContactSectionMapper(this))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Observer<List<ContactSectionItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next loadContacts call can cancel this search.
                        contactsSubscription = d;
                    }

                    @Override
                    public void onNext(List<ContactSectionItem> items) {
                        setContactsLoading(false);
                        contacts.clear();
                        // Replaced with a fresh copy, so contacts never shares the list object the
                        // stream emitted.
                        contacts = new ArrayList<>(items);
                        notifyPropertyChanged(149);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same effect as setContactsLoading(false). Contacts keep their previous
                        // contents on failure.
                        contactsLoading = false;
                        notifyPropertyChanged(335);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Every change notifies bound views, so the loading state shown stays in step with the flag.
     */
    public final void setContactsLoading(boolean loading) {
        contactsLoading = loading;
        notifyPropertyChanged(335);
    }

    /**
     * One contact's chosen numbers. A contact with several numbers holds them all in one list.
     */
    public static class SelectedContact {
        public DisplayDetails contact;
        public ArrayList<String> numbers = new ArrayList<>();

        public SelectedContact(@NonNull DisplayDetails contact) {
            this.contact = contact;
        }
    }
}
