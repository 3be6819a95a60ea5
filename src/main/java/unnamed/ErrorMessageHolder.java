package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A mobile top-up recipient: the contact (or an empty DisplayDetails for a bare number) and the
 * number to top up, which also names the conversation with that number. source tells where the
 * recipient came from ("deeplink" for a link), countryCode the country picked for the number, and
 * originalNumber the number as it was first given.
 */
public class ErrorMessageHolder {
    @NonNull
    public DisplayDetails displayDetails;
    @Nullable
    private String number;
    @Nullable
    public String originalNumber;
    @Nullable
    public String source;
    @Nullable
    public String countryCode;

    /** A contact whose number is still to be chosen. */
    public ErrorMessageHolder(@NonNull DisplayDetails displayDetails) {
        this(displayDetails, null);
    }

    public ErrorMessageHolder(@NonNull DisplayDetails displayDetails, @Nullable String number) {
        this.displayDetails = displayDetails;
        this.number = number;
        this.originalNumber = number;
    }

    @Nullable
    public String getNumber() {
        return number;
    }

    /** Picks the number of the contact to top up; null clears the choice. */
    public void setNumber(@Nullable String number) {
        this.number = number;
    }

    /** True for a bare number that matches no contact. */
    public boolean isUnnamed() {
        return displayDetails.isEmpty();
    }
}
