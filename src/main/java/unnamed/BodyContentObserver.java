package unnamed;

import com.obnezo.app.payment.common.response.BodyContentFileResponse;

/**
 * Shows the loaded terms text (the body content file) on the terms screen; a failed load leaves
 * the screen empty and allows a new load on the next resume.
 */
public final class BodyContentObserver extends DisposableObserverBase2<BodyContentFileResponse> {
    public final PaymentViewModel viewModel;

    public BodyContentObserver(PaymentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(BodyContentFileResponse content) {
        viewModel.bodyContent = content;
        // 335 is the loading/content property the fragment notifies around a load.
        viewModel.notifyPropertyChanged(335);
        viewModel.notifyPropertyChanged(73);
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to load the body content file");
        viewModel.notifyPropertyChanged(335);
        dispose();
    }
}
