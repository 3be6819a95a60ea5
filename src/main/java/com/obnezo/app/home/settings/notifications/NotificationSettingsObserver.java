/*
 * Receives the result of the notification settings load and updates the view model's flags from
 * it. Every outcome clears both loading and saving. A value becomes the shown state, and an error
 * falls back to the snapshot taken before the last save. The disposable is kept on the view model
 * so that disposeSubscriptions can cancel the load.
 */
package com.obnezo.app.home.settings.notifications;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NotificationSettingsObserver implements Observer<NotificationSettingsStore.OptinState> {

    public final NotificationSettingsViewModel viewModel;

    public NotificationSettingsObserver(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        viewModel.disposable = disposable;
    }

    @Override
    public void onNext(NotificationSettingsStore.OptinState optinState) {
        viewModel.setLoading(false);
        NotificationSettingsViewModel.applySaving(viewModel, false);
        viewModel.applyState(optinState);
    }

    @Override
    public void onError(Throwable error) {
        viewModel.setLoading(false);
        NotificationSettingsViewModel.applySaving(viewModel, false);
        if (viewModel.pendingState != null) {
            viewModel.applyState(viewModel.pendingState);
        }
    }

    @Override
    public void onComplete() {
    }
}
