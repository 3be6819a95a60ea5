/*
 * View model behind the settings screens. It keeps the user, the child-account flag and the
 * experimental-feature flag current from three streams, each run in the background and delivered
 * on the main thread. It opens each sub-screen either as a fragment in the activity's left panel
 * or, when the matching flag is on, through the Flutter router. subscribe starts the streams, and
 * each teardown hook (onStop, onCleared, unsubscribe, onClose, release) calls
 * disposeSubscriptions. Each fragment opener adds its fragment only when none with its tag exists,
 * and puts it on the back stack under "Settings" so Back returns to the previous panel.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.App;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class SettingsViewModel extends BaseViewModel {
  /**
   * Stays false until the top-up request succeeds; an error leaves it as it was.
   */
  public boolean isChildAccount;
  /**
   * May be null; navigateBack and hideMenu then do nothing.
   */
  public PendingWork navigator;
  /**
   * Field-injected after the constructor, so initialize cannot read these; subscribe skips the
   * top-up and flag streams when their source is null.
   */
  @Inject public JsonPreferences tracker;
  @Inject public FlutterHost router;
  @Inject public PaymentController paymentController;
  @Inject public ConfigRepository featureFlags;
  public UserController userController;

  /**
   * The user and top-up disposables are nulled on dispose, while experimentSubscription is kept so
   * subscribe can test isDisposed on it.
   */
  public Disposable userSubscription;
  public Disposable experimentSubscription;
  private Disposable topUpSubscription;
  /** The "show_experimental_feature" flag as last read (ExperimentObserver). */
  public boolean experimentalFeaturesEnabled;

  public AuthSessionManager refreshTrigger;
  @Inject public String paymentSource;
  public User user;
  public boolean settingsOpened = false;

  @Inject
  public SettingsViewModel(BaseActivity activity, UserController userController, AuthSessionManager refreshTrigger) {
    super(activity);
    this.userController = userController;
    this.refreshTrigger = refreshTrigger;

    // Called from the superclass constructor path, so an override runs before the subclass's own
    // field initializers and sees those fields at their defaults.
    initialize();
  }

  public void subscribe() {
    // Disposing first keeps only one user subscription alive when subscribe runs again, for
    // example on each resume.
    Disposable userSubscription = this.userSubscription;
    if (null != userSubscription) {
      userSubscription.dispose();
      this.userSubscription = null;
    }

    // The cast needs SettingsUserObserver to be a Disposable, because subscribeWith returns the
    // observer it was given.
    this.userSubscription = (Disposable) userController
      .getUserObservable()
      .subscribeOn(RxSchedulers.background)
      .observeOn(MainThreadSchedulers.mainThread())
      .subscribeWith(new SettingsUserObserver(this));

    // Skipped when no payment controller is set. The subscription is stored, so a later
    // subscribe or disposeSubscriptions cancels it.
    if (null != this.topUpSubscription) {
      this.topUpSubscription.dispose();
      this.topUpSubscription = null;
    }
    if (null != paymentController) {
      paymentController
        .getInitTopUpOnce()
        .subscribeOn(RxSchedulers.background)
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe(new io.reactivex.SingleObserver<Object>() {
          @Override
          public void onSubscribe(Disposable d) {
            // The disposable is kept as soon as the subscription starts, so a dispose before the
            // result arrives cancels the request.
            SettingsViewModel.this.topUpSubscription = d;
          }

          @Override
          public void onSuccess(Object o) {
            InitTopUp initTopUp = (InitTopUp) o;
            // observeOn puts this on the main thread, so the bindable property can be changed and
            // announced directly.
            isChildAccount = initTopUp.getAccountDetails().isChildAccount();
            notifyPropertyChanged(133);
          }

          @Override
          public void onError(Throwable e) {

          }
        });
    }

    Disposable experimentSubscription = this.experimentSubscription;
    // A new flag request is made only when there is none or the stored one is disposed. For
    // example, the first subscribe fetches, disposeSubscriptions disposes it, and the next
    // subscribe fetches again, while a second subscribe with no dispose in between reuses the
    // stored one.
    boolean needNewSubscription = null == experimentSubscription || experimentSubscription.isDisposed();
    if (needNewSubscription && null != featureFlags) {
      // onErrorReturnItem also catches the 5-second timeout, so a slow or failing fetch gives
      // false and the Single never errors.
      Single<Boolean> experimentOnce = featureFlags.fetchFlag("show_experimental_feature", false)
        .timeout(5L, TimeUnit.SECONDS)
        .onErrorReturnItem(Boolean.FALSE)
        .subscribeOn(RxSchedulers.background)
        .observeOn(MainThreadSchedulers.mainThread());
      ExperimentObserver experimentObserver = new ExperimentObserver(this);
      experimentOnce.subscribe(experimentObserver);
      // The observer is stored directly as the Disposable, which compiles only because
      // ExperimentObserver is one.
      this.experimentSubscription = experimentObserver;
    }
  }

  /**
   * Set-up hook run from the constructor (before the @Inject fields are set); subclasses create
   * their per-screen state here.
   */
  public void initialize() {
  }

  /** Resume of a settings sub-screen: the same subscriptions as subscribe. */
  public void subscribe2() {
    subscribe();
  }

  /** Stop of a settings sub-screen drops its subscriptions. */
  public void onStop() {
    disposeSubscriptions();
  }

  /** The sub-screen's view model is no longer used. */
  public void onCleared() {
    disposeSubscriptions();
  }

  /** Pause of a settings sub-screen. */
  public void unsubscribe() {
    disposeSubscriptions();
  }

  /** Closing a settings sub-screen drops its subscriptions. */
  public void onClose() {
    disposeSubscriptions();
  }

  public void release() {
    disposeSubscriptions();
  }

  /**
   * RxJava dispose has no further effect on an already disposed subscription, so several teardown
   * hooks calling this in turn is fine.
   */
  public void disposeSubscriptions() {
    Disposable userSubscription = this.userSubscription;
    if (null != userSubscription) {
      userSubscription.dispose();
      this.userSubscription = null;
    }

    if (null != this.topUpSubscription) {
      this.topUpSubscription.dispose();
      this.topUpSubscription = null;
    }

    // Not nulled, so the next subscribe sees isDisposed and starts a new fetch.
    if (null != this.experimentSubscription) {
      experimentSubscription.dispose();
    }
  }

  public Boolean isPaymentVisible() {
    // Decides whether payment history opens in Flutter or as the native fragment.
    return featureFlags.isFlutterUiEnabled();
  }

  public String getTitle() {
    return activity.getString(R.string.settings_home_title);
  }

  public boolean isCallSettingsScreen() {
    return this instanceof CallPriorityViewModel;
  }

  public void navigateBack() {
    if (navigator != null) {
      navigator.goBack();
    }
  }

  public void openSettingsPanel() {
    // Checking the tag first stops repeated taps from stacking duplicate copies of the same panel.
    if (activity.getSupportFragmentManager().findFragmentByTag(AccountSettingsFragment.TAG) == null) {
      activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.boss_left_panel_content, new AccountSettingsFragment(), AccountSettingsFragment.TAG)
        .addToBackStack("Settings")
        .commit();
    }
  }

  public void hideMenu() {
    if (navigator != null) {
      navigator.hideMenu();
    }
  }

  public void openPaymentHistory() {
    if (isPaymentVisible()) {
      hideMenu();
      // Returns here so the native fragment is not opened as well.
      router.navigateTo("/paymentHistory", true, null);
      return;
    }
    if (activity.getSupportFragmentManager().findFragmentByTag(PaymentHistoryFragment.TAG) == null) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      Fragment fragment = new PaymentHistoryFragment();
      Bundle args = new Bundle();
      args.putBoolean("IS_SETTINGS_EXTRA", true);
      fragment.setArguments(args);
      transaction.replace(R.id.boss_left_panel_content, fragment, PaymentHistoryFragment.TAG).addToBackStack("Settings").commit();
    }
  }

  public void openInternationalRates() {
    // Read from the account config on each call and defaulting to false, so the native rates
    // fragment is used unless the flag is set.
    if (App.getAccountManager().getBooleanConfig("use_flutter_international_rates", false)) {
      hideMenu();
      router.navigateTo("/international_rates", true, null);
      return;
    }
    if (activity.getSupportFragmentManager().findFragmentByTag(SettingsRatesFragment.TAG) == null) {
      activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.boss_left_panel_content, new SettingsRatesFragment(), SettingsRatesFragment.TAG)
        .addToBackStack("Settings")
        .commit();
    }
  }

  public void openAccountSettings() {
    // Opens NotificationsFragment with an empty argument bundle.
    if (activity.getSupportFragmentManager().findFragmentByTag(NotificationsFragment.TAG) == null) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      Bundle args = new Bundle();
      Fragment fragment = new NotificationsFragment();
      fragment.setArguments(args);
      transaction.replace(R.id.boss_left_panel_content, fragment, NotificationsFragment.TAG).addToBackStack("Settings").commit();
    }
  }

  public void openUsageDetails() {
    // Opens PrivacyFragment.
    if (activity.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG) == null) {
      activity.getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.boss_left_panel_content, new PrivacyFragment(), PrivacyFragment.TAG)
              .addToBackStack("Settings")
              .commit();
    }
  }

  public void openUserDetails() {
    if (activity.getSupportFragmentManager().findFragmentByTag(UserDetailsFragment.TAG) == null) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      // The last user given to setUser; before that it is null, and the null goes into the bundle
      // as is.
      User user = this.user;
      Fragment fragment = new UserDetailsFragment();
      Bundle args = new Bundle();
      args.putParcelable("user", user);
      fragment.setArguments(args);
      transaction.replace(R.id.boss_left_panel_content, fragment, UserDetailsFragment.TAG).addToBackStack("Settings").commit();
    }
  }

  public void openHelp() {
    if (activity.getSupportFragmentManager().findFragmentByTag(SupportHomeFragment.TAG) == null) {
      activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.boss_left_panel_content, new SupportHomeFragment(), SupportHomeFragment.TAG)
        .addToBackStack("Settings")
        .commit();
    }
  }

  @MainThread
  public void setUser(User user) {
    this.user = user;
    notifyPropertyChanged(610);
  }
}
