/*
 * Handles the reply to a resend-code request. On success it marks the code as requested, records
 * the request time against the previous number, takes the number from the response and ends
 * loading; on error it ends loading and passes the error on with a resend label.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.text.TextUtils;

import com.obnezo.auth.internal.DtcAuthModifyingApi;

public class ResendCodeObserver extends DisposableObserverBase2 {
    public final PhoneVerificationViewModel presenter;

    @Override
    public void onSuccess(Object result) {
        DtcAuthModifyingApi.CodeRequestResponse response = (DtcAuthModifyingApi.CodeRequestResponse) result;
        // The single result has arrived, so the upstream is released first.
        DisposableHelper.dispose(this.upstream);
        PhoneVerificationViewModel viewModel = this.presenter;
        viewModel.codeRequested = true;
        // Uses fallbackMsisdn when msisdn is null or empty; this must run before msisdn is
        // replaced by the response's number below.
        String lastMsisdn = !TextUtils.isEmpty(viewModel.msisdn) ? this.presenter.msisdn : this.presenter.fallbackMsisdn;
        // Time recorded in whole seconds since the epoch.
        this.presenter.authService.recordRequestTime(lastMsisdn, System.currentTimeMillis() / 1000);
        PhoneVerificationViewModel updatedViewModel = this.presenter;
        updatedViewModel.msisdn = response.getMsisdn();
        updatedViewModel.notifyPropertyChanged(412);
        this.presenter.setEnabled(false);
        this.presenter.setLoading(false);
    }

    public ResendCodeObserver(PhoneVerificationViewModel phoneVerificationViewModel) {
        this.presenter = phoneVerificationViewModel;
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(this.upstream);
        this.presenter.setLoading(false);
        // The shared code-request error handler gets "resend" as its context.
        PhoneVerificationViewModel.handleCodeRequestError(this.presenter, e, "resend");
    }
}
