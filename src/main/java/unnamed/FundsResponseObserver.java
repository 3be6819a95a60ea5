/*
 * Handles the single result of a funds-description request for PaymentViewModel. Both paths first
 * dispose the upstream subscription. They then set the description to the response body or to the
 * generic funds error string, and notify property 335 so bound views refresh.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import com.obnezo.app.payment.common.response.BodyContentFileResponse;

import net.synovo.um.android.bossrevapp.R;

public class FundsResponseObserver  extends DisposableObserverBase2 {
    public final PaymentViewModel viewModel;

    public FundsResponseObserver(PaymentViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object value) {
        BodyContentFileResponse response = (BodyContentFileResponse) value;
        DisposableHelper.dispose(upstream);
        // The response is stored even when it is empty, so bodyContent always holds the latest
        // success.
        viewModel.bodyContent = response;
        if (!response.isEmpty()) {
            viewModel.setDescription(response.getBody());
        } else {
            viewModel.setDescription(viewModel.activity.getString(R.string.funds_generic_error));
        }
        viewModel.notifyPropertyChanged(335);
    }

    @Override
    public void onError(Throwable error) {
        DisposableHelper.dispose(upstream);
        viewModel.setDescription(viewModel.activity.getString(R.string.funds_generic_error));
        viewModel.notifyPropertyChanged(335);
    }
}
