package unnamed;

import androidx.annotation.NonNull;

/**
 * A Boss Share recipient: the contact and whether the server reported it as a child account,
 * which cannot receive a share.
 */
public class ContactRecipient {
    @NonNull
    public final DisplayDetails contactInfo;
    public final boolean childAccount;

    public ContactRecipient(@NonNull DisplayDetails contactInfo, boolean childAccount) {
        this.contactInfo = contactInfo;
        this.childAccount = childAccount;
    }
}
