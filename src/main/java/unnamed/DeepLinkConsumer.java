/*
 * Routes a parsed deep link on the contacts list view model, after attaching the navigator to the
 * view model's context. A contact-detail link looks the contact up by id and hands it to an
 * observer. An invite link opens the invite flow with the msisdn parameter. An add-to-contacts
 * link adds the number once write-contacts permission is held. Any other link resets the filter
 * selection, picks a matching filter and reloads the list.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.home.filter.FilterItem;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

public final class DeepLinkConsumer implements Consumer {
    public final ContactsListViewModel viewModel;

    public DeepLinkConsumer(ContactsListViewModel contactsListViewModel) {
        this.viewModel = contactsListViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ContactsListViewModel contactsListViewModel = this.viewModel;
        DeepLinkResult deepLinkResult = (DeepLinkResult) obj;
        contactsListViewModel.navigator.attach(contactsListViewModel.context);
        if ("contactdetail".equals(deepLinkResult.deepLink)) {
            String queryParameter = deepLinkResult.getQueryParameter("id");
            // Falls back to the "userId" parameter when "id" is missing or empty; the result is
            // passed to the repository as is.
            if (TextUtils.isEmpty(queryParameter)) {
                queryParameter = deepLinkResult.getQueryParameter("userId");
            }
            // firstOrError takes only the first emission, so later contact updates are not
            // delivered and an empty stream becomes an error. The lookup runs on the background
            // scheduler and the result arrives on the main thread.
            contactsListViewModel.contactRepository.observeContact(queryParameter).firstOrError().subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ContactSuccessObserver(contactsListViewModel));
        } else if ("invitefriends".equals(deepLinkResult.deepLink)) {
            contactsListViewModel.openInvite(null, deepLinkResult.getQueryParameter("msisdn"));
        } else if ("addtocontacts".equals(deepLinkResult.deepLink)) {
            String queryParameter2 = deepLinkResult.getQueryParameter("msisdn");
            contactsListViewModel.prepareAddContact();
            if (!contactsListViewModel.permissionRequester.hasPermission("android.permission.WRITE_CONTACTS")) {
                // Without the permission the add is deferred: an observer holding the number is
                // stored, subscribed to the permission result, and the method returns before
                // adding.
                contactsListViewModel.writeContactsObserver = contactsListViewModel.new AddContactObserver(null, queryParameter2, null);
                contactsListViewModel.permissionRequester.request(new ContactsPermissionListener(contactsListViewModel, "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"));
                contactsListViewModel.permissionRequester.subscribe(contactsListViewModel.writeContactsObserver);
                return;
            }
            contactsListViewModel.addToContacts(null, queryParameter2, null);
        } else {
            String deepLink = deepLinkResult.deepLink;
            // Clearing first means a link matching no filter leaves nothing selected. Only the
            // first matching item is selected, e.g. "favorites" selects the first FAVORITES item
            // and "bosscontacts" the first BOSS item.
            contactsListViewModel.filterSelection.clear();
            Iterator<FilterItem> it = contactsListViewModel.filterItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    FilterItem next = it.next();
                    if ((next.type == FilterItem.FilterType.FAVORITES && deepLink.equals("favorites")) || (next.type == FilterItem.FilterType.BOSS && deepLink.equals("bosscontacts"))) {
                        contactsListViewModel.filterSelection.select(next);
                        break;
                    }
                } else {
                    break;
                }
            }
            contactsListViewModel.loadContacts();
        }
    }
}
