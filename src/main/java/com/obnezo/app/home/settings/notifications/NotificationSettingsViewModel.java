/*
 * Backs the notification settings screen. setUser loads the opt-in state, the save methods push
 * the changed state through the store's subject, and the listener registered in subscribe shows
 * each update. The state object is shared by reference with those updates, so each save first
 * copies it into pendingState, which the error path and channel-request updates restore. The
 * loading and saving flags and the state are announced to data binding through
 * notifyPropertyChanged, and the three disposables are released together in disposeSubscriptions.
 */
package com.obnezo.app.home.settings.notifications;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore.OptinState;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore.OptinUpdate;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppSchedulers;
import unnamed.AuthSessionManager;
import unnamed.BaseActivity;
import unnamed.DismissClickListener;
import unnamed.MiscFactory;
import unnamed.NetworkUtils;
import unnamed.NotificationItemMapper;
import unnamed.NotificationSettingsDialogBinding;
import unnamed.OptInOutScheduler;
import unnamed.SettingsViewModel;
import unnamed.MainThreadSchedulers;

public class NotificationSettingsViewModel extends SettingsViewModel {

    public final PaymentController paymentController;

    // state and derived properties
    public OptinState state;
    public boolean loading = true;
    public boolean saving;

    // datastore
    public final NotificationSettingsStore store;

    /**
     * A copy of state taken just before a save changes it. Here it is set only by the two save
     * methods, so it stays null until the first save.
     */
    public OptinState pendingState;

    public Disposable disposable;

    public Disposable optinDisposable;

    public Disposable pendingDisposable;

    public final AnonGetApi api;

    @Inject
    public NotificationSettingsViewModel(BaseActivity activity, UserController userController, AuthSessionManager sessionManager,
                                         PaymentController paymentController, NotificationSettingsStore store,
                                         @NonNull AnonGetApi api) {
        super(activity, userController, sessionManager);
        this.paymentController = paymentController;
        this.store = store;
        this.api = api;
    }

    /**
     * Has the same effect as setSaving, but in static form, so the load observer and the inner
     * listener can call it with the view model passed in.
     */
    public static void applySaving(NotificationSettingsViewModel viewModel, boolean flag) {
        viewModel.saving = flag;
        viewModel.notifyPropertyChanged(403);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        // A new subscription starts with no save in progress. The field is reset directly, without
        // a change notification.
        saving = false;
        store.observeStatus()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Observer<OptinUpdate>() {
                    @Override
                    public void onSubscribe(Disposable disposable1) {
                        optinDisposable = disposable1;
                    }

                    @Override
                    public void onNext(OptinUpdate optinUpdate) {
                        // A saved update turns saving on and shows the optimistic state, and a
                        // plain state update turns saving off. A channel-request update turns
                        // saving off and restores pendingState. An update with none of these, such
                        // as the marker publishState sends, does nothing.
                        if (optinUpdate.saved) {
                            applySaving(NotificationSettingsViewModel.this, true);
                            applyState(optinUpdate.state);
                        } else if (optinUpdate.state != null) {
                            applySaving(NotificationSettingsViewModel.this, false);
                            applyState(optinUpdate.state);
                        } else if (optinUpdate.viewModel != null) {
                            applySaving(NotificationSettingsViewModel.this, false);
                            applyState(pendingState);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void disposeSubscriptions() {
        super.disposeSubscriptions();
        // Each disposable is nulled after disposing, so a second call does nothing and a later
        // subscribe can store a fresh one.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (optinDisposable != null) {
            optinDisposable.dispose();
            optinDisposable = null;
        }
        if (pendingDisposable != null){
            pendingDisposable.dispose();
            pendingDisposable = null;
        }
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.settings_notifications_title);
    }

    @Override
    public void setUser(User user) {
        this.user = user;
        notifyPropertyChanged(610);
        setLoading(true);
        // ambArray keeps whichever source emits first and disposes the other. One source is the
        // zip of one payment opt-in response with one CRM user data fetch; the other is the
        // store's mapped updates. retry(2) resubscribes up to twice on error before the observer's
        // onError runs, so a load makes at most three attempts.
        Observable.ambArray(new Observable[]{
                Observable.zip(
                        paymentController.getBrClubOptInStatus().toObservable(),
                        userController.fetchCRMUserData().toObservable(),
                        MiscFactory.ALT
                ),
                store.observeStatus()
                        .map(NotificationItemMapper.INSTANCE)
        }).retry(2L)
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new NotificationSettingsObserver(this));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(335);
    }

    public final void setSaving(boolean flag) {
        this.saving = flag;
        notifyPropertyChanged(403);
    }

    /**
     * Stores the reference rather than a copy, so later in-place edits by the save methods show up
     * in state immediately.
     */
    public final void applyState(OptinState optinState) {
        state = optinState;
        notifyPropertyChanged(223);
        notifyPropertyChanged(224);
        notifyPropertyChanged(544);
        notifyPropertyChanged(545);
        notifyPropertyChanged(456);
    }

    public final void showNoInternetDialog() {
        // With a connection, the generic error text is shown; without one, the no-internet text is
        // shown.
        int message = NetworkUtils.isConnected(getContext())
                ? R.string.error_view_message
                : R.string.alert_no_internet_connection_description;
        notifyPropertyChanged(545);
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setNeutralButton(R.string.app_button_ok, DismissClickListener.instance)
                .create()
                .show();
    }

    public final void saveEmailOptIn(boolean emailOptIn, String email) {
        setSaving(true);
        // new OptinState(state) reads every field of state, so this needs a loaded state. The copy
        // keeps the values from before the change.
        pendingState = new OptinState(state);
        NotificationSettingsStore settingsStore = store;
        OptinState currentState = state;
        // Follows the same steps as the store's setSmsOptIn, done inline for email: enqueue the
        // change with the address, write it into the current state, then push a saved update.
        OptInOutScheduler.enqueueOptInOut(settingsStore.context, NotificationType.EMAIL, emailOptIn, email);
        currentState.emailStatus = emailOptIn;
        settingsStore.statusSubject.onNext(new OptinUpdate(true, currentState));
    }

    public final void showOptOutDialog(Boolean smsEnabled, Boolean emailEnabled, Boolean pushEnabled) {
        String formatted;
        // SMS takes precedence over email, which takes precedence over the generic text, and a
        // null flag counts as off. For example, sms false and email true gives the email title.
        if (smsEnabled != null && smsEnabled) {
            formatted = getContext().getString(R.string.settings_brclub_opt_out_small_sms);
        } else if (emailEnabled != null && emailEnabled) {
            formatted = getContext().getString(R.string.settings_brclub_opt_out_small_email);
        } else {
            formatted = getContext().getString(R.string.settings_brclub_opt_out_small);
        }

        Dialog dialog = new Dialog(getContext());
        // The window's own background is made transparent, so it does not show behind the inflated
        // layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        NotificationSettingsDialogBinding binding = DataBindingUtil.inflate(getContext().getLayoutInflater(), R.layout.br_club_optout_dialog, null, false);
        binding.setDialog(dialog);
        binding.setSettings(this);
        // The binding receives the three flags as passed, including any that are null.
        binding.setSmsEnabled(smsEnabled);
        binding.setPushEnabled(pushEnabled);
        binding.setEmailEnabled(emailEnabled);
        binding.setTitle(formatted);
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    @Override
    public boolean isCallSettingsScreen() {
        return true;
    }

    public final void savePromotionOptIn(boolean optOut) {
        setSaving(true);
        pendingState = new OptinState(state);
        NotificationSettingsStore settingsStore = store;
        OptinState currentState = state;
        // The argument is an opt-out, so it is inverted. For example, savePromotionOptIn(true)
        // enqueues PROMOTION with false and sets pushEnabled to false.
        boolean optIn = !optOut;
        OptInOutScheduler.enqueueOptInOut(settingsStore.context, NotificationType.PROMOTION, optIn, null);
        currentState.pushEnabled = optIn;
        settingsStore.statusSubject.onNext(new OptinUpdate(true, currentState));
    }
}
