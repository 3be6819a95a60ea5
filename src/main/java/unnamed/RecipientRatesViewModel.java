package unnamed;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the number list for a contact's rate dialog once, at construction, so later rate changes
 * are not reflected.
 */
public class RecipientRatesViewModel extends BaseViewModel {
    public DisplayDetails displayDetails;
    public Dialog dialog;
    public ContactAdapter listModel;

    public RecipientRatesViewModel(@NonNull BaseActivity app, @NonNull DisplayDetails contactInfo, @NonNull Dialog dialog2, @NonNull Map<String, CallingRate> paymentRates, @Nullable Capability allowedCapability, @NonNull ContactAdapter.ContactClickListener rateClickListener) {
        super(app);
        this.displayDetails = contactInfo;
        this.dialog = dialog2;
        ArrayList<ContactAdapter.ContactItem> contactItems = new ArrayList<>();

        // With no capability every phone number is listed. Otherwise only numbers with that
        // capability are listed.
        Iterable<String> numbers = allowedCapability == null ? contactInfo.getPhoneNumbers() : contactInfo.getCapableNumbers(allowedCapability);
        for (String number : numbers) {
            CallingRate rates = paymentRates.get(number);
            String phoneLabel = contactInfo.getPhoneLabel(number);
            String displayLabel = AppUtils.formatPhoneLabel(phoneLabel, getContext());
            if (rates != null) {
                // A rate is appended only when one exists for the number, so "Mobile" becomes
                // "Mobile (<rate text>)".
                displayLabel = String.format("%s (%s)", displayLabel, AppUtils.getCallRateText(getContext(), rates));
            }
            Contact contact = contactInfo.contact;
            // The contact's own mobile number is listed first
            if (contact != null && number.equals(contact.mobileNumber)) {
                // Other numbers keep their iteration order after it.
                contactItems.add(0, new ContactAdapter.ContactItem(displayLabel, number, rateClickListener));
            } else {
                contactItems.add(new ContactAdapter.ContactItem(displayLabel, number, rateClickListener));
            }
        }
        this.listModel = new ContactAdapter(contactItems);
    }
}
