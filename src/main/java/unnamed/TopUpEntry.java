package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.imtu.api.response.IMTUTransactionHistory;

/**
 * A recent mobile top-up recipient: either from an earlier top-up (entry holds that top-up) or from
 * a recent call to the number (entry is null).
 */
public class TopUpEntry extends ErrorMessageHolder {
    @Nullable
    public final IMTUTransactionHistory entry;

    public TopUpEntry(@NonNull DisplayDetails contact, @NonNull IMTUTransactionHistory entry) {
        super(contact, entry.getRecipientMsisdn());
        this.entry = entry;
    }

    public TopUpEntry(@NonNull DisplayDetails contact, @Nullable String number) {
        super(contact, number);
        this.entry = null;
    }
}
