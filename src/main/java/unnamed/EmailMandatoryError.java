package unnamed;

import net.synovo.um.android.bossrevapp.R;

/**
 * Fixed error code 6074 with the mandatory-email message..
 */
public final class EmailMandatoryError extends ApiError {
    public EmailMandatoryError() {
        super(6074, R.string.mobilisten_conversation_error_email_field_is_mandatory);
    }
}
