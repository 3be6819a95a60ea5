/*
 * Looks up a phone number by key through AppConstants and emits it, or emits an error when no
 * number is found.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class PhoneNumberMigrationSource implements CallSubscriber {
    public final ContactsListViewModel owner;
    public final String key;

    @Override
    public final void subscribe(ResultEmitter emitter) {
        ContactsListViewModel contactsListViewModel = this.owner;
        String key = this.key;
        Objects.requireNonNull(contactsListViewModel);
        AppConstants appConstants = new AppConstants(contactsListViewModel.context);
        String number = null;
        // An Exception from the lookup is swallowed and leaves number null, which produces the
        // error below. Any other Throwable closes the helper and is rethrown.
        try {
            number = appConstants.lookupNumber(key);
        } catch (Exception ignored) {
        } catch (Throwable e) {
            appConstants.close();
            throw e;
        }
        // Closes the helper on the normal path before anything is emitted.
        appConstants.close();
        // A null or empty number emits the error instead of a value.
        if (TextUtils.isEmpty(number)) {
            emitter.onError(new Throwable("no number from migration"));
        } else {
            emitter.onSuccess(number);
        }
    }

    public PhoneNumberMigrationSource(ContactsListViewModel contactsListViewModel, String key) {
        this.owner = contactsListViewModel;
        this.key = key;
    }
}
