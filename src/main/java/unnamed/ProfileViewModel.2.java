package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import android.app.Dialog;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.SupportDetails;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * View model for the profile/support screen. It adds a remote account-deletion flag and logout
 * handling on top of SettingsViewModel.
 */
public class ProfileViewModel extends SettingsViewModel {

    public BaseCompletableObserver deleteObserver;
    public CompletableSignal dataModel;
    public BroadcastSubject<SupportDetails> supportSubject;
    public BaseSubscriber<SupportDetails> supportObserver;
    public SupportDetails supportDetails;

    @Inject
    public ProfileViewModel(BaseActivity activity, UserController userController,
                     AuthSessionManager authSessionManager,
                     SessionManager sessionManager, PaymentController paymentController,
                     TrackingManager tracker) {
        super(activity, userController, authSessionManager);
        this.sessionManager = sessionManager;
        this.paymentController = paymentController;
        this.tracker = tracker;
    }

    /**
     * Stays false until the remote flag arrives, so deletion is off by default.
     */
    public Boolean deletionEnabled = Boolean.FALSE;
    public SessionManager sessionManager;
    public PaymentController paymentController;
    public TrackingManager tracker;
    public Dialog logoutDialog;

    @Override
    public void initialize() {
        // LogoutObserver calls initialize() again on both success and error, so each attempt
        // starts with a new signal and subject.
        dataModel = new CompletableSignal();
        supportSubject = new BroadcastSubject<>();
    }

    @Override
    public void subscribe() {
        super.subscribe();
         // The flag read is capped at 5 seconds, and a timeout or error yields false. Deletion is
         // only enabled when the config answers true in time. The result is delivered to
         // FlagObserver on the main thread.
         sessionManager.remoteConfig.getBoolean("account_deletion_enabled", false).timeout(5L, TimeUnit.SECONDS).onErrorReturnItem(Boolean.FALSE).subscribeOn(SchedulerPool.computation).observeOn(MainThreadSchedulers.mainThread()).subscribe(new FlagObserver(this));
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.funds_home_support);
    }

    @Override
    public boolean isCallSettingsScreen() {
        return true;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
        // Both bound properties are refreshed after the user changes. The ids must match the
        // binding's generated property ids.
        notifyPropertyChanged(610);
        notifyPropertyChanged(259);
    }

    public void openSettings() {
        // route to settings fragment
        SettingsFragment settingsFragment = new SettingsFragment();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.boss_left_panel_content, settingsFragment, SettingsFragment.TAG)
                .addToBackStack("Settings")
                .commit();
    }

    public void logout() {
        // The dialog is dismissed and dropped before marking logged out. Calling this with no
        // dialog shown is fine.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        sessionManager.markLoggedOut();
        tracker.logEvent("Logout Button Clicked", Tracker.TrackingType.OTHER);

    }
    //dispose any subscriptions
    @Override
    public void unsubscribe() {
        disposeSubscriptions();
    }

    @Override
    public void disposeSubscriptions() {
        // Parent subscriptions are disposed first. Fields are nulled after disposal, so a second
        // call does nothing.
        super.disposeSubscriptions();

        if (this.deleteObserver != null) {
            DisposableHelper.dispose(this.deleteObserver.upstream);
            this.deleteObserver = null;
        }

        if (this.supportObserver != null) {
            DisposableHelper.dispose(this.supportObserver.subscription);
            this.supportObserver = null;
        }
    }

    public class LogoutObserver extends BaseCompletableObserver {

        public LogoutObserver(FlagObserver flagObserver) {
        }

        @Override
        public void onComplete() {
            ProfileViewModel.this.initialize();
            ProfileViewModel.this.logout();
        }

        @Override
        public void onError(final Throwable e) {
            // On failure the state is reset, and the generic error is shown for 5 seconds.
            ProfileViewModel.this.initialize();
            final String errorMsg = ProfileViewModel.this.activity.getString(R.string.error_view_message);
            SlidingNotification.Builder builder = SlidingNotification.newBuilder(ProfileViewModel.this.activity);
            builder.message = new SlidingNotification.Message(errorMsg);
            builder.durationMillis = 5000;
            builder.build();
            e.printStackTrace();
        }

    }

}
