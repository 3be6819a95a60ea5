/*
 * Reports a fixed billing failure. It logs a client event built from codes 24 and 4 and the shared
 * error result, then passes that same result and the request's payload to the callback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzgh;

public final class ReportErrorRunnable implements Runnable {

    public final BillingService session;
    public final BillingResultListener callback;
    public final BillingRequestParams details;

    @Override
    public final void run() {
        BillingResultListener callback = this.callback;
        BillingRequestParams details = this.details;

        // The session's logger is cast to BillingErrorReporter to log the event. Logging happens
        // before the callback, so the event is recorded even if the callback throws.
        BillingCallback callbackManager = session.logger;
        BillingResult error = BillingConstants.ERROR_RESULT;

        zzgh clientLog = BillingLogPayloads.createLogEvent(
                24,
                4,
                error
        );
        ((BillingErrorReporter) callbackManager).log(clientLog);
        callback.onResult(error, details.payload);
    }

    public ReportErrorRunnable(BillingService session, BillingResultListener callback, BillingRequestParams details) {
        super();
        this.session = session;
        this.callback = callback;
        this.details = details;
    }
}
