/*
 * Builds the state of a picker over a contact's numbers. The constructor turns each capable
 * contact into a labelled item wired to the given select listener and gives the list to a
 * ProfileSelectAdapter, keeping the dialog and title alongside.
 */
package unnamed;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;

public class ContactSelectionDialog extends BaseViewModel {
    @Nullable
    public final String title;
    @NonNull
    public final Dialog dialog;
    @NonNull
    public final ProfileSelectAdapter adapter;

    public ContactSelectionDialog(@NonNull BaseActivity activity,
                                  @NonNull DisplayDetails contactInfo,
                                  @Nullable Capability capability,
                                  @Nullable String title,
                                  @NonNull Dialog dialog,
                                  @NonNull ProfileSelectAdapter.ContactSelectListener selectListener
    ) {
        super(activity);
        this.dialog = dialog;
        this.title = title;
        ArrayList<ProfileSelectAdapter.ContactItem> items = new ArrayList<>();
        for (Contact e : contactInfo.getCapableContacts(null)) {
            // Each label is the contact info's phone label for that mobile number, formatted with
            // the activity.
            String mnf = AppUtils.formatPhoneLabel(contactInfo.getPhoneLabel(e.mobileNumber), activity);
            ProfileSelectAdapter.ContactItem item = new ProfileSelectAdapter.ContactItem(mnf, e, selectListener);
            // Inserting at index 0 reverses the order: contacts returned as A, B, C appear as C,
            // B, A.
            items.add(0, item);
        }
        adapter = new ProfileSelectAdapter(items);
    }
}
