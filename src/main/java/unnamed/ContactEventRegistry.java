package unnamed;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the contact controller's contact changes to listeners, one listener per owner. An owner
 * registers while it is shown and unregisters when it is paused.
 */
public final class ContactEventRegistry {

    public final ContactController contactController;
    public final Map<Object, Disposable> registrations = new HashMap<>();

    public ContactEventRegistry(ContactController contactController) {
        this.contactController = contactController;
    }

    /** Registers listener for owner, replacing an earlier registration of the same owner. */
    public synchronized void register(Object owner, Consumer<List<Contact>> listener, DispatchMode mode) {
        unregister(owner);
        Observable<List<Contact>> changes = contactController.contactUpdates;
        if (mode == DispatchMode.MAIN_THREAD) {
            changes = changes.observeOn(MainThreadSchedulers.mainThread());
        }
        registrations.put(owner, changes.subscribe(listener, ErrorConsumers.DEFAULT));
    }

    public synchronized void unregister(Object owner) {
        Disposable registration = registrations.remove(owner);
        if (registration != null) {
            registration.dispose();
        }
    }
}
